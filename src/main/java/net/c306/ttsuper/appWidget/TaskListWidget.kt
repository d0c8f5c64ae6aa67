/*
 * Drives a home-screen task list widget: for each widget id the system asks to update, it reads
 * that id's title, theme, sort order and filter from WidgetPrefs and passes them to
 * updateTaskListWidget on a coroutine launched in MainScope. When widgets are deleted, every
 * stored setting for their ids is removed from the shared preferences file.
 */
package net.c306.ttsuper.appWidget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import app.appwidget.updateTaskListWidget
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import net.c306.ttsuper.R

/**
 * Implementation of App Widget functionality.
 */
class TaskListWidget : AppWidgetProvider() {
    /**
     * Themes are saved and read by name, and SYSTEM is the fallback when a widget has no stored
     * theme.
     */
    enum class Theme(val index: Int) {
        LIGHT(0),
        DARK(1),
        SYSTEM(2);

        companion object
    }

    override fun onEnabled(context: Context) {
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        appWidgetIds.forEach { appWidgetId ->
            updateWidget(context, appWidgetManager, appWidgetId)
        }
    }

    /**
     * Deletes every PrefType key for each removed id in one edit per id, so none of its settings
     * stay in the file.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        val prefs = WidgetPrefs.getInstance(context)
        appWidgetIds.forEach { appWidgetId ->
            prefs.clearPrefs(appWidgetId)
        }
    }

    override fun onDisabled(context: Context) {
    }

    companion object {
        /**
         * Settings are read synchronously on the caller's thread, but the render is launched
         * without waiting, so this returns before the widget is drawn.
         */
        fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            val prefs = WidgetPrefs.getInstance(context)
            val title = prefs.getString2(
                appWidgetId,
                WidgetPrefs.PrefType.TITLE,
                context.getString(R.string.app_name)
            )
            val theme =
                prefs.getString2(appWidgetId, WidgetPrefs.PrefType.THEME, Theme.SYSTEM.name)
            val sortOrderString =
                prefs.getString2(appWidgetId, WidgetPrefs.PrefType.SORT_ORDER_STRING, "")
            // The sort order kept under its own key replaces whatever the saved or rebuilt filter
            // carried; an empty value is what queryTasks treats as the default ordering.
            val filterState = prefs.getSearchState(appWidgetId).copy(
                sortOrderString = sortOrderString,
            )
            // A fresh value on every call, handed on with the other settings.
            val random = Math.random()

            MainScope().launch {
                updateTaskListWidget(
                    context,
                    appWidgetManager,
                    appWidgetId,
                    theme,
                    title,
                    prefs,
                    random,
                    filterState,
                )
            }
        }

    }

}
