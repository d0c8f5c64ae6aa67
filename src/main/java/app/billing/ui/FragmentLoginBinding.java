/*
 * Gives the login screen typed access to its views without per-view lookups. inflate builds
 * R.layout.fragment_login and passes the root to bind. bind looks up each required child by id and
 * throws, naming the view, as soon as one is missing. The constructor runs only after every lookup
 * succeeds, so a binding built by bind has no null view fields. getRoot returns the
 * ConstraintLayout that bind was given.
 */
package app.billing.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.common.SignInButton;
import com.google.android.material.button.MaterialButton;

import net.c306.ttsuper.R;

/** View binding of R.layout.fragment_login. */
public final class FragmentLoginBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final Guideline bottomGuide;
    public final SignInButton driveLoginButton;
    public final MaterialButton dropboxLoginButton;
    public final MaterialButton localFileLoginButton;
    public final AppCompatTextView dropboxHelperLabel;
    public final MaterialButton loginLaterButton;
    public final AppCompatTextView localFileHelperLabel;
    public final ContentLoadingProgressBar progressSpinner;
    public final AppCompatTextView signInTitle;
    public final Guideline topGuide;
    /**
     * Second name for progressSpinner. The constructor stores the same view in both fields, so
     * there is one spinner, not two.
     */
    public final ContentLoadingProgressBar progressBar;
    /**
     * Second name for loginLaterButton. Both fields point at the login-later button, so a listener
     * set through either name lands on the same view.
     */
    public final MaterialButton actionButton;

    /**
     * Public, so a binding can also be built from views a caller already holds, without bind. It
     * takes no progressBar or actionButton argument because those fields are copied from
     * progressSpinner and loginLaterButton.
     */
    public FragmentLoginBinding(ConstraintLayout rootView, Guideline bottomGuide, SignInButton driveLoginButton, MaterialButton dropboxLoginButton, MaterialButton localFileLoginButton, AppCompatTextView dropboxHelperLabel, MaterialButton loginLaterButton, AppCompatTextView localFileHelperLabel, ContentLoadingProgressBar progressSpinner, AppCompatTextView signInTitle, Guideline topGuide) {
        this.rootView = rootView;
        this.bottomGuide = bottomGuide;
        this.driveLoginButton = driveLoginButton;
        this.dropboxLoginButton = dropboxLoginButton;
        this.localFileLoginButton = localFileLoginButton;
        this.dropboxHelperLabel = dropboxHelperLabel;
        this.loginLaterButton = loginLaterButton;
        this.localFileHelperLabel = localFileHelperLabel;
        this.progressSpinner = progressSpinner;
        this.signInTitle = signInTitle;
        this.topGuide = topGuide;
        this.progressBar = progressSpinner;
        this.actionButton = loginLaterButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached.
     */
    public static FragmentLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated with attachToRoot false and added by hand, so the binding
     * wraps the new root rather than parent. A non-null parent still supplies layout params.
     * attachToParent true needs a non-null parent, because addView is called on it.
     */
    public static FragmentLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup sits inside the previous one's null check, and id holds the id of the current
     * lookup. When a view is missing, the chain stops there and the exception names that view. The
     * ids are checked in alphabetical order of their names: if both drive_login_button and
     * top_guide were absent, only drive_login_button is reported.
     */
    public static FragmentLoginBinding bind(View rootView) {
        int id;
        id = R.id.bottom_guide;
        Guideline bottomGuide = (Guideline) ViewBindings.findChildViewById(rootView, id);
        if (bottomGuide != null) {
            id = R.id.drive_login_button;
            SignInButton driveLoginButton = (SignInButton) ViewBindings.findChildViewById(rootView, id);
            if (driveLoginButton != null) {
                id = R.id.dropbox_login_button;
                MaterialButton dropboxLoginButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                if (dropboxLoginButton != null) {
                    id = R.id.local_file_login_button;
                    MaterialButton localFileLoginButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                    if (localFileLoginButton != null) {
                        id = R.id.login_dropbox_helper_label;
                        AppCompatTextView dropboxHelperLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                        if (dropboxHelperLabel != null) {
                            id = R.id.login_later_button;
                            MaterialButton loginLaterButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                            if (loginLaterButton != null) {
                                id = R.id.login_local_file_helper_label;
                                AppCompatTextView localFileHelperLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                if (localFileHelperLabel != null) {
                                    id = R.id.login_progress_spinner;
                                    ContentLoadingProgressBar progressSpinner = (ContentLoadingProgressBar) ViewBindings.findChildViewById(rootView, id);
                                    if (progressSpinner != null) {
                                        id = R.id.sign_in_title;
                                        AppCompatTextView signInTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                        if (signInTitle != null) {
                                            id = R.id.top_guide;
                                            Guideline topGuide = (Guideline) ViewBindings.findChildViewById(rootView, id);
                                            if (topGuide != null) {
                                                // The root is cast to ConstraintLayout only after
                                                // all ten children are found. A root of another type
                                                // throws ClassCastException here instead of the
                                                // missing-view exception.
                                                return new FragmentLoginBinding((ConstraintLayout) rootView, bottomGuide, driveLoginButton, dropboxLoginButton, localFileLoginButton, dropboxHelperLabel, loginLaterButton, localFileHelperLabel, progressSpinner, signInTitle, topGuide);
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
        // getResourceName gives the full name in package:type/entry form, so a missing title
        // yields a message ending in id/sign_in_title rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
