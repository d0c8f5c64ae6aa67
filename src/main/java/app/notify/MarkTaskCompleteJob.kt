/*
 * Marks the given tasks complete in storage and then refreshes every app widget. Premium handling
 * is requested only when the experimental recurring-tasks preference is on and the subscription
 * grants premium access.
 */
package app.notify

import app.task.dao.SetTaskIsCompleteRequest
import app.task.dao.TaskDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.c306.ttsuper.appWidget.WidgetPrefs
import net.c306.ttsuper.notify.NotificationIntentsService
import net.c306.ttsuper.subscriptions.SubscriptionManager
import net.c306.ttsuper.utility.AppPreferences

class MarkTaskCompleteJob (
    private val service: NotificationIntentsService,
    private val taskRepo: TaskDao,
    private val tasks: List<SetTaskIsCompleteRequest>,
    private val includeCompleted: Boolean
) {
    suspend fun markTaskComplete() {
        val appContext = service.applicationContext
        val usePremium =
            if (AppPreferences.isExperimentalRecurringTasks(appContext)) {
                SubscriptionManager.getInstance(appContext).hasPremiumAccess()
            } else false

        withContext(Dispatchers.IO) {
            // The save runs on the IO dispatcher.
            taskRepo.saveTaskIsComplete(tasks, includeCompleted, usePremium)
        }
        // The widget refresh runs only after the save has returned.
        WidgetPrefs.getInstance(appContext).notifyAllWidgets()
    }
}
