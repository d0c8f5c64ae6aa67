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
import androidx.lifecycle.d0_2;
import androidx.navigation.fragment.NavHostFragment;

import com.dropbox.core.android.AuthActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import i2.l_2;
import i2.x_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import k2.f_2;

import net.c306.ttsuper.R;
import net.c306.ttsuper.providers.StorageProvider;
import net.c306.ttsuper.utility.Utils;
import net.c306.ttsuper.view.ui.login.LoginFragment;

import app.store.AppPrefs;

/** Click handlers of the login screen, chosen by {@code kind}. */
public final class LoginClickListener implements View.OnClickListener {
    /**
     * Selects the handler: 0 Dropbox, 1 Drive, 2 local storage, any other value the file provider.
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
                // Provider, loading state and disabled buttons are set before the sign-in flow
                // starts.
                fragment.getActivityViewModel().selectedProvider.l(StorageProvider.ProviderType.DROPBOX);
                fragment.getStateViewModel().isLoading.l(Boolean.TRUE);
                fragment.setButtonsEnabled(false);
                final Context context = fragment.requireContext();
                l_2 requestConfig = new l_2("TodoTxtSuper/0.0", null, f_2.e, 0);
                final x_2 tokenAccessType = x_2.OFFLINE;
                AuthActivity.c_2 authCompanion = AuthActivity.v;
                Intent intent = new Intent("android.intent.action.VIEW");
                // Probe intent with the redirect scheme, used only to see which activities would
                // receive the Dropbox reply.
                intent.setData(Uri.parse("db-YOUR_APP_KEY://1/connect"));
                // The Dropbox redirect must resolve to exactly one activity of this app.
                List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
                // No receiver means a broken manifest, so this throws instead of starting a flow
                // that could never return.
                if (resolveInfos == null || resolveInfos.size() == 0) {
                    throw new IllegalStateException("URI scheme in your app's manifest is not set up correctly. You should have a " + AuthActivity.class.getName() + " with the scheme: db-YOUR_APP_KEY");
                }
                boolean canAuthenticate = false;
                // With several receivers only a dialog is shown and authentication never starts.
                if (resolveInfos.size() > 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Security alert");
                    builder.setMessage("Another app on your phone may be trying to pose as the app you are currently using. The malicious app can't access your account, but linking to Dropbox has been disabled as a precaution. Please contact support@dropbox.com.");
                    builder.setPositiveButton("OK", new DismissClickListener());
                    builder.show();
                } else {
                    ResolveInfo resolveInfo = resolveInfos.get(0);
                    // The single receiver must belong to this package, otherwise this throws.
                    if (resolveInfo == null || resolveInfo.activityInfo == null || !context.getPackageName().equals(resolveInfo.activityInfo.packageName)) {
                        throw new IllegalStateException("There must be a " + AuthActivity.class.getName() + " within your app's package registered for your URI scheme (db-YOUR_APP_KEY). However, it appears that an activity in a different package is registered for that scheme instead. If you have multiple apps that all want to use the same accesstoken pair, designate one of them to do authentication and have the other apps launch it and then retrieve the token pair from it.");
                    }
                    canAuthenticate = true;
                }
                if (canAuthenticate) {
                    // AuthActivity is configured through this static call before it starts, since
                    // the intent below carries no extras.
                    AuthActivity.e("YOUR_APP_KEY", null, null, null, null, "1", tokenAccessType, requestConfig, null, null, null);
                    Intent authIntent = new Intent(context, (Class<?>) AuthActivity.class);
                    if (!(context instanceof Activity)) {
                        // 268435456 is FLAG_ACTIVITY_NEW_TASK, required when starting an activity
                        // from a context that is not an Activity.
                        authIntent.addFlags(268435456);
                    }
                    context.startActivity(authIntent);
                }
                break;
            case 1:
                LoginFragment fragment2 = this.fragment;
                int defaultFlags2 = LoginFragment.DEFAULT_FLAGS;
                fragment2.getActivityViewModel().selectedProvider.l(StorageProvider.ProviderType.DRIVE);
                fragment2.getStateViewModel().isLoading.l(Boolean.TRUE);
                fragment2.setButtonsEnabled(false);
                ComponentActivity componentActivityRequireActivity = fragment2.requireActivity();
                GoogleSignInOptions googleSignInOptions = GoogleSignInOptions.y;
                new HashSet();
                new HashMap();
                Objects.requireNonNull(googleSignInOptions, "null reference");
                // Rebuilds the default sign-in options field by field so the scope set can be
                // changed on a copy.
                HashSet scopes = new HashSet(googleSignInOptions.j);
                boolean serverAuthCodeRequested = googleSignInOptions.m;
                boolean forceCodeForRefreshToken = googleSignInOptions.n;
                boolean idTokenRequested = googleSignInOptions.l;
                String serverClientId = googleSignInOptions.o;
                Account account = googleSignInOptions.k;
                String hostedDomain = googleSignInOptions.p;
                Map<Integer, i3.a_2> extensions = GoogleSignInOptions.o(googleSignInOptions.q);
                String logSessionId = googleSignInOptions.r;
                scopes.add(GoogleSignInOptions.u);
                // When x is present, w is removed, so the two never appear together.
                if (scopes.contains(GoogleSignInOptions.x)) {
                    Scope scope = GoogleSignInOptions.w;
                    if (scopes.contains(scope)) {
                        scopes.remove(scope);
                    }
                }
                // The v scope is added only when an ID token is requested and either no account is
                // set or scopes exist.
                if (idTokenRequested && (account == null || !scopes.isEmpty())) {
                    scopes.add(GoogleSignInOptions.v);
                }
                GoogleSignInOptions signInOptions = new GoogleSignInOptions(3, new ArrayList(scopes), account, idTokenRequested, serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId, hostedDomain, extensions, logSessionId);
                // The sign-in result comes back to the activity under request code 5345, which its
                // result handler must match.
                componentActivityRequireActivity.startActivityForResult(new h3.a_2(componentActivityRequireActivity, signInOptions).c(), 5345);
                break;
            case 2:
                LoginFragment fragment3 = this.fragment;
                int defaultFlags3 = LoginFragment.DEFAULT_FLAGS;
                fragment3.getActivityViewModel().selectedProvider.l(StorageProvider.ProviderType.LOCAL);
                // Local storage skips the loading state and goes straight to entering user
                // details.
                NavHostFragment.findNavController(fragment3).navigate(R.id.action_getUserDetails, new Bundle(), null);
                break;
            default:
                LoginFragment fragment4 = this.fragment;
                int defaultFlags4 = LoginFragment.DEFAULT_FLAGS;
                d0_2<StorageProvider.ProviderType> providerLiveData = fragment4.getActivityViewModel().selectedProvider;
                StorageProvider.ProviderType providerType = StorageProvider.ProviderType.FILE;
                providerLiveData.l(providerType);
                // Only an explicit TRUE counts as access; null or false sends the user to the
                // details screen.
                if (Boolean.TRUE.equals(fragment4.getActivityViewModel().hasFileAccess.d())) {
                    // loginInProgress is set before userDetails, because observers such as
                    // LoginObserver kind 1 act only while it is true.
                    fragment4.getActivityViewModel().loginInProgress.l(Boolean.TRUE);
                    d0_2<Utils.UserDetails> userDetailsLiveData = fragment4.getActivityViewModel().userDetails;
                    AppPrefs.Factory factory = AppPrefs.factory;
                    Context context2 = view.getContext();
                    userDetailsLiveData.l(factory.getInstance(context2).getProviderAccount(providerType));
                } else {
                    NavHostFragment.findNavController(fragment4).navigate(R.id.action_getUserDetails, new Bundle(), null);
                }
                break;
        }
    }
}
