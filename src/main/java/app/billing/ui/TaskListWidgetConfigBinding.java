/*
 * Gives the task list widget's configuration screen typed access to its views. inflate builds
 * R.layout.widget_configure_task_list and passes the root to bind. bind fetches each required
 * child by id in one nested chain and throws, naming the view, at the first one missing. Only
 * after every lookup succeeds does the private constructor run. It stores each view under its own
 * name and, for five of them, again under a second name. getRoot returns the LinearLayout that
 * bind was given.
 */
package app.billing.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import net.c306.ttsuper.R;

/** View binding of R.layout.widget_configure_task_list. */
public final class TaskListWidgetConfigBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Button addWidgetButton;
    public final Button projectButton;
    public final TextInputEditText titleInput;
    public final LinearLayout customFilterLayout;
    public final LinearLayout savedFilterLayout;
    /**
     * Holds the view with id ll_task_list_widget_saved_filter_sort_order, not
     * ll_task_list_widget_sort_order; the latter goes to savedSortOrder1Layout.
     */
    public final LinearLayout savedSortOrderLayout;
    public final LinearLayout savedSortOrder1Layout;
    public final Spinner savedFilterSpinner;
    public final Spinner taskStateSpinner;
    public final Spinner prioritySpinner;
    public final Spinner priorityMatchTypeSpinner;
    /**
     * Holds spinner_select_saved_filter_sort_order_task_list_widget and is also exposed as
     * filterSortOrderSpinner.
     */
    public final Spinner savedSortOrderSpinner;
    /**
     * Holds spinner_select_sort_order_task_list_widget and is also exposed as sortOrderSpinner.
     */
    public final Spinner savedSortOrder1Spinner;
    public final Spinner themeSpinner;
    public final Spinner listDensitySpinner;
    public final CheckBox taskCountCheckBox;
    public final Toolbar toolbar;
    /**
     * The last five fields add no views: each is a second name for a field above, set in the
     * constructor. This one is taskCountCheckBox.
     */
    public final CheckBox showTaskCountCheckBox;
    /**
     * Same Spinner as listDensitySpinner, whose id is spinner_select_density_task_list_widget.
     */
    public final Spinner layoutSpinner;
    /**
     * Same Spinner as savedFilterSpinner.
     */
    public final Spinner filterSpinner;
    /**
     * Same Spinner as savedSortOrder1Spinner, so an adapter or listener set through either name
     * lands on one view.
     */
    public final Spinner sortOrderSpinner;
    /**
     * Same Spinner as savedSortOrderSpinner. The naming is crossed: filterSortOrderSpinner maps to
     * savedSortOrderSpinner, and sortOrderSpinner maps to savedSortOrder1Spinner.
     */
    public final Spinner filterSortOrderSpinner;

    /**
     * Private, so only bind builds it. It takes seventeen views plus the root and derives the five
     * alias fields from them rather than taking them as arguments.
     */
    private TaskListWidgetConfigBinding(LinearLayout rootView, Button addWidgetButton, Button projectButton, TextInputEditText titleInput, LinearLayout customFilterLayout, LinearLayout savedFilterLayout, LinearLayout savedSortOrderLayout, LinearLayout savedSortOrder1Layout, Spinner savedFilterSpinner, Spinner taskStateSpinner, Spinner prioritySpinner, Spinner priorityMatchTypeSpinner, Spinner savedSortOrderSpinner, Spinner savedSortOrder1Spinner, Spinner themeSpinner, Spinner listDensitySpinner, CheckBox taskCountCheckBox, Toolbar toolbar) {
        this.rootView = rootView;
        this.addWidgetButton = addWidgetButton;
        this.projectButton = projectButton;
        this.titleInput = titleInput;
        this.customFilterLayout = customFilterLayout;
        this.savedFilterLayout = savedFilterLayout;
        this.savedSortOrderLayout = savedSortOrderLayout;
        this.savedSortOrder1Layout = savedSortOrder1Layout;
        this.savedFilterSpinner = savedFilterSpinner;
        this.taskStateSpinner = taskStateSpinner;
        this.prioritySpinner = prioritySpinner;
        this.priorityMatchTypeSpinner = priorityMatchTypeSpinner;
        this.savedSortOrderSpinner = savedSortOrderSpinner;
        this.savedSortOrder1Spinner = savedSortOrder1Spinner;
        this.themeSpinner = themeSpinner;
        this.listDensitySpinner = listDensitySpinner;
        this.taskCountCheckBox = taskCountCheckBox;
        this.toolbar = toolbar;
        // The alias assignments read only constructor parameters, so their position among the
        // assignments does not affect the result.
        this.showTaskCountCheckBox = taskCountCheckBox;
        this.layoutSpinner = listDensitySpinner;
        this.filterSpinner = savedFilterSpinner;
        this.sortOrderSpinner = savedSortOrder1Spinner;
        this.filterSortOrderSpinner = savedSortOrderSpinner;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent: the root gets no container layout params and is not attached.
     */
    public static TaskListWidgetConfigBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is always false here and attaching is done by hand, so the binding wraps the
     * inflated LinearLayout rather than parent. attachToParent true requires a non-null parent.
     */
    public static TaskListWidgetConfigBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.widget_configure_task_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups follow the order of the constructor's parameters, not of the id names, and id is
     * updated before each one. The exception therefore reports the first missing view in this
     * order. Example: a layout lacking both the theme and density spinners stops at
     * spinner_select_theme_task_list_widget and names only that id.
     */
    public static TaskListWidgetConfigBinding bind(View rootView) {
        int id;
        id = R.id.button_add_widget_task_list;
        Button addWidgetButton = (Button) ViewBindings.findChildViewById(rootView, id);
        if (addWidgetButton != null) {
            id = R.id.button_project_selector_task_list_widget;
            Button projectButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (projectButton != null) {
                id = R.id.edittext_widget_title_task_list_widget;
                TextInputEditText titleInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                if (titleInput != null) {
                    id = R.id.ll_task_list_widget_custom_filter;
                    LinearLayout customFilterLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (customFilterLayout != null) {
                        id = R.id.ll_task_list_widget_saved_filter;
                        LinearLayout savedFilterLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (savedFilterLayout != null) {
                            id = R.id.ll_task_list_widget_saved_filter_sort_order;
                            LinearLayout savedSortOrderLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                            if (savedSortOrderLayout != null) {
                                id = R.id.ll_task_list_widget_sort_order;
                                LinearLayout savedSortOrder1Layout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                if (savedSortOrder1Layout != null) {
                                    id = R.id.spinner_select_saved_filter;
                                    Spinner savedFilterSpinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
                                    if (savedFilterSpinner != null) {
                                        id = R.id.spinner_select_task_state_task_list_widget;
                                        Spinner taskStateSpinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
                                        if (taskStateSpinner != null) {
                                            id = R.id.spinner_select_priority_task_list_widget;
                                            Spinner prioritySpinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
                                            if (prioritySpinner != null) {
                                                id = R.id.spinner_select_priority_match_type_task_list_widget;
                                                Spinner priorityMatchTypeSpinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
                                                if (priorityMatchTypeSpinner != null) {
                                                    // savedSortOrderSpinner takes the saved-filter sort
                                                    // order id, and the next lookup gives
                                                    // savedSortOrder1Spinner the plain sort order id.
                                                    // This matches how the two layout fields above are
                                                    // paired.
                                                    id = R.id.spinner_select_saved_filter_sort_order_task_list_widget;
                                                    Spinner savedSortOrderSpinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
                                                    if (savedSortOrderSpinner != null) {
                                                        id = R.id.spinner_select_sort_order_task_list_widget;
                                                        Spinner savedSortOrder1Spinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
                                                        if (savedSortOrder1Spinner != null) {
                                                            id = R.id.spinner_select_theme_task_list_widget;
                                                            Spinner themeSpinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
                                                            if (themeSpinner != null) {
                                                                id = R.id.spinner_select_density_task_list_widget;
                                                                Spinner listDensitySpinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
                                                                if (listDensitySpinner != null) {
                                                                    id = R.id.checkbox_show_task_count_task_list_widget;
                                                                    CheckBox taskCountCheckBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
                                                                    if (taskCountCheckBox != null) {
                                                                        // R.id.toolbar is searched only among this root's
                                                                        // children, so a view with the same id elsewhere in
                                                                        // the window is not picked up.
                                                                        id = R.id.toolbar;
                                                                        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
                                                                        if (toolbar != null) {
                                                                            // The root is cast to LinearLayout only after all
                                                                            // seventeen views are found. A root of another type
                                                                            // throws ClassCastException here instead of the
                                                                            // missing-view exception.
                                                                            return new TaskListWidgetConfigBinding((LinearLayout) rootView, addWidgetButton, projectButton, titleInput, customFilterLayout, savedFilterLayout, savedSortOrderLayout, savedSortOrder1Layout, savedFilterSpinner, taskStateSpinner, prioritySpinner, priorityMatchTypeSpinner, savedSortOrderSpinner, savedSortOrder1Spinner, themeSpinner, listDensitySpinner, taskCountCheckBox, toolbar);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into package:type/entry form, so the message names
        // the view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
