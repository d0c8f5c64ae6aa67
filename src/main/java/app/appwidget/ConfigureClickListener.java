/*
 * Handles the click actions of the task-list widget configuration screen. The actionId each
 * listener is built with picks the action: 0 opens the project chooser, 1 cancels, and any other
 * value saves. Saving reads the title field, spinners and checkbox into fields of the shared
 * TaskListWidgetConfigureActivity. When a filter is picked, it also fills the filter fields from
 * savedFilterState. It then writes all values as one list of preference pairs for the activity's
 * appWidgetId, asks TaskListWidget to update that widget, and finishes the activity with a result
 * carrying the widget id.
 */
package app.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.textfield.TextInputEditText;

import java.util.List;

import app.projects.TagList;

import net.c306.ttsuper.appWidget.TaskListWidget;
import net.c306.ttsuper.appWidget.TaskListWidgetConfigureActivity;
import net.c306.ttsuper.appWidget.WidgetPrefs;
import net.c306.ttsuper.search.SearchState;
import net.c306.ttsuper.sorting.SortOrder;
import net.c306.ttsuper.utility.Utils;
import net.c306.ttsuper.view.ui.selectorDialogs.ProjectChooserDialogFragment;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ConfigureClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Only 0 and 1 are matched explicitly; every other value,
     * negative ones included, runs the save branch.
     */
    public final int actionId;
    public final TaskListWidgetConfigureActivity activity;

    public ConfigureClickListener(TaskListWidgetConfigureActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                {
                    // Open the project chooser on the back stack
                    TaskListWidgetConfigureActivity activity = this.activity;
                    // Arguments must be set before the transaction is committed. The chooser gets
                    // the caller tag, a flag forbidding new projects, and the activity's current
                    // selectedProjects list.
                    Fragment fragment = new ProjectChooserDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("chooser_caller_tag", activity.tag);
                    bundle.putBoolean("chooser_allow_create_projects", false);
                    bundle.putStringArrayList("chooser_projects_list", activity.selectedProjects);
                    fragment.setArguments(bundle);
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // The dialog fragment is added without a container and put on the back stack
                    // under the same name, so Back pops it and returns to this screen.
                    transaction.add(fragment, "project_chooser");
                    transaction.addToBackStack("project_chooser");
                    transaction.commit();
                    return;
                }
            case 1:
                {
                    // Cancel the configuration
                    TaskListWidgetConfigureActivity activity = this.activity;
                    Intent intent = new Intent();
                    // Result code 0 is Activity.RESULT_CANCELED. The app widget configure contract
                    // expects the widget id extra with it, so the host knows which widget was not
                    // configured.
                    intent.putExtra("appWidgetId", activity.appWidgetId);
                    activity.setResult(0, intent);
                    activity.finish();
                    return;
                }
            default:
                {
                    // Save the configuration and update the widget
                    TaskListWidgetConfigureActivity activity = this.activity;
                    if (activity.titleEdited) {
                        // The entered text is stored as the title first. It is replaced by the
                        // default title only when isBlank accepts it. A non-editable title keeps its
                        // current value.
                        if (StringsKt.isBlank(activity.title = String.valueOf(((TextInputEditText) activity.binding.titleInput).getText()))) {
                            String defaultTitle = activity.getDefaultTitle();
                            activity.title = defaultTitle;
                        }
                    }
                    // The theme spinner position is compared with LIGHT's index, then with DARK's.
                    // Any other position, including -1 when nothing is selected, falls through to
                    // SYSTEM.
                    int selectedItemPosition = ((Spinner) activity.binding.themeSpinner).getSelectedItemPosition();
                    TaskListWidget.Theme theme = TaskListWidget.Theme.LIGHT;
                    if (selectedItemPosition != theme.getIndex()) {
                        theme = TaskListWidget.Theme.DARK;
                        if (selectedItemPosition != theme.getIndex()) {
                            theme = TaskListWidget.Theme.SYSTEM;
                        }
                    }
                    activity.theme = theme;
                    activity.showTaskCount = ((CheckBox) activity.binding.showTaskCountCheckBox).isChecked();
                    // Only position 1 of the layout spinner means compact; every other position,
                    // including -1, stores false.
                    activity.useCompactLayout = ((Spinner) activity.binding.layoutSpinner).getSelectedItemPosition() == 1;
                    int noFilter;
                    // Position 0, or -1 when nothing is selected, means no saved filter. noFilter
                    // is kept as an int flag where 1 means no filter.
                    if (((Spinner) activity.binding.filterSpinner).getSelectedItemPosition() <= 0) {
                        noFilter = 1;
                    } else {
                        noFilter = 0;
                    }
                    String filterJson = "";
                    if (noFilter == 0) {
                        SearchState state = activity.savedFilterState;
                        // Only components 2, 3, 5, 6 and 7 of the saved SearchState are used here.
                        Boolean completed = state.component2();
                        boolean due = state.component3();
                        Character priority = state.component5();
                        TagList projects = state.component6();
                        SearchState.PriorityMatchType matchType = state.component7();
                        // Due takes precedence over completed: due true with completed TRUE yields
                        // DUE, while due false with completed null or FALSE yields PENDING. These
                        // fields are only overwritten when a filter is chosen, so with no filter
                        // the activity's earlier values are saved.
                        activity.pendingState = due ? Utils.TaskStatusFilter.DUE
                                : Intrinsics.areEqual(completed, Boolean.TRUE) ? Utils.TaskStatusFilter.COMPLETE
                                : Utils.TaskStatusFilter.PENDING;
                        activity.selectedProjects = projects;
                        String priorityString;
                        // A missing priority is stored as the empty string rather than null, so
                        // this branch always gives the PRIORITY pref a string.
                        if (priority == null || (priorityString = priority.toString()) == null) {
                            priorityString = "";
                        }
                        activity.priorityValue = priorityString;
                        // A null match type defaults to EXACT, so the name() call in the prefs
                        // list gets a value from this branch.
                        activity.priorityMatchType = matchType == null ? SearchState.PriorityMatchType.EXACT : matchType;
                    }
                    // The filter JSON is stored only when a filter is chosen and isBlank rejects the
                    // search name. Otherwise an empty string is saved.
                    if (noFilter == 0 && !StringsKt.isBlank(activity.savedFilterState.getName())) {
                        filterJson = activity.savedFilterState.toJson();
                    }
                    // The chosen spinner's position indexes getSortOrders directly, so that list
                    // must follow the order of the spinner entries. A position of -1, or one past
                    // the end, makes get throw.
                    List<SortOrder> sortOrders = activity.getSortOrders();
                    Object sortSpinner;
                    // With no filter the plain sort order spinner is read; with a filter, the
                    // filter's own sort order spinner is read.
                    if (noFilter != 0) {
                        sortSpinner = activity.binding.sortOrderSpinner;
                    } else {
                        sortSpinner = activity.binding.filterSortOrderSpinner;
                    }
                    String sortOrder = sortOrders.get(((Spinner) sortSpinner).getSelectedItemPosition()).toStoredString();
                    // Every setting is written in one call as pairs of PrefType and value; the
                    // values mix strings, booleans and the project list.
                    List prefs = CollectionsKt.listOf(new Pair[]{new Pair<>(WidgetPrefs.PrefType.TITLE, activity.title),
                            new Pair<>(WidgetPrefs.PrefType.THEME, activity.theme.name()),
                            new Pair<>(WidgetPrefs.PrefType.IS_PENDING, activity.pendingState.getValue()),
                            new Pair<>(WidgetPrefs.PrefType.PRIORITY, activity.priorityValue),
                            new Pair<>(WidgetPrefs.PrefType.PRIORITY_MATCH_TYPE, activity.priorityMatchType.name()),
                            new Pair<>(WidgetPrefs.PrefType.SAVED_FILTER_JSON, filterJson),
                            new Pair<>(WidgetPrefs.PrefType.SORT_ORDER_STRING, sortOrder),
                            new Pair<>(WidgetPrefs.PrefType.USE_COMPACT_LAYOUT, activity.useCompactLayout),
                            new Pair<>(WidgetPrefs.PrefType.SHOW_TASK_COUNT, activity.showTaskCount),
                            new Pair<>(WidgetPrefs.PrefType.PROJECTS, activity.selectedProjects)});
                    // The prefs are stored for this appWidgetId before updateWidget runs.
                    // updateWidget receives only the context, the manager and the id.
                    activity.getPrefs().putPrefs(activity.appWidgetId, prefs);
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(activity.getApplicationContext());
                    Context applicationContext = activity.getApplicationContext();
                    TaskListWidget.Companion.updateWidget(applicationContext, appWidgetManager, activity.appWidgetId);
                    Intent intent = new Intent();
                    intent.putExtra("appWidgetId", activity.appWidgetId);
                    // Result code -1 is Activity.RESULT_OK. Returning it with the widget id is
                    // what the app widget contract requires before the host keeps the widget.
                    activity.setResult(-1, intent);
                    activity.finish();
                    return;
                }
        }
    }
}
