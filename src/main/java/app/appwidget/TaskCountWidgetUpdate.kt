/*
 * Counts the tasks that match a search state and pushes the result to one task count widget, with
 * an optional label and a tap that opens the same filtered search in MainActivity. The count comes
 * from the task DAO, so the caller must run this in a coroutine. The views are only sent to the
 * AppWidgetManager once the text and the click are both set.
 */
package app.appwidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import net.c306.ttsuper.R
import net.c306.ttsuper.database.TaskDatabase
import net.c306.ttsuper.search.SearchState
import net.c306.ttsuper.utility.AppPreferences
import net.c306.ttsuper.view.ui.MainActivity
import java.util.Date

suspend fun updateTaskCountWidget(
    context: Context,
    intentSearchState: SearchState,
    layout: Int,
    label: String,
    appWidgetManager: AppWidgetManager,
    appWidgetId: Int
) {
    val taskDao = TaskDatabase.getTaskDao(context)
    val count =
        taskDao.countSearchResults(
            intentSearchState,
            AppPreferences.isThresholdEnabled(context)
        )
    val views = RemoteViews(context.packageName, layout)
    // When nothing matches, a fixed placeholder string is shown instead of "0".
    views.setTextViewText(
        R.id.text_task_count,
        if (count > 0) count.toString() else "\uD83D\uDC4C"
    )

    // A blank or whitespace-only label leaves the layout's own label text unchanged.
    if (!label.isBlank()) {
        views.setTextViewText(
            R.id.textview_widget_label,
            label
        )
    }
    val searchIntent = Intent(context, MainActivity::class.java).apply {
        flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        action =
            "net.c306.ttsuper.intent_action_show_filtered"
        putExtra(
            "net.c306.ttsuper.intent_extra_search_state",
            intentSearchState
        )
        // The widget id and current time in the data URI make each intent distinct under
        // Intent.filterEquals. Without this, widgets sharing request code 0 could share one
        // PendingIntent and open each other's search.
        data = Uri.parse("myapp://widget/id/$appWidgetId/${Date().time}")
    }
    val calendarPendingView =
        PendingIntent.getActivity(
            context, 0, searchIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    views.setOnClickPendingIntent(R.id.task_count_widget_top_level_layout, calendarPendingView)

    // Instruct the widget manager to update the widget
    appWidgetManager.updateAppWidget(appWidgetId, views)
}
