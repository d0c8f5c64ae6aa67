/*
 * Builds a dialog with name and email fields for the user's details, prefilled from the
 * activity-scoped login view model that LoginFragment also uses. Each view is looked up by id; the
 * first missing one aborts creation with its resource name. The save button is handed to
 * ClickHandler along with the binding and this fragment. The view model lazy is resolved only when
 * onCreateDialog first reads it, after the fragment is attached.
 */
package net.c306.ttsuper.view.ui.login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;


import forms.DialogUserDetailsBinding;

import java.util.regex.Pattern;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import app.sorting.ClickHandler;

import net.c306.ttsuper.R;
import net.c306.ttsuper.utility.Utils;

import kotlin.text.Regex;

import androidx.viewbinding.ViewBindings;

public final class UserDetailsDialogFragment extends DialogFragment {
    public static final int DEFAULT_ID = 0;
    public final Lazy activityViewModel;

    public DialogUserDetailsBinding binding;

    /**
     * Wraps the platform's email address pattern in a regex, built once for each fragment
     * instance.
     */
    public final Regex emailValidator;

    public UserDetailsDialogFragment() {
        Pattern compile = Patterns.EMAIL_ADDRESS;
        this.emailValidator = new Regex(compile);
        // Resolved from the activity's store, so userInfo here is the same LiveData that
        // LoginFragment observes.
        this.activityViewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
                Reflection.getOrCreateKotlinClass(LoginActivity.LoginViewModel.class),
                new ActivityViewModelStoreProvider(this), this::getDefaultViewModelCreationExtras, new ActivityViewModelFactoryProvider(this));
    }

    /**
     * Same behaviour as the LoginFragment class of this name: it calls requireActivity, so it
     * fails if invoked before attach.
     */
    public static final class ActivityViewModelStoreProvider extends Lambda implements Function0 {
        public final Fragment fragment;

        @Override
        public Object invoke() {
            return fragment.requireActivity().getViewModelStore();
        }

        public ActivityViewModelStoreProvider(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }
    }

    /**
     * Supplies the activity's default factory, matching the store from
     * ActivityViewModelStoreProvider.
     */
    public static final class ActivityViewModelFactoryProvider extends Lambda implements Function0 {
        public final Fragment fragment;

        @Override
        public Object invoke() {
            return fragment.requireActivity().getDefaultViewModelProviderFactory();
        }

        public ActivityViewModelFactoryProvider(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }
    }

    public final LoginActivity.LoginViewModel getActivityViewModel() {
        return (LoginActivity.LoginViewModel) this.activityViewModel.getValue();
    }

    @Override
    @SuppressLint("InflateParams")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the AlertDialog supplies the container; the lint
        // suppression covers that null root.
        View inflate = getLayoutInflater().inflate(R.layout.dialog_user_details, null, false);
        // Look up each required view; the id of the first missing one is reported.
        int i = R.id.button_save_user_details;
        MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(inflate, R.id.button_save_user_details);
        if (materialButton != null) {
            i = R.id.edittext_user_email;
            TextInputEditText textInputEditText = (TextInputEditText) ViewBindings.findChildViewById(inflate, R.id.edittext_user_email);
            if (textInputEditText != null) {
                i = R.id.edittext_user_name;
                TextInputEditText textInputEditText2 = (TextInputEditText) ViewBindings.findChildViewById(inflate, R.id.edittext_user_name);
                if (textInputEditText2 != null) {
                    i = R.id.wrapper_user_email;
                    TextInputLayout textInputLayout = (TextInputLayout) ViewBindings.findChildViewById(inflate, R.id.wrapper_user_email);
                    if (textInputLayout != null) {
                        i = R.id.wrapper_user_name;
                        TextInputLayout textInputLayout2 = (TextInputLayout) ViewBindings.findChildViewById(inflate, R.id.wrapper_user_name);
                        if (textInputLayout2 != null) {
                            // The layout root must be a ConstraintLayout, or the cast throws
                            // ClassCastException.
                            DialogUserDetailsBinding binding = new DialogUserDetailsBinding((ConstraintLayout) inflate, materialButton, textInputEditText, textInputEditText2, textInputLayout, textInputLayout2);
                            this.binding = binding;
                            // The handler gets the binding so it can read both fields when the
                            // button is pressed.
                            materialButton.setOnClickListener(new ClickHandler(binding, this));
                            // Read once when the dialog is created; later changes to userInfo do
                            // not update fields already shown.
                            Utils.UserDetails userDetails = getActivityViewModel().userInfo.getValue();
                            // Prefills only when details exist and are not empty. For null or
                            // empty details the fields stay empty.
                            if (!(userDetails == null || userDetails.isEmpty())) {
                                this.binding.nameEditText.setText(userDetails.displayName);
                                this.binding.emailEditText.setText(userDetails.email);
                            }
                            // The dialog has no built-in buttons; saving goes only through the
                            // button in the inflated layout.
                            AlertDialog create = new AlertDialog.Builder(requireContext()).setView(this.binding.root).setTitle(getString(R.string.dialog_title_user_details)).create();
                            return create;
                        }
                    }
                }
            }
        }
        // i names the first view that was not found; for example, a missing email wrapper reports
        // R.id.wrapper_user_email.
        String resourceName = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
