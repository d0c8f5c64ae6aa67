package app.notify

import android.app.Notification
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import androidx.core.app.NotificationManagerCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.c306.ttsuper.R
import net.c306.ttsuper.notify.NotificationIntentsService
import net.c306.ttsuper.notify.NotificationPublisher
import net.c306.ttsuper.search.SearchState
import net.c306.ttsuper.task.TodoTask
import net.c306.ttsuper.utility.DateDisplayFormatter
import net.c306.ttsuper.view.ui.MainActivity
import java.util.Date
import kotlin.math.min

class GroupNotificationJob(
    private val tasks: List<TodoTask>,
    private val service: NotificationIntentsService,
    private val searchState: SearchState,
    private val notificationManager: NotificationManagerCompat
) {
    suspend fun showGroupNotificationForTasks(){
        val totalTaskCount = tasks.size
        val notificationTitle =service.getString(
            R.string.notify_tasks_summary, totalTaskCount,
            service.resources.getQuantityString(R.plurals.task_plural, totalTaskCount)
        )

        val actions = mutableListOf<NotificationIntentsService.NotificationActionDetail>()

        val iconId = R.drawable.ic_outline_snooze_24px
        val title = service.getString(R.string.notify_action_snooze)
        val actionIntent = Intent(service.applicationContext, NotificationPublisher::class.java).apply {
            action = "net.c306.ttsuper.intent_action_snooze_this_notification"
            // Tells the receiver which notification to snooze; must match the id passed to notify
            // below.
            putExtra("net.c306.ttsuper.intent_extra_notification_id", 5862)
        }
        actions.add(
            NotificationIntentsService.NotificationActionDetail(iconId, title, actionIntent)
        )


        // Mark-complete carries one task id, so it is only offered when exactly one task is shown.
        if(totalTaskCount == 1) {
            val actualTask = tasks[0]

            val iconId = R.drawable.ic_done
            val title = service.getString(R.string.notify_action_mark_completed)
            val actionIntent = Intent(service.applicationContext, NotificationPublisher::class.java).apply {
                action = "net.c306.ttsuper.intent_action_mark_completed"
                putExtra("net.c306.ttsuper.intent_extra_notification_id", 5862)
                putExtra("net.c306.ttsuper.intent_extra_task_id", actualTask.id)
            }
            actions.add(
                NotificationIntentsService.NotificationActionDetail(iconId, title, actionIntent)
            )
        }

        val textArray = ArrayList<Spanned>()

        // At most five tasks get a text line, but the title still uses the full count, so eight
        // tasks give five lines under a title for eight.
        val tasksListForDisplay = tasks.subList(0, min(5, tasks.size))
        for(actualTask in tasksListForDisplay) {
            val dueDateString = actualTask.dueDate
                ?.let { d ->
                    service.getString(
                        R.string.task_detail_due_date_pre,
                        DateDisplayFormatter.formatDate(service.cacheLazy.value, d, false))
                }
                ?: service.getString(R.string.tv_no_due_date)

            val priorityString = actualTask.priority
                ?.let { priority -> "(${priority})" }
                ?: ""

            // Escaped so markup characters in the description show as text instead of being parsed
            // by Html.fromHtml.
            val desc = TextUtils.htmlEncode(actualTask.getDescription(false))

            textArray.add(
                Html.fromHtml("<b>$dueDateString</b>: $priorityString $desc", Html.FROM_HTML_MODE_LEGACY)
            )
        }

        // tapping the notification should go to the filter view
        val showFilterIntent = Intent(service.applicationContext, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            if (totalTaskCount == 1) {
                // If there is only one task, jump to the task view
                action = "net.c306.ttsuper.intent_action_view_task"
                putExtra("net.c306.ttsuper.intent_extra_task_id", tasks[0].id)

                // The single-task view gets the search state wrapped in a Bundle, unlike the
                // filtered view, which gets it directly.
                val bundle = Bundle()
                bundle.putParcelable("net.c306.ttsuper.intent_extra_search_state", searchState)
                putExtra("net.c306.ttsuper.intent_extra_search_state", bundle)
            }
            else {
                action = "net.c306.ttsuper.intent_action_show_filtered"
                putExtra("net.c306.ttsuper.intent_extra_search_state", searchState)
            }
            // A timestamped data URI keeps this intent from comparing equal, under
            // Intent.filterEquals, to one built by an earlier run.
            data = Uri.parse("myapp://notification/due_tasks/${Date().time}")
        }

        val notificationDetail =
            NotificationIntentsService.NotificationDetail(
                notificationTitle,
                showFilterIntent,
                null,
                null,
                textArray,
                actions,
                null,
                false,
                0
            )

        val newTasksNotification = NotificationIntentsService.buildNotification(service, notificationDetail)

        withContext(Dispatchers.Main) {
            // Same id as the action extras; with a null tag, each call replaces the previous
            // grouped notification.
            notificationManager.notify(null, 5862, newTasksNotification)
        }
    }
}
