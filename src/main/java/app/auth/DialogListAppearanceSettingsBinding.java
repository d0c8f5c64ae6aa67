/*
 * Holds typed references to the views of the list appearance settings dialog. inflate creates the
 * layout and passes its root to bind. bind looks up every required child by ID in a fixed order
 * and throws on the first one not found. Only when all lookups succeed does bind call the
 * constructor, which stores each view and also copies seven of them into second fields under other
 * names. getRoot returns the ConstraintLayout that bind cast the root to.
 */
package app.auth;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButtonToggleGroup;

import net.c306.ttsuper.R;

/** View binding of R.layout.dialog_list_appearance_settings. */
public final class DialogListAppearanceSettingsBinding implements ViewBinding {
    /**
     * The layout root. bind passes the same object as listAppearanceRoot, so both fields refer to
     * one view.
     */
    private final ConstraintLayout rootView;
    /**
     * The fields from here to verticalLabelBarrier are set one-to-one from the constructor
     * parameters of the same name. None is null once bind has returned.
     */
    public final Button currentSortOrder;
    /**
     * Barriers are layout helpers with no content, but they are still required: a layout without
     * one makes bind throw.
     */
    public final Barrier densityBarrier;
    public final Button densityComfortable;
    public final Button densityCompact;
    public final Spinner fabPositionAction;
    public final Barrier fabPositionBarrier;
    public final Group groupSwipeActions;
    public final TextView labelDensity;
    public final TextView labelFabPosition;
    public final TextView labelLeftSwipe;
    public final TextView labelRightSwipe;
    public final TextView labelSortOrder;
    public final TextView labelTaskCount;
    public final TextView labelTheme;
    public final Button leftSwipeAction;
    public final Barrier leftSwipeBarrier;
    /**
     * Not looked up by ID. bind passes the root view itself, so this is the same object getRoot
     * returns.
     */
    public final ConstraintLayout listAppearanceRoot;
    /**
     * The theme choice container. themeToggleGroup refers to the same object.
     */
    public final MaterialButtonToggleGroup radioDensity;
    public final MaterialButtonToggleGroup radioTheme;
    public final Button rightSwipeAction;
    public final Barrier rightSwipeBarrier;
    public final Switch showTaskCount;
    public final Barrier sortOrderBarrier;
    public final Barrier taskCountBarrier;
    public final Barrier themeBarrier;
    public final Button themeDark;
    public final Button themeLight;
    public final Button themeSystem;
    public final Barrier verticalLabelBarrier;
    /**
     * The fields from here down are second names for views already held above. Each is assigned
     * from a constructor parameter, not looked up, so a pair such as leftSwipeButton and
     * leftSwipeAction always refers to the same Button. A state change made through one name is
     * seen through the other.
     */
    public final Button leftSwipeButton;
    public final Button rightSwipeButton;
    public final Button sortOrderButton;
    public final Button systemThemeButton;
    /**
     * Holds the same Group as groupSwipeActions, the one found under R.id.group_swipe_actions.
     */
    public final Group taskCountGroup;
    public final Switch taskCountSwitch;
    public final MaterialButtonToggleGroup themeToggleGroup;

    /**
     * Public, but bind is the path that guarantees non-null arguments. The constructor itself
     * checks nothing, so a direct caller passing null leaves that field null.
     */
    public DialogListAppearanceSettingsBinding(ConstraintLayout rootView, Button currentSortOrder, Barrier densityBarrier, Button densityComfortable, Button densityCompact, Spinner fabPositionAction, Barrier fabPositionBarrier, Group groupSwipeActions, TextView labelDensity, TextView labelFabPosition, TextView labelLeftSwipe, TextView labelRightSwipe, TextView labelSortOrder, TextView labelTaskCount, TextView labelTheme, Button leftSwipeAction, Barrier leftSwipeBarrier, ConstraintLayout listAppearanceRoot, MaterialButtonToggleGroup radioDensity, MaterialButtonToggleGroup radioTheme, Button rightSwipeAction, Barrier rightSwipeBarrier, Switch showTaskCount, Barrier sortOrderBarrier, Barrier taskCountBarrier, Barrier themeBarrier, Button themeDark, Button themeLight, Button themeSystem, Barrier verticalLabelBarrier) {
        this.rootView = rootView;
        this.currentSortOrder = currentSortOrder;
        this.densityBarrier = densityBarrier;
        this.densityComfortable = densityComfortable;
        this.densityCompact = densityCompact;
        this.fabPositionAction = fabPositionAction;
        this.fabPositionBarrier = fabPositionBarrier;
        this.groupSwipeActions = groupSwipeActions;
        this.labelDensity = labelDensity;
        this.labelFabPosition = labelFabPosition;
        this.labelLeftSwipe = labelLeftSwipe;
        this.labelRightSwipe = labelRightSwipe;
        this.labelSortOrder = labelSortOrder;
        this.labelTaskCount = labelTaskCount;
        this.labelTheme = labelTheme;
        this.leftSwipeAction = leftSwipeAction;
        this.leftSwipeBarrier = leftSwipeBarrier;
        this.listAppearanceRoot = listAppearanceRoot;
        this.radioDensity = radioDensity;
        this.radioTheme = radioTheme;
        this.rightSwipeAction = rightSwipeAction;
        this.rightSwipeBarrier = rightSwipeBarrier;
        this.showTaskCount = showTaskCount;
        this.sortOrderBarrier = sortOrderBarrier;
        this.taskCountBarrier = taskCountBarrier;
        this.themeBarrier = themeBarrier;
        this.themeDark = themeDark;
        this.themeLight = themeLight;
        this.themeSystem = themeSystem;
        this.verticalLabelBarrier = verticalLabelBarrier;
        // These alias assignments reuse the parameters just stored. For example, leftSwipeButton
        // gets the leftSwipeAction Button and themeToggleGroup gets the radioTheme toggle group.
        this.leftSwipeButton = leftSwipeAction;
        this.rightSwipeButton = rightSwipeAction;
        this.sortOrderButton = currentSortOrder;
        this.systemThemeButton = themeSystem;
        this.taskCountGroup = groupSwipeActions;
        // taskCountSwitch and showTaskCount name the same Switch, so a listener set through one is
        // the one seen through the other.
        this.taskCountSwitch = showTaskCount;
        this.themeToggleGroup = radioTheme;
    }

    /**
     * Returns the root as ConstraintLayout, narrowing the View return type of ViewBinding, so
     * callers need no cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates without a parent, so the root comes back detached and the caller decides where to
     * add it.
     */
    public static DialogListAppearanceSettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent, since parent.addView is called on it. With a
     * null parent and false, the root is simply returned unattached inside the binding.
     */
    public static DialogListAppearanceSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always passes false to the inflater and attaches by hand below. The inflater's attach
        // path would return the parent rather than the layout root, and bind must receive the
        // layout root to find its children.
        View root = inflater.inflate(R.layout.dialog_list_appearance_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attachment, so a lookup failure throws with the root already added
        // to parent.
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout with all twenty-eight looked-up IDs among its
     * descendants.
     */
    public static DialogListAppearanceSettingsBinding bind(View rootView) {
        // id always holds the ID of the lookup in progress. When any lookup returns null, control
        // falls out of the nested ifs with id still naming that view, and the code after them
        // reports it.
        int id;
        // Lookups run in alphabetical order of the ID names and stop at the first null. So if both
        // density_barrier and theme_dark are absent, the message names density_barrier only.
        id = R.id.current_sort_order;
        // ViewBindings.findChildViewById searches below rootView and returns null when rootView is
        // not a ViewGroup. In that case this first lookup fails and the message names
        // current_sort_order.
        Button currentSortOrder = (Button) ViewBindings.findChildViewById(rootView, id);
        if (currentSortOrder != null) {
            id = R.id.density_barrier;
            Barrier densityBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
            if (densityBarrier != null) {
                id = R.id.density_comfortable;
                // A view found under the ID but of another type makes this cast throw
                // ClassCastException instead of the NullPointerException below.
                Button densityComfortable = (Button) ViewBindings.findChildViewById(rootView, id);
                if (densityComfortable != null) {
                    id = R.id.density_compact;
                    Button densityCompact = (Button) ViewBindings.findChildViewById(rootView, id);
                    if (densityCompact != null) {
                        id = R.id.fab_position_action;
                        // The only Spinner in the layout; the other choices are Buttons, toggle
                        // groups and a Switch.
                        Spinner fabPositionAction = (Spinner) ViewBindings.findChildViewById(rootView, id);
                        if (fabPositionAction != null) {
                            id = R.id.fab_position_barrier;
                            Barrier fabPositionBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
                            if (fabPositionBarrier != null) {
                                id = R.id.group_swipe_actions;
                                // A constraint Group: setting its visibility changes every view it
                                // references, and the layout, not this class, lists those views.
                                Group groupSwipeActions = (Group) ViewBindings.findChildViewById(rootView, id);
                                if (groupSwipeActions != null) {
                                    id = R.id.label_density;
                                    TextView labelDensity = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (labelDensity != null) {
                                        id = R.id.label_fab_position;
                                        TextView labelFabPosition = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (labelFabPosition != null) {
                                            id = R.id.label_left_swipe;
                                            TextView labelLeftSwipe = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (labelLeftSwipe != null) {
                                                id = R.id.label_right_swipe;
                                                TextView labelRightSwipe = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (labelRightSwipe != null) {
                                                    id = R.id.label_sort_order;
                                                    TextView labelSortOrder = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (labelSortOrder != null) {
                                                        id = R.id.label_task_count;
                                                        TextView labelTaskCount = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (labelTaskCount != null) {
                                                            id = R.id.label_theme;
                                                            TextView labelTheme = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (labelTheme != null) {
                                                                id = R.id.left_swipe_action;
                                                                // leftSwipeAction and rightSwipeAction are Buttons,
                                                                // later also exposed as leftSwipeButton and
                                                                // rightSwipeButton.
                                                                Button leftSwipeAction = (Button) ViewBindings.findChildViewById(rootView, id);
                                                                if (leftSwipeAction != null) {
                                                                    id = R.id.left_swipe_barrier;
                                                                    Barrier leftSwipeBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
                                                                    if (leftSwipeBarrier != null) {
                                                                        id = R.id.radio_density;
                                                                        // radioDensity is a MaterialButtonToggleGroup, while
                                                                        // densityComfortable and densityCompact are looked
                                                                        // up separately as plain Buttons.
                                                                        MaterialButtonToggleGroup radioDensity = (MaterialButtonToggleGroup) ViewBindings.findChildViewById(rootView, id);
                                                                        if (radioDensity != null) {
                                                                            id = R.id.radio_theme;
                                                                            MaterialButtonToggleGroup radioTheme = (MaterialButtonToggleGroup) ViewBindings.findChildViewById(rootView, id);
                                                                            if (radioTheme != null) {
                                                                                id = R.id.right_swipe_action;
                                                                                Button rightSwipeAction = (Button) ViewBindings.findChildViewById(rootView, id);
                                                                                if (rightSwipeAction != null) {
                                                                                    id = R.id.right_swipe_barrier;
                                                                                    Barrier rightSwipeBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (rightSwipeBarrier != null) {
                                                                                        id = R.id.show_task_count;
                                                                                        // This is android.widget.Switch, the framework
                                                                                        // class, so a layout element of another switch type
                                                                                        // fails the cast.
                                                                                        Switch showTaskCount = (Switch) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (showTaskCount != null) {
                                                                                            id = R.id.sort_order_barrier;
                                                                                            Barrier sortOrderBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (sortOrderBarrier != null) {
                                                                                                id = R.id.task_count_barrier;
                                                                                                Barrier taskCountBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (taskCountBarrier != null) {
                                                                                                    id = R.id.theme_barrier;
                                                                                                    Barrier themeBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (themeBarrier != null) {
                                                                                                        id = R.id.theme_dark;
                                                                                                        Button themeDark = (Button) ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (themeDark != null) {
                                                                                                            id = R.id.theme_light;
                                                                                                            Button themeLight = (Button) ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (themeLight != null) {
                                                                                                                id = R.id.theme_system;
                                                                                                                // themeSystem is also exposed as systemThemeButton;
                                                                                                                // themeDark and themeLight have no second name.
                                                                                                                Button themeSystem = (Button) ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (themeSystem != null) {
                                                                                                                    id = R.id.vertical_label_barrier;
                                                                                                                    // Last lookup: reaching its null check means the
                                                                                                                    // twenty-seven before it all succeeded.
                                                                                                                    Barrier verticalLabelBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (verticalLabelBarrier != null) {
                                                                                                                        // rootView is cast to ConstraintLayout and passed
                                                                                                                        // twice, as the root and as listAppearanceRoot. A
                                                                                                                        // root of another ViewGroup type that still held
                                                                                                                        // every ID would throw ClassCastException here.
                                                                                                                        return new DialogListAppearanceSettingsBinding((ConstraintLayout) rootView, currentSortOrder, densityBarrier, densityComfortable, densityCompact, fabPositionAction, fabPositionBarrier, groupSwipeActions, labelDensity, labelFabPosition, labelLeftSwipe, labelRightSwipe, labelSortOrder, labelTaskCount, labelTheme, leftSwipeAction, leftSwipeBarrier, (ConstraintLayout) rootView, radioDensity, radioTheme, rightSwipeAction, rightSwipeBarrier, showTaskCount, sortOrderBarrier, taskCountBarrier, themeBarrier, themeDark, themeLight, themeSystem, verticalLabelBarrier);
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
        // Reached from any failed lookup. getResourceName turns the int id into its full resource
        // name, which the NullPointerException carries, for example naming radio_theme when that
        // view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
