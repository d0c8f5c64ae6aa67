/*
 * Binds the user details dialog layout. inflate creates the layout and passes its root to bind,
 * which looks up the save button, the two edit texts and their two input wrappers by id, then
 * builds the binding. A lookup that finds nothing stops the chain and throws a
 * NullPointerException naming the missing id. Several fields are aliases, so each edit text and
 * the root can be reached under more than one name.
 */
package forms;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.c306.ttsuper.R;

/** View binding of R.layout.dialog_user_details. */
public final class DialogUserDetailsBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final MaterialButton buttonSaveUserDetails;
    public final TextInputEditText edittextUserEmail;
    public final TextInputEditText edittextUserName;
    public final TextInputLayout wrapperUserEmail;
    public final TextInputLayout wrapperUserName;
    /**
     * root, emailEditText, nameEditText, emailInput and nameInput have no constructor arguments of
     * their own; the constructor points them at rootView, edittextUserEmail and edittextUserName,
     * so text set through one name shows under the others.
     */
    public final ConstraintLayout root;
    public final TextInputEditText emailEditText;
    public final TextInputEditText nameEditText;
    public final TextInputEditText emailInput;
    public final TextInputEditText nameInput;

    /**
     * Six arguments fill eleven fields: the five aliases are copied from the root and the two edit
     * texts.
     */
    public DialogUserDetailsBinding(ConstraintLayout rootView, MaterialButton buttonSaveUserDetails, TextInputEditText edittextUserEmail, TextInputEditText edittextUserName, TextInputLayout wrapperUserEmail, TextInputLayout wrapperUserName) {
        this.rootView = rootView;
        this.buttonSaveUserDetails = buttonSaveUserDetails;
        this.edittextUserEmail = edittextUserEmail;
        this.edittextUserName = edittextUserName;
        this.wrapperUserEmail = wrapperUserEmail;
        this.wrapperUserName = wrapperUserName;
        this.root = rootView;
        this.emailEditText = edittextUserEmail;
        this.nameEditText = edittextUserName;
        this.emailInput = edittextUserEmail;
        this.nameInput = edittextUserName;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static DialogUserDetailsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogUserDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so that bind receives the root itself, not the parent;
        // the parent is still used for the root's LayoutParams.
        View root = inflater.inflate(R.layout.dialog_user_details, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogUserDetailsBinding bind(View rootView) {
        // id tracks the latest lookup, so after a failed one it holds the id of the missing view;
        // if the save button is absent, for example, the message ends in
        // id/button_save_user_details.
        int id;
        id = R.id.button_save_user_details;
        MaterialButton buttonSaveUserDetails = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (buttonSaveUserDetails != null) {
            id = R.id.edittext_user_email;
            TextInputEditText edittextUserEmail = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (edittextUserEmail != null) {
                id = R.id.edittext_user_name;
                TextInputEditText edittextUserName = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                if (edittextUserName != null) {
                    id = R.id.wrapper_user_email;
                    TextInputLayout wrapperUserEmail = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                    if (wrapperUserEmail != null) {
                        id = R.id.wrapper_user_name;
                        TextInputLayout wrapperUserName = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                        if (wrapperUserName != null) {
                            // The root is cast to ConstraintLayout here, so a root of another type
                            // throws ClassCastException rather than the missing-view error.
                            return new DialogUserDetailsBinding((ConstraintLayout) rootView, buttonSaveUserDetails, edittextUserEmail, edittextUserName, wrapperUserEmail, wrapperUserName);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
