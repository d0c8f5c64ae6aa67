/*
 * Builds the task list widget's RemoteViews and sends them to the AppWidgetManager in a single
 * update at the end. The list rows come from TaskListWidgetService, reached through an intent that
 * carries the search state, theme, compact-layout flag and widget id. The function also applies
 * theme colours and a background, and can add a match count queried on Dispatchers.IO, so it must
 * be called from a coroutine. It sets click targets for settings, add task and the title, plus a
 * template that each list row fills in.
 */
package app.appwidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.RemoteViews
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.c306.ttsuper.R
import net.c306.ttsuper.appWidget.TaskListWidget
import net.c306.ttsuper.appWidget.TaskListWidgetConfigureActivity
import net.c306.ttsuper.appWidget.TaskListWidgetService
import net.c306.ttsuper.appWidget.WidgetPrefs
import net.c306.ttsuper.database.TaskDatabase
import net.c306.ttsuper.search.SearchState
import net.c306.ttsuper.utility.AppPreferences
import net.c306.ttsuper.view.ui.MainActivity

/**
 * `random` is copied into the service, settings, add, title and row intents, and therefore into
 * their data URIs.
 */
suspend fun updateTaskListWidget(
    context: Context,
    appWidgetManager: AppWidgetManager,
    appWidgetId: Int,
    themeCode: String?,
    searchName: String,
    prefs: WidgetPrefs,
    random: Double = 0.0,
    intentSearchState: SearchState
) {
    val views = RemoteViews(context.packageName, R.layout.widget_task_list)
    val serviceIntent =
        Intent(
            context, TaskListWidgetService::class.java
        )
    // The service receives the search state wrapped in a Bundle under the same key, so it must
    // unwrap the Bundle first.
    val stateBundle = Bundle().apply {
        putParcelable("net.c306.ttsuper.intent_extra_search_state", intentSearchState)
    }
    serviceIntent.putExtra("net.c306.ttsuper.intent_extra_search_state", stateBundle)
    serviceIntent.putExtra("net.c306.ttsuper.intent_extra_widget_theme", themeCode)
    serviceIntent.putExtra(
        "net.c306.ttsuper.intent_extra_widget_density",
        prefs.getBoolean2(
            appWidgetId,
            WidgetPrefs.PrefType.USE_COMPACT_LAYOUT,
            false
        )
    )
    serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
    serviceIntent.putExtra("random", random)
    // Turning the intent into its own URI and setting that as data makes the extras part of the
    // intent's identity. Without it, service intents for different widget ids would compare equal
    // and could share one remote adapter.
    serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)))
    views.setRemoteAdapter(R.id.lv_task_list_widget, serviceIntent)
    // These defaults stand for the system theme. Any themeCode other than LIGHT or DARK keeps
    // them, null included.
    var textColour = context.getColor(R.color.textcolour_title_list_widget)
    var addIconTint = context.getColor(R.color.tint_add_icon_list_widget_auto)
    var backgroundResource = R.drawable.rounded_corner_list_widget_system
    if (themeCode == (TaskListWidget.Theme.LIGHT.name)) {
        textColour = context.getColor(R.color.text_color_primary)
        addIconTint = context.getColor(R.color.tint_add_icon_list_widget_light)
        backgroundResource = R.drawable.rounded_corner_list_widget_light
    } else if (themeCode == (TaskListWidget.Theme.DARK.name)) {
        textColour = context.getColor(R.color.text_color_primary_dark)
        addIconTint = context.getColor(R.color.tint_add_icon_list_widget_dark)
        backgroundResource = R.drawable.rounded_corner_list_widget_dark
    }
    views.setTextViewText(R.id.title_task_list_widget, searchName)
    if (!prefs.getBoolean2(
            appWidgetId,
            WidgetPrefs.PrefType.SHOW_TASK_COUNT,
            false
        )
    ) {
        // The count is hidden unless SHOW_TASK_COUNT is set for this widget, and it defaults to
        // false. The text is cleared so an earlier count does not linger.
        views.setTextViewText(R.id.count_task_list_widget, "")
    } else {

        val count =
            withContext(Dispatchers.IO) {
                val taskDao = TaskDatabase.getTaskDao(context)
                taskDao.countSearchResults(
                    intentSearchState,
                    AppPreferences.isThresholdEnabled(context)
                ).toString()
            }

        // For example, 7 matches shows " (7)" after the title.
        views.setTextViewText(R.id.count_task_list_widget, " ($count)")
    }

    // The SYSTEM theme leaves icon tint and text colours to the layout. A null themeCode is not
    // SYSTEM, so it gets the default colours set explicitly. The background below is set for every
    // theme.
    if (themeCode != (TaskListWidget.Theme.SYSTEM.name)) {
        views.setInt(
            R.id.task_list_widget_add_task,
            "setColorFilter",
            addIconTint
        )
        views.setTextColor(R.id.title_task_list_widget, textColour)
        views.setTextColor(R.id.empty_view_task_list_widget, textColour)
    }
    views.setInt(
        R.id.task_list_widget_parent,
        "setBackgroundResource",
        backgroundResource
    )
    // The empty view is shown instead of the list whenever the adapter reports no items.
    views.setEmptyView(R.id.lv_task_list_widget, R.id.empty_view_task_list_widget)
    val configIntent = Intent(context, TaskListWidgetConfigureActivity::class.java)
    configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
    configIntent.putExtra("random", random)
    // The same URI-as-data step as the service intent keeps each widget's settings PendingIntent
    // separate, even though every one uses request code 0.
    configIntent.setData(Uri.parse(configIntent.toUri(Intent.URI_INTENT_SCHEME)))
    val configPendingIntent = PendingIntent.getActivity(
        context, 0, configIntent,
        PendingIntent.FLAG_UPDATE_CURRENT or
                PendingIntent.FLAG_IMMUTABLE
    )
    views.setOnClickPendingIntent(R.id.task_list_widget_settings, configPendingIntent)

    // Set up the add task button
    val addTaskIntent = Intent(context, MainActivity::class.java).apply {
        action = "net.c306.ttsuper.INTENT_ACTION_ADD_TASK"
        putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        putExtra("net.c306.ttsuper.intent_extra_search_state", intentSearchState)
        putExtra("random", random)
        data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
    }
    val addPendingIntent = PendingIntent.getActivity(
        context, 0, addTaskIntent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    views.setOnClickPendingIntent(R.id.task_list_widget_add_task, addPendingIntent)

    // Open the filtered task list when the title is clicked
    val heading = Intent(context, MainActivity::class.java).apply {
        action = "net.c306.ttsuper.intent_action_show_filtered"
        putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        putExtra("net.c306.ttsuper.intent_extra_search_state", intentSearchState)
        putExtra("random", random)
        data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
    }
    val headingPendingIntent = PendingIntent.getActivity(
        context, 0, heading,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    views.setOnClickPendingIntent(R.id.title_task_list_widget, headingPendingIntent)
    // Each row supplies a fill-in intent that is merged into this template. Here the search state
    // is nested in a Bundle, as on the service intent.
    val viewTaskIntent = Intent(context, MainActivity::class.java).apply {
        action = "net.c306.ttsuper.intent_action_view_task"
        putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        val bundle = Bundle().apply {
            putParcelable("net.c306.ttsuper.intent_extra_search_state", intentSearchState)
        }
        putExtra("net.c306.ttsuper.intent_extra_search_state", bundle)
        putExtra("random", random)
        data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
    }
    // FLAG_MUTABLE is needed so the per-row fill-in extras can be merged in when a row is tapped.
    // An immutable template would drop them.
    val template = PendingIntent.getActivity(
        context, 0, viewTaskIntent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
    )
    views.setPendingIntentTemplate(R.id.lv_task_list_widget, template)

    // Tell the AppWidgetManager to perform an update on the current app widget
    appWidgetManager.updateAppWidget(appWidgetId, views)
}
