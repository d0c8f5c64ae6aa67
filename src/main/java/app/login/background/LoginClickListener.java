/*
 * Handles taps on the login screen's storage-provider buttons, with each instance fixed to one
 * branch by kind at construction: 0 starts Dropbox sign-in, 1 launches Google sign-in, 2 picks
 * local storage, and any other value picks file storage. Every branch first writes its provider
 * into the activity view model's selectedProvider, which LoginObserver later reads when user
 * details arrive, to decide whether to save the login. The two remote branches raise the loading
 * flag and disable the buttons before handing off, so another tap can't start a second flow while
 * one is pending.
 */
package app.login.background;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.navigation.fragment.NavHostFragment;

import com.dropbox.core.android.AuthActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.android.Auth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;


import net.c306.ttsuper.R;
import net.c306.ttsuper.providers.StorageProvider;
import net.c306.ttsuper.utility.Utils;
import net.c306.ttsuper.view.ui.login.LoginFragment;

import app.store.AppPrefs;

/** Click handlers of the login screen, chosen by {@code kind}. */
public final class LoginClickListener implements View.OnClickListener {
    /**
     * Values other than 0, 1 and 2 all fall to the file-storage branch, so an unexpected kind acts
     * as the file button instead of failing.
     */
    public final int kind;
    public final LoginFragment fragment;

    public LoginClickListener(LoginFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                LoginFragment fragment = this.fragment;
                int defaultFlags = LoginFragment.DEFAULT_FLAGS;
                fragment.getActivityViewModel().selectedProvider.setValue(StorageProvider.ProviderType.DROPBOX);
                // The loading flag drives the progress bar through LoginObserver kind 0.
                fragment.getStateViewModel().isLoading.setValue(Boolean.TRUE);
                fragment.setButtonsEnabled(false);
                final Context context = fragment.requireContext();
                DbxRequestConfig requestConfig = DbxRequestConfig.newBuilder("TodoTxtSuper/0.0").build();
                // The Dropbox redirect must resolve to exactly one activity of this app; the SDK
                // checks this before the PKCE flow starts, with an offline (refresh) token.
                Auth.startOAuth2PKCE(context, "YOUR_APP_KEY", requestConfig);
                break;
            case 1:
                LoginFragment fragment2 = this.fragment;
                int defaultFlags2 = LoginFragment.DEFAULT_FLAGS;
                fragment2.getActivityViewModel().selectedProvider.setValue(StorageProvider.ProviderType.DRIVE);
                fragment2.getStateViewModel().isLoading.setValue(Boolean.TRUE);
                fragment2.setButtonsEnabled(false);
                // Google sign-in is started from the host activity, not the fragment, so the
                // result arrives in the activity's onActivityResult under request code 5345, and
                // the handler there must check for that same number.
                ComponentActivity componentActivityRequireActivity = fragment2.requireActivity();
                // Asks for the account's email on top of the default sign-in scopes.
                GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
                componentActivityRequireActivity.startActivityForResult(GoogleSignIn.getClient(componentActivityRequireActivity, signInOptions).getSignInIntent(), 5345);
                break;
            case 2:
                LoginFragment fragment3 = this.fragment;
                int defaultFlags3 = LoginFragment.DEFAULT_FLAGS;
                fragment3.getActivityViewModel().selectedProvider.setValue(StorageProvider.ProviderType.LOCAL);
                // Local storage needs no remote sign-in, so this goes straight to the user-details
                // screen with an empty argument bundle and no loading state.
                NavHostFragment.findNavController(fragment3).navigate(R.id.action_getUserDetails, new Bundle(), null);
                break;
            default:
                LoginFragment fragment4 = this.fragment;
                int defaultFlags4 = LoginFragment.DEFAULT_FLAGS;
                MutableLiveData<StorageProvider.ProviderType> providerLiveData = fragment4.getActivityViewModel().selectedProvider;
                StorageProvider.ProviderType providerType = StorageProvider.ProviderType.FILE;
                providerLiveData.setValue(providerType);
                // Boolean.TRUE.equals counts a null hasFileAccess as false, so an unset value also
                // leads to the user-details screen.
                if (Boolean.TRUE.equals(fragment4.getActivityViewModel().hasFileAccess.getValue())) {
                    // loginInProgress must be set before userDetails: setValue on the main thread
                    // notifies observers at once, and LoginObserver kind 1 ignores new details
                    // unless a login is already in progress.
                    fragment4.getActivityViewModel().loginInProgress.setValue(Boolean.TRUE);
                    MutableLiveData<Utils.UserDetails> userDetailsLiveData = fragment4.getActivityViewModel().userDetails;
                    AppPrefs.Factory factory = AppPrefs.factory;
                    Context context2 = view.getContext();
                    // Loads the account stored in AppPrefs for the FILE provider, using the tapped
                    // view's context.
                    userDetailsLiveData.setValue(factory.getInstance(context2).getProviderAccount(providerType));
                } else {
                    NavHostFragment.findNavController(fragment4).navigate(R.id.action_getUserDetails, new Bundle(), null);
                }
                break;
        }
    }
}
