/*
 * Binds the quick-add-task layout to typed view fields. inflate builds the tree, and bind looks up
 * nine required children in a fixed order before calling the private constructor, which also
 * stores the edit text under a second name. A missing child stops the chain at that view and
 * raises a NullPointerException naming its ID, so a binding never holds a null view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.c306.ttsuper.R;
import net.c306.ttsuper.view.customViews.ActionEditText;

/** View binding of R.layout.fragment_quick_add_task. */
public final class FragmentQuickAddTaskBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageButton qafRecurringButton;
    public final ImageButton quickAddTaskClearPrefillButton;
    public final ImageButton quickAddTaskDueDateButton;
    public final ActionEditText quickAddTaskEditText;
    public final ImageButton quickAddTaskOpenInActivityButton;
    public final ImageButton quickAddTaskPriorityButton;
    public final ImageButton quickAddTaskProjectsButton;
    public final ImageButton quickAddTaskSubmitAsCompletedButton;
    public final ImageButton quickAddTaskSubmitButton;
    /**
     * Alias of quickAddTaskEditText: the constructor assigns the same ActionEditText to both
     * fields, and bind does no separate lookup for it.
     */
    public final ActionEditText taskInput;

    /**
     * Private, so instances only come from bind. It takes nine child views plus the root, one
     * fewer than the ten public view fields, because taskInput reuses the edit text argument.
     */
    private FragmentQuickAddTaskBinding(LinearLayout rootView, ImageButton qafRecurringButton, ImageButton quickAddTaskClearPrefillButton, ImageButton quickAddTaskDueDateButton, ActionEditText quickAddTaskEditText, ImageButton quickAddTaskOpenInActivityButton, ImageButton quickAddTaskPriorityButton, ImageButton quickAddTaskProjectsButton, ImageButton quickAddTaskSubmitAsCompletedButton, ImageButton quickAddTaskSubmitButton) {
        this.rootView = rootView;
        this.qafRecurringButton = qafRecurringButton;
        this.quickAddTaskClearPrefillButton = quickAddTaskClearPrefillButton;
        this.quickAddTaskDueDateButton = quickAddTaskDueDateButton;
        this.quickAddTaskEditText = quickAddTaskEditText;
        this.quickAddTaskOpenInActivityButton = quickAddTaskOpenInActivityButton;
        this.quickAddTaskPriorityButton = quickAddTaskPriorityButton;
        this.quickAddTaskProjectsButton = quickAddTaskProjectsButton;
        this.quickAddTaskSubmitAsCompletedButton = quickAddTaskSubmitAsCompletedButton;
        this.quickAddTaskSubmitButton = quickAddTaskSubmitButton;
        // Both fields point at one view, so a listener or text set through either one is seen
        // through the other.
        this.taskInput = quickAddTaskEditText;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates without a parent, leaving the root detached and without parent-derived layout
     * parameters.
     */
    public static FragmentQuickAddTaskBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is inflated unattached and then added by hand only when asked; a null parent with
     * attachToParent true fails in addView.
     */
    public static FragmentQuickAddTaskBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_quick_add_task, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentQuickAddTaskBinding bind(View rootView) {
        // Tracks the ID being looked up, so the error after the chain reports exactly the view
        // that was absent.
        int id;
        id = R.id.qaf_recurring_button;
        ImageButton qafRecurringButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
        if (qafRecurringButton != null) {
            id = R.id.quick_add_task_clear_prefill_button;
            ImageButton quickAddTaskClearPrefillButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (quickAddTaskClearPrefillButton != null) {
                id = R.id.quick_add_task_due_date_button;
                ImageButton quickAddTaskDueDateButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                if (quickAddTaskDueDateButton != null) {
                    id = R.id.quick_add_task_edit_text;
                    // The cast assumes the layout declares this ID as an ActionEditText; a view of
                    // another type there throws ClassCastException rather than the missing-view
                    // error.
                    ActionEditText quickAddTaskEditText = (ActionEditText) ViewBindings.findChildViewById(rootView, id);
                    if (quickAddTaskEditText != null) {
                        id = R.id.quick_add_task_open_in_activity_button;
                        ImageButton quickAddTaskOpenInActivityButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                        if (quickAddTaskOpenInActivityButton != null) {
                            id = R.id.quick_add_task_priority_button;
                            ImageButton quickAddTaskPriorityButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                            if (quickAddTaskPriorityButton != null) {
                                id = R.id.quick_add_task_projects_button;
                                ImageButton quickAddTaskProjectsButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                                if (quickAddTaskProjectsButton != null) {
                                    id = R.id.quick_add_task_submit_as_completed_button;
                                    ImageButton quickAddTaskSubmitAsCompletedButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                                    if (quickAddTaskSubmitAsCompletedButton != null) {
                                        id = R.id.quick_add_task_submit_button;
                                        ImageButton quickAddTaskSubmitButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                                        if (quickAddTaskSubmitButton != null) {
                                            // Reached only when all nine lookups are non-null; the
                                            // root cast fails if the layout's top view is not a
                                            // LinearLayout.
                                            return new FragmentQuickAddTaskBinding((LinearLayout) rootView, qafRecurringButton, quickAddTaskClearPrefillButton, quickAddTaskDueDateButton, quickAddTaskEditText, quickAddTaskOpenInActivityButton, quickAddTaskPriorityButton, quickAddTaskProjectsButton, quickAddTaskSubmitAsCompletedButton, quickAddTaskSubmitButton);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if the recurring, clear-prefill and due-date buttons exist but the edit text
        // does not, id still holds R.id.quick_add_task_edit_text here, and the exception message
        // names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
