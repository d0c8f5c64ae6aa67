/*
 * Keeps home-screen task count widgets current and removes their settings when they are deleted.
 * For each widget id, updateAppWidget reads that widget's stored icon style, title and search
 * state. It picks one of six layouts from the style and hands the drawing to updateTaskCountWidget
 * in a coroutine. Per-widget settings live in the shared WidgetPrefs instance, keyed by widget id.
 */
package net.c306.ttsuper.appWidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import app.appwidget.TaskCountWidgetUpdateKt;

import kotlin.NoWhenBranchMatchedException;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;

import net.c306.ttsuper.R;
import net.c306.ttsuper.search.SearchState;

/**
 * Implementation of App Widget functionality.
 */
public class TaskCountWidget extends AppWidgetProvider {

    @Override
    public void onDisabled(Context context) {
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {

        // Clears every deleted widget id's stored settings, one id at a time, so nothing stays
        // keyed to that id.
        WidgetPrefs prefs = WidgetPrefs.Companion.getInstance(context);
        for (int appWidgetId : appWidgetIds) {

            prefs.clearPrefs(appWidgetId);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {

            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    public static final void updateAppWidget(
            Context context,
            AppWidgetManager appWidgetManager,
            int appWidgetId) {

        WidgetPrefs prefs = WidgetPrefs.Companion.getInstance(context);

        // valueOf throws IllegalArgumentException if the stored string is not exactly a constant
        // name; a widget with nothing stored gets DEFAULT_ICON_STYLE.
        WidgetPrefs.IconStyle iconStyle = WidgetPrefs.IconStyle.valueOf(prefs.getString2(
                appWidgetId,
                WidgetPrefs.PrefType.ICON_STYLE,
                WidgetPrefs.DEFAULT_ICON_STYLE));

        // The app name is the title whenever the widget has none stored.
        String def = context.getString(R.string.app_name);
        String title = prefs.getString2(appWidgetId, WidgetPrefs.PrefType.TITLE, def);

        int layoutId;
        // Each style picks its own layout, e.g. DARK_WITH_LABEL gives
        // widget_task_count_with_label_dark; the default branch throws for any constant not
        // listed.
        switch (iconStyle) {

            case LIGHT:
                layoutId = R.layout.widget_task_count;
                break;

            case DARK:
                layoutId = R.layout.widget_task_count_dark;
                break;

            case LIGHT_WITH_LABEL:
                layoutId = R.layout.widget_task_count_with_label;
                break;

            case DARK_WITH_LABEL:
                layoutId = R.layout.widget_task_count_with_label_dark;
                break;

            case SYSTEM:
                layoutId = R.layout.widget_task_count_system;
                break;

            case SYSTEM_WITH_LABEL:
                layoutId = R.layout.widget_task_count_with_label_system;
                break;

            default:
                throw new NoWhenBranchMatchedException();
        }

        // The search state is read now, on the calling thread, and captured by the coroutine.
        SearchState searchState = prefs.getSearchState(appWidgetId);
        int finalLayoutId = layoutId;
        // launch returns at once; the update runs later on the main dispatcher of a new MainScope,
        // so this method ends before the widget is redrawn.
        BuildersKt.launch(
                CoroutineScopeKt.MainScope(),

                kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                kotlinx.coroutines.CoroutineStart.DEFAULT,
                (scope, continuation) -> TaskCountWidgetUpdateKt.updateTaskCountWidget(
                        context,
                        searchState,
                        finalLayoutId,
                        title,
                        appWidgetManager,
                        appWidgetId,
                        (Continuation) continuation
                )
        );
    }
}
