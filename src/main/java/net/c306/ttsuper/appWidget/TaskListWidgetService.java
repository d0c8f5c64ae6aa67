/*
 * Builds the rows of a scrollable task list widget from tasks in the database. onDataSetChanged
 * queries the tasks matching the widget's search state into a shared list, and getCount exposes up
 * to 50 of them. getViewAt turns one task into a row with its text, priority, dates, recurrence
 * and click data. Per-widget options such as search state, theme and density come from the intent
 * that created the factory and are computed once on first use. One static lock guards the task
 * list against concurrent refreshes and reads.
 */
package net.c306.ttsuper.appWidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.store.DateFormatSettingsHolder;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import ui.DimensionUtils;

import net.c306.ttsuper.R;
import net.c306.ttsuper.database.TaskDatabase;
import net.c306.ttsuper.search.SearchState;
import net.c306.ttsuper.subscriptions.SubscriptionManager;
import net.c306.ttsuper.task.Recurrence;
import net.c306.ttsuper.task.TodoTask;
import net.c306.ttsuper.utility.AppPreferences;
import net.c306.ttsuper.utility.DateDisplayFormatter;

import kotlin.text.StringsKt;

/**
 * Supplies the rows of the task list widget.
 */
public final class TaskListWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {

        // The factory gets the application context, so it holds no reference to this service.
        Context context = getApplicationContext();
        return new TaskListViewsFactory(context, intent);
    }

    // lock for synchronisation on task list
    public static final Object lock = new Object();

    /**
     * Holds one widget's task snapshot and renders it row by row.
     */
    public static final class TaskListViewsFactory implements RemoteViewsFactory {

        public final Context context;
        public final Intent intent;

        /**
         * Refilled under the lock in onDataSetChanged and emptied in onDestroy; the list object
         * itself never changes.
         */
        public final List<TodoTask> tasks = new ArrayList<>();

        public TaskListViewsFactory(Context context, Intent intent) {
            this.context = context;
            this.intent = intent;
        }

        /**
         * Each Lazy runs its supplier on first getValue and keeps the result for this factory's
         * lifetime, so a changed theme, date format or subscription state, and the value of today,
         * stay as first read until a new factory is made.
         */
        public final Lazy searchState = LazyKt.lazy(new SearchStateSupplier(this));
        public final Lazy widgetTheme = LazyKt.lazy(new WidgetThemeSupplier(this));
        public final Lazy compactDensity = LazyKt.lazy(new CompactDensitySupplier(this));
        public final Lazy today = LazyKt.lazy(TodayProvider.instance);
        public final Lazy subscriptionFeaturesEnabled = LazyKt.lazy(new SubscriptionSupplier(this));
        public final Lazy dateFormat = LazyKt.lazy(new DateFormatSupplier(this));

        private static final class SearchStateSupplier extends Lambda implements Function0 {
            SearchStateSupplier(TaskListViewsFactory outerInstance) {
                super(0);
                this.$outerInstance = outerInstance;
            }

            /**
             * Falls back to a fresh SearchState when the intent, its bundle or the parcel inside
             * is missing; the bundle and the parcel share one key.
             */
            public final Object invoke() {
                SearchState searchState = null;

                Intent intent = $outerInstance.intent;
                if (intent != null) {

                    Bundle extras = intent.getBundleExtra(
                        "net.c306.ttsuper.intent_extra_search_state");

                    if (extras != null) searchState = extras.getParcelable(
                        "net.c306.ttsuper.intent_extra_search_state");
                }

                if (searchState == null) return new SearchState();

                return searchState;
            }
            final TaskListViewsFactory $outerInstance;
        }

        private static final class WidgetThemeSupplier extends Lambda implements Function0 {
            WidgetThemeSupplier(TaskListViewsFactory outerInstance) {
                super(0);
                this.$outerInstance = outerInstance;
            }

            /**
             * No theme extra means SYSTEM; a present name must match a Theme constant exactly or
             * valueOf throws IllegalArgumentException.
             */
            public final Object invoke() {
                TaskListWidget.Theme theme;
                String themeName;
                Intent intent = $outerInstance.intent;
                if (intent == null) {
                    themeName = null;
                } else {
                    themeName = intent.getStringExtra("net.c306.ttsuper.intent_extra_widget_theme");
                }

                String result = themeName;

                if (result == null) theme = TaskListWidget.Theme.SYSTEM;
                else {
                    String name = themeName;
                    theme = TaskListWidget.Theme.valueOf(name);
                }

                return theme;
            }
            final TaskListViewsFactory $outerInstance;
        }

        private static final class CompactDensitySupplier extends Lambda implements Function0 {
            CompactDensitySupplier(TaskListViewsFactory outerInstance) {
                super(0);
                this.$outerInstance = outerInstance;
            }

            /**
             * A missing intent or extra means regular density, so the non-compact row layout is
             * used.
             */
            public final Object invoke() {
                boolean extra;
                Intent intent = $outerInstance.intent;
                if (intent == null) {
                    extra = false;
                } else {
                    extra = intent.getBooleanExtra("net.c306.ttsuper.intent_extra_widget_density", false);
                }
                return extra;
            }
            final TaskListViewsFactory $outerInstance;
        }

        public final DateDisplayFormatter.DateDisplayFormat getDateFormat() {
            return (DateDisplayFormatter.DateDisplayFormat) dateFormat.getValue();
        }

        private static final class DateFormatSupplier extends Lambda implements Function0 {
            DateFormatSupplier(TaskListViewsFactory outerInstance) {
                super(0);
                this.$outerInstance = outerInstance;
            }

            public final Object invoke() {

                // Reads the app's date format setting once; getDateFormat returns this cached
                // value.
                return DateFormatSettingsHolder.Companion.getInstance($outerInstance.context).getDateFormat();
            }
            final TaskListViewsFactory $outerInstance;
        }

        public final boolean isSubscriptionEnabled() {

            return (boolean) subscriptionFeaturesEnabled.getValue();
        }

        private static final class SubscriptionSupplier extends Lambda implements Function0 {
            SubscriptionSupplier(TaskListViewsFactory outerInstance) {
                super(0);
                this.$outerInstance = outerInstance;
            }

            public final Object invoke() {
                // True only when the experimental recurring tasks preference is on and the
                // subscription manager reports premium access; either check failing gives FALSE.
                if (AppPreferences.INSTANCE.isExperimentalRecurringTasks($outerInstance.context)) {
                try {
                if (SubscriptionManager.Companion.getInstance($outerInstance.context).hasPremiumAccess())
                return Boolean.TRUE;
                } catch (org.json.JSONException e) {
                    // Kotlin has no checked exceptions: the original let it propagate unchecked
                    throw new RuntimeException(e);
                }
                }

                return Boolean.FALSE;
            }
            final TaskListViewsFactory $outerInstance;
        }

        public void onCreate() {}

        public int getCount() {

            synchronized (lock) {

                // Caps the row count at 50, e.g. 120 matching tasks show as 50 rows.
                return Math.min(tasks.size(), 50);
            }
        }

        public long getItemId(int i) {

            // An index past the list, possible after a refresh shrinks it, gives id 0 instead of
            // throwing.
            if (i < tasks.size()) return tasks.get(i).getId();

            return 0;
        }

        public boolean hasStableIds() {

            // Row ids are task ids, so the framework can keep rows matched to tasks across
            // refreshes.
            return true;
        }

        @SuppressLint("DefaultLocale")
        public RemoteViews getViewAt(int position) {

            synchronized (lock) {

                // Returns null for -1 or a position past the list, which can happen when a refresh
                // shrinks the list between getCount and this call.
                if (position == -1 || position >= tasks.size()) return null;

                TodoTask task = tasks.get(position);

                // The compact density flag chooses between the two row layouts.
                RemoteViews remoteViews = new RemoteViews(
                        context.getPackageName(),
                        ((boolean) compactDensity.getValue())?
                                R.layout.item_task_list_widget_compact :
                                R.layout.item_task_list_widget);

                // Update the main text
                remoteViews.setTextViewText(
                        R.id.display_text,
                        task.getDescription(isSubscriptionEnabled()));

                // color text...
                boolean darkMode = DimensionUtils.isNightMode(context.getResources());
                // Dark text is used on a LIGHT theme, or on SYSTEM when the device is not in night
                // mode; any other case gets light text.
                boolean useDarkText =
                        (widgetTheme.getValue() == TaskListWidget.Theme.LIGHT) ||
                                (((widgetTheme.getValue() == TaskListWidget.Theme.SYSTEM) && !darkMode));

                // Picks one of four colours from text darkness and completion, e.g. SYSTEM theme
                // in day mode with a completed task gives text_color_secondary, and an open task
                // on a night screen gives text_color_primary_dark.
                int textColor = (useDarkText && !task.getCompleted())
                        ? context.getColor(R.color.text_color_primary)
                        : (useDarkText) ?
                        context.getColor(R.color.text_color_secondary)
                        : (!useDarkText && !task.getCompleted()) ?
                        context.getColor(R.color.text_color_primary_dark)
                        : context.getColor(R.color.text_color_secondary_dark);
                remoteViews.setTextColor(R.id.display_text, textColor);

                // Priority text...
                remoteViews.setTextColor(R.id.task_priority, textColor);

                // Dates
                String dateText;
                // A completed task with a completion date shows that date, plus its due date when
                // it has one, wrapped in the completed-date string; completed tasks without a
                // completion date fall to the branch below.
                if (task.getCompleted() && (task.getCompletedDate() != null)) {

                    String completedDate = DateDisplayFormatter.INSTANCE.formatDate(
                        getDateFormat(),
                        task.getCompletedDate(),
                        false);

                    if (task.getDueDate() != null) {
                        completedDate = context.getString(
                                R.string.text_task_completed_date_due_date,
                                completedDate,
                                DateDisplayFormatter.INSTANCE.formatDate(
                                    getDateFormat(),
                                    task.getDueDate(),
                                    false));

                    }

                    dateText = context.getString(R.string.text_task_completed_date, completedDate);

                } else {
                    // Open tasks show only the due date, formatted with the true flag unlike the
                    // completed case, or an empty string when there is none.
                    dateText = (task.getDueDate() != null) ?
                            DateDisplayFormatter.INSTANCE.formatDate(
                                getDateFormat(),
                                task.getDueDate(),
                                true) :
                            "";
                }

                // Only open tasks with a due date get a warning colour: after today is default,
                // exactly equal to today's Date is due today, anything else is overdue.
                int dateColor = (!task.getCompleted() && (task.getDueDate() != null)) ? (
                        task.getDueDate().after((Date) today.getValue()) ?
                                R.color.color_dates_default : (
                                task.getDueDate().equals(today.getValue()) ?
                                        R.color.color_dates_due_today :
                                        R.color.color_dates_overdue)) :
                        R.color.color_dates_default;

                remoteViews.setTextViewText(R.id.task_dates, dateText);
                remoteViews.setTextColor(R.id.task_dates, context.getColor(dateColor));
                // A blank date text hides the view but keeps its space, unlike the GONE used for
                // the recurrence.
                remoteViews.setViewVisibility(
                        R.id.task_dates,
                        StringsKt.isBlank(dateText) ?
                                View.INVISIBLE :
                                View.VISIBLE);

                // recurrence
                Recurrence recurrence;
                // Recurrence shows only with subscription features on; its icon follows text
                // darkness, using the light drawable when the text is light.
                if ((task.getRecurrance() != null) && isSubscriptionEnabled()) {
                    String recurrenceText =
                            ((recurrence = task.getRecurrance()) == null) ? null : recurrence.toListViewString();
                    remoteViews.setTextViewText(
                            R.id.task_recurrance,
                            (recurrenceText == null) ? "" : recurrenceText);
                    remoteViews.setTextColor(R.id.task_recurrance, textColor);

                    remoteViews.setTextViewCompoundDrawablesRelative(
                            R.id.task_recurrance,
                            (useDarkText) ?
                                    R.drawable.ic_recurring_16dp :
                                    R.drawable.ic_recurring_16dp_light,
                            0, 0, 0);

                    remoteViews.setViewVisibility(R.id.task_recurrance, View.VISIBLE);
                } else remoteViews.setViewVisibility(R.id.task_recurrance, View.GONE);


                // The date row collapses only when there is no recurrence to show and no date
                // text, e.g. an open task with no due date and no recurrence.
                remoteViews.setViewVisibility(
                    R.id.ll_dates,
                    ((!isSubscriptionEnabled() || (task.getRecurrance() == null)) &&
                        StringsKt.isBlank(dateText)) ? View.GONE : View.VISIBLE
                );

                // Priority
                int priorityColor =
                        (task.getPriority() == null) ? R.color.pri_None :
                                (task.getPriority() == 'A') ? R.color.pri_A :
                                        (task.getPriority() == 'B') ? R.color.pri_B :
                                                (task.getPriority() == 'C') ? R.color.pri_C :
                                                        R.color.pri_Others;

                // Priority letters A, B and C get their own colours, any other letter gets
                // pri_Others, and no priority gets pri_None with empty text; e.g. 'D' shows D on
                // the pri_Others background, applied through setBackgroundResource.
                remoteViews.setTextViewText(
                        R.id.task_priority,
                        (task.getPriority() == null) ? "" : task.getPriority().toString());

                // Set priority background color
                remoteViews.setInt(
                        R.id.task_priority_colour,
                        "setBackgroundResource",
                        priorityColor);

                // Fill-in intent identifying the clicked task
                Intent fillInIntent = new Intent();

                // The task id and row position go into a fill-in intent that RemoteViews merges
                // into the list's click template when this row is tapped.
                fillInIntent.putExtra(
                        "net.c306.ttsuper.intent_extra_task_id",
                        task.getId()
                );
                fillInIntent.putExtra(
                        "net.c306.ttsuper.intent_extra_task_index",
                        position
                );

                remoteViews.setOnClickFillInIntent(
                        R.id.swipeable_task_layer,
                        fillInIntent);

                return remoteViews;
            }
        }

        public void onDataSetChanged() {

            // The query runs outside the lock, so readers are blocked only for the clear-and-add
            // swap and see either the whole old list or the whole new one.
            final List<TodoTask> tasks = WidgetPrefs.Companion.queryTasks(
                TaskDatabase.getTaskDao(context),
                (SearchState) searchState.getValue(),
                AppPreferences.INSTANCE.isThresholdEnabled(context));

            synchronized (lock) {

                this.tasks.clear();
                this.tasks.addAll(tasks);
            }
        }

        @Override
        public void onDestroy() {

            synchronized (lock) {

                // Empties the shared list under the same lock when the factory is torn down.
                this.tasks.clear();
            }
        }

        public RemoteViews getLoadingView() {

            // Null here lets the framework use its default loading row.
            return null;
        }

        public int getViewTypeCount() {

            // All rows use one view type even though the layout varies with compact density, since
            // density is fixed per factory.
            return 1;
        }
    }
}
