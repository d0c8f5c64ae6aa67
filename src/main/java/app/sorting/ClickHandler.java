/*
 * Handles clicks for three kinds of view, with the kind fixed by the constructor used. Kind 0 is a
 * sort-order row, which passes its SortOrder to the adapter's listener. Kind 1 is the user-details
 * dialog's submit button: it checks the name and e-mail fields and then either marks a field with
 * an error or publishes the details to the activity view model and closes the dialog. Any other
 * kind is a task, which is handed to onEdit. owner and item hold the two captured values and are
 * cast back in onClick according to kind.
 */
package app.sorting;

import android.view.View;
import com.google.android.material.textfield.TextInputEditText;
import forms.DialogUserDetailsBinding;
import app.detail.TaskActionListener;
import app.detail.TaskDetailAdapter;
import kotlin.jvm.internal.Intrinsics;
import net.c306.ttsuper.R;
import net.c306.ttsuper.sorting.SortOrder;
import net.c306.ttsuper.task.TodoTask;
import net.c306.ttsuper.utility.Utils;
import net.c306.ttsuper.view.ui.login.UserDetailsDialogFragment;
import kotlin.text.StringsKt;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value other than 0 or 1 falls to the task branch, which
     * only the third constructor sets up.
     */
    public final int kind;
    /**
     * The adapter, the dialog binding or the task listener, matching kind; the casts in onClick
     * depend on that pairing.
     */
    public final Object owner;
    public final Object item;

    public ClickHandler(SortOrderAdapter adapter, SortOrder p) {
        this.kind = 0;
        this.owner = adapter;
        this.item = p;
    }

    public ClickHandler(DialogUserDetailsBinding binding, UserDetailsDialogFragment fragment) {
        this.kind = 1;
        this.owner = binding;
        this.item = fragment;
    }

    public ClickHandler(TaskActionListener interactionListener, TodoTask task) {
        this.kind = 2;
        this.owner = interactionListener;
        this.item = task;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                SortOrderAdapter adapter = (SortOrderAdapter) this.owner;
                SortOrder p = (SortOrder) this.item;
                // checkNotNullParameter throws on null, so a handler built with a null adapter or
                // order fails here, at click time, not at construction.
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(p, "$item");
                adapter.listener.onSortOrderClicked(p);
                return;
            }
            case 1: {
                DialogUserDetailsBinding binding = (DialogUserDetailsBinding) this.owner;
                UserDetailsDialogFragment fragment = (UserDetailsDialogFragment) this.item;
                int defaultId = UserDetailsDialogFragment.DEFAULT_ID;
                Intrinsics.checkNotNullParameter(binding, "$this_with");
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                String name = String.valueOf(((TextInputEditText) binding.nameInput).getText());
                String email = String.valueOf(((TextInputEditText) binding.emailInput).getText());
                // The name is checked first, so when both fields are bad only the name error
                // shows. A name that is empty or only whitespace counts as blank.
                if (StringsKt.isBlank(name)) {
                    ((TextInputEditText) binding.nameInput).setError(fragment.getString(R.string.error_user_name_input));
                } else if (!StringsKt.isBlank(email) && !fragment.emailValidator.matches(email)) {
                    // The e-mail address is optional, but must be valid when given
                    ((TextInputEditText) binding.emailInput).setError("Invalid email address");
                } else {
                    // Reached only with a non-blank name and an e-mail that is blank or matches
                    // emailValidator, so the stored e-mail may be blank.
                    fragment.getActivityViewModel().submitted.setValue(Boolean.TRUE);
                    fragment.getActivityViewModel().userInfo.setValue(new Utils.UserDetails(name, email, ""));
                    fragment.dismiss();
                }
                return;
            }
            default: {
                TaskActionListener interactionListener = (TaskActionListener) this.owner;
                TodoTask task = (TodoTask) this.item;
                int itemType = TaskDetailAdapter.TaskDetailViewHolder.STATE;
                Intrinsics.checkNotNullParameter(interactionListener, "$interactionListener");
                Intrinsics.checkNotNullParameter(task, "$task");
                // The task captured at construction is passed on unchanged.
                interactionListener.onEdit(task);
                return;
            }
        }
    }
}
