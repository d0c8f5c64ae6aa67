/*
 * Reacts to the login screen's live data, with kind fixed at construction choosing the reaction: 0
 * shows or hides the progress bar from a Boolean, 1 takes user details and, during a login with a
 * provider selected, stores the account and provider and sets loginSucceeded, and any other kind
 * hides and disables the action button while its Boolean is true. Kind 1 depends on
 * LoginClickListener having set loginInProgress and selectedProvider before userDetails changes.
 */
package app.login.background;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.lifecycle.Observer;

import com.google.android.material.button.MaterialButton;

import app.billing.ui.FragmentLoginBinding;

import net.c306.ttsuper.providers.StorageProvider;
import net.c306.ttsuper.utility.Utils;
import net.c306.ttsuper.view.ui.login.LoginFragment;

import app.store.AppPrefs;

/** Observers of the login screen's live data, chosen by {@code kind}. */
public final class LoginObserver implements Observer {
    public final int kind;
    public final LoginFragment fragment;

    public LoginObserver(LoginFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                LoginFragment fragment = this.fragment;
                // The cast is unchecked, so kind 0 must observe Boolean data; a null value would
                // throw on booleanValue.
                Boolean bool = (Boolean) obj;
                int defaultFlags = LoginFragment.DEFAULT_FLAGS;
                if (bool.booleanValue()) {
                    // ContentLoadingProgressBar delays show and holds hide for a minimum time,
                    // which stops the bar flickering when loading ends quickly.
                    FragmentLoginBinding fragmentLoginBinding = fragment.binding;
                    ((ContentLoadingProgressBar) fragmentLoginBinding.progressBar).show();
                } else {
                    FragmentLoginBinding fragmentLoginBinding2 = fragment.binding;
                    ((ContentLoadingProgressBar) fragmentLoginBinding2.progressBar).hide();
                }
                break;
            case 1:
                LoginFragment fragment2 = this.fragment;
                Utils.UserDetails userDetails = (Utils.UserDetails) obj;
                int defaultFlags2 = LoginFragment.DEFAULT_FLAGS;
                Boolean inProgress = fragment2.getActivityViewModel().loginInProgress.getValue();
                // A null loginInProgress counts as not logging in, so details posted before any
                // login began are ignored.
                Boolean isLoggingIn = Boolean.valueOf(inProgress == null ? false : inProgress.booleanValue());
                StorageProvider.ProviderType providerType = fragment2.getActivityViewModel().selectedProvider.getValue();
                // A null userDetails would throw here on isEmpty, and empty details are skipped
                // without saving anything.
                if (isLoggingIn.booleanValue() && providerType != null && !userDetails.isEmpty()) {
                    AppPrefs.factory.getInstance(fragment2.requireContext()).saveDropboxAccount(userDetails);
                    // The chosen provider is saved with the account, so the main screen opens on it
                    AppPrefs.factory.getInstance(fragment2.requireContext()).saveProviderType(providerType);
                    fragment2.getActivityViewModel().loginSucceeded.setValue(Boolean.TRUE);
                }
                break;
            default:
                LoginFragment fragment3 = this.fragment;
                Boolean bool2 = (Boolean) obj;
                int defaultFlags3 = LoginFragment.DEFAULT_FLAGS;
                FragmentLoginBinding fragmentLoginBinding3 = fragment3.binding;
                ((MaterialButton) fragmentLoginBinding3.actionButton).setEnabled(!bool2.booleanValue());
                FragmentLoginBinding fragmentLoginBinding4 = fragment3.binding;
                ((MaterialButton) fragmentLoginBinding4.actionButton).setVisibility(bool2.booleanValue() ? 4 : 0);
                break;
        }
    }
}
