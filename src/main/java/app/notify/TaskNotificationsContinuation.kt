/*
 * Posts one notification per task, and a summary that groups them when there is more than one
 * task. Each task's notification has a mark-completed action and a tap intent that opens that
 * task. The summary reuses the styled lines collected while walking the list. Every post is
 * switched onto the main dispatcher, so notifications go out in list order and the summary goes
 * last. An empty list posts nothing.
 */
package app.notify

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

/**
 * What one run of the per-task notifications works on.
 */
class TaskNotificationsContinuation(
    val tasks: List<TodoTask>,
    val service: NotificationIntentsService,
    val searchState: SearchState,
    val notifier: NotificationManagerCompat
)

suspend fun TaskNotificationsContinuation.invoke() {
    /**
     * Collects each task's styled line in list order, to be passed to the summary notification
     * below.
     */
    val messages = mutableListOf<Spanned>()

    tasks.forEachIndexed { index, task ->
        val markDescription = service.getString(R.string.notify_action_mark_completed)
        // The task id is the only per-task extra here, so the receiver can tell which task the
        // action refers to.
        val markIntent  = Intent(service.applicationContext, NotificationPublisher::class.java).apply {
            action = "net.c306.ttsuper.intent_action_mark_completed"
            putExtra("net.c306.ttsuper.intent_extra_notification_id", 9341)
            putExtra("net.c306.ttsuper.intent_extra_task_id", task.id)
        }
        val markAction = NotificationIntentsService.NotificationActionDetail(R.drawable.ic_done, markDescription, markIntent)

        // With a due date the header is the formatted date in the due-date string, and without one
        // it is the no-due-date string.
        val header = task.dueDate?.let {
            val dateString = DateDisplayFormatter.INSTANCE.formatDate(service.cacheLazy.value, it, false)
            service.getString(R.string.task_detail_due_date_pre, dateString)
        } ?: service.getString(R.string.tv_no_due_date)
        val priorityPart =
            if (task.priority != null) "(${task.priority})" else ""
        // Trim removes the leading space left when there is no priority: priority null and
        // description "Call" gives " Call", which becomes "Call".
        val body = "$priorityPart ${task.getDescription(false)}".trim()
        // Only the body is HTML-encoded, so a description such as "a <b> & c" shows as literal
        // text while the header stays bold.
        val message = Html.fromHtml("<b>$header</b>: ${TextUtils.htmlEncode(body)}", 0)
        messages.add(message)

        val showIntent  = Intent(service.applicationContext, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            action = "net.c306.ttsuper.intent_action_view_task"
            putExtra("net.c306.ttsuper.intent_extra_task_id", task.id)
            putExtra("net.c306.ttsuper.intent_extra_task_index", index)
            // Here the search state is wrapped in a nested Bundle under the same key, whereas the
            // summary intent below puts it directly as an extra.
            putExtra("net.c306.ttsuper.intent_extra_search_state", Bundle().apply {
                putParcelable("net.c306.ttsuper.intent_extra_search_state", searchState)
            })
            // The current time in the data URI makes this intent's data differ from intents built
            // on earlier runs, so Intent.filterEquals does not treat them as equal.
            data = Uri.parse("myapp://notification/due_tasks/${Date().time}")
        }

        val notification = NotificationIntentsService.buildNotification(
            service,
            NotificationIntentsService.NotificationDetail(
                message,
                showIntent,
                body,
                null,
                null,
                listOf(markAction),
                "net.c306.ttsuper.notify_tasks_summary",
                false,
                0
            )
        )
        // The tag is the task id and the id is shared, so each task gets its own slot, and a later
        // run for the same task replaces its earlier notification.
        withContext(Dispatchers.Main) {
            notifier.notify(
                task.id.toString(),
                9341,
                notification
            )
        }
    }

    /**
     * A single task gets only its own notification. With two or more, a summary is added under a
     * fixed id and no tag.
     */
    if (tasks.size > 1) {
        // The count fills the string and also picks the plural form, so 3 tasks gives the "3" form
        // of the task plural.
        val summaryText = service.getString(
            R.string.notify_tasks_summary,
            tasks.size,
            service.resources.getQuantityString(R.plurals.task_plural, tasks.size)
        )
        val clickIntent = Intent(service.applicationContext, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            action = "net.c306.ttsuper.intent_action_show_filtered"
            putExtra("net.c306.ttsuper.intent_extra_search_state", searchState)
            data = Uri.parse("myapp://notification/due_tasks/${Date().time}")
        }
        val detail = NotificationIntentsService.NotificationDetail(
            summaryText,
            clickIntent,
            null,
            null,
            messages,
            null,
            "net.c306.ttsuper.notify_tasks_summary",
            true,
            0
        )
        val notification = NotificationIntentsService.buildNotification(service, detail)
        withContext(Dispatchers.Main) {
            notifier.notify(
                null,
                3499,
                notification,
            )
        }
    }
}
