/*
 * Holds view references for two layouts in one class. Each public constructor fills the fields of
 * one layout and leaves the rest null, and getRoot returns whichever root was passed. The class
 * looks nothing up itself: callers pass the views in, and no argument is checked for null.
 */
package app.billing.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;

import databinding.UserHeaderBinding;

/**
 * One binding class for two layouts (the callers use this one name for both):
 * R.layout.fragment_bottom_nav and R.layout.fragment_edit_filter. Only the fields of the bound
 * layout are set; the others stay null.
 */
public final class BottomNavDrawerBinding implements ViewBinding {
    /**
     * Typed as ViewGroup because the two roots differ: LinearLayoutCompat for the navigation
     * layout, LinearLayout for the filter editor.
     */
    private final ViewGroup rootView;

    // fragment_bottom_nav
    public View dividerProjectList;
    public LinearLayoutCompat llProjectsList;
    /**
     * Set to the same view as llProjectsList.
     */
    public LinearLayoutCompat container;
    public NavItemBinding navDrawerAllTasks;
    public NavItemBinding navDrawerCompletedTasks;
    public NavItemBinding navDrawerDueTasks;
    public NavItemBinding navDrawerIncompleteTasks;
    public ImportTasksBinding navHeader;
    public UserHeaderBinding userHeader;
    /** The due tasks entry, shown or hidden as due tasks exist. */
    public ImportTasksBinding importTasks;

    // fragment_edit_filter
    public Button buttonDelete;
    public Button buttonProjectSelector;
    public Button buttonSave;
    public CheckBox checkbox;
    /**
     * checkBox, nameInput, queryInput and statusSpinner are second names, set from checkbox,
     * filterName, filterQuery and taskStateSpinner.
     */
    public CheckBox checkBox;
    public TextInputEditText filterName;
    public TextInputEditText nameInput;
    public TextInputEditText filterQuery;
    public TextInputEditText queryInput;
    public Spinner taskStateSpinner;
    public Spinner statusSpinner;
    public Toolbar toolbar;

    /**
     * Fills the navigation fields. navHeader and navDrawerDueTasks must be non-null, since the
     * last two lines read from them.
     */
    public BottomNavDrawerBinding(LinearLayoutCompat rootView, View dividerProjectList, LinearLayoutCompat llProjectsList, LinearLayoutCompat root,
                                  NavItemBinding navDrawerAllTasks, NavItemBinding navDrawerCompletedTasks, NavItemBinding navDrawerDueTasks,
                                  NavItemBinding navDrawerIncompleteTasks, ImportTasksBinding navHeader) {
        this.rootView = rootView;
        this.dividerProjectList = dividerProjectList;
        this.llProjectsList = llProjectsList;
        this.container = llProjectsList;
        this.navDrawerAllTasks = navDrawerAllTasks;
        this.navDrawerCompletedTasks = navDrawerCompletedTasks;
        this.navDrawerDueTasks = navDrawerDueTasks;
        this.navDrawerIncompleteTasks = navDrawerIncompleteTasks;
        this.navHeader = navHeader;
        // Builds a second binding over navHeader's header layout, email, image and name views, so
        // userHeader and navHeader reach the same views.
        this.userHeader = new UserHeaderBinding(navHeader.headerLayout, navHeader.userEmail, navHeader.userImage, navHeader.userName);
        // Wraps the root of the due tasks item, so importTasks and navDrawerDueTasks share that
        // view.
        this.importTasks = new ImportTasksBinding(navDrawerDueTasks.getRoot());
    }

    /**
     * Fills the filter editor fields. The navigation fields stay null, so code handling both
     * layouts must check which one it holds.
     */
    public BottomNavDrawerBinding(LinearLayout rootView, Button buttonDelete, Button buttonProjectSelector, Button buttonSave, CheckBox checkbox,
                                  TextInputEditText filterName, TextInputEditText filterQuery, Spinner taskStateSpinner, Toolbar toolbar) {
        this.rootView = rootView;
        this.buttonDelete = buttonDelete;
        this.buttonProjectSelector = buttonProjectSelector;
        this.buttonSave = buttonSave;
        this.checkbox = checkbox;
        this.checkBox = checkbox;
        this.filterName = filterName;
        this.nameInput = filterName;
        this.filterQuery = filterQuery;
        this.queryInput = filterQuery;
        this.taskStateSpinner = taskStateSpinner;
        this.statusSpinner = taskStateSpinner;
        this.toolbar = toolbar;
    }

    @Override
    public ViewGroup getRoot() {
        return this.rootView;
    }
}
