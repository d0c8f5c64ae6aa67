/*
 * Makes sure a Dropbox session is in place each time a splash-style screen resumes, then hands
 * control to the subclass through onAuthChecked. The subclass reports its storage provider. For
 * Dropbox, SessionHelper.loginIfNeeded runs first, and on success the stored auth state goes to
 * DropboxTokens and the account id from the auth result is kept in preferences.
 */
package app.dropbox;

import android.content.Context;
import android.content.SharedPreferences;

import app.base.SplashScreenActivity;

import com.dropbox.core.android.Auth;
import com.dropbox.core.android.AuthActivity;

import java.util.Objects;

import net.c306.ttsuper.providers.StorageProvider;

import app.store.AppPrefs;

public abstract class DropboxBaseActivity extends SplashScreenActivity {
    public abstract StorageProvider.ProviderType getProviderType();

    public abstract void onAuthChecked();

    @Override
    public void onResume() {
        super.onResume();
        // Other providers need no Dropbox check, so the subclass is told at once and nothing else
        // runs.
        if (getProviderType() != StorageProvider.ProviderType.DROPBOX) {
            onAuthChecked();
            return;
        }
        DropboxProvider.SessionHelper sessionHelper = DropboxProvider.Companion;
        Context applicationContext = getApplicationContext();
        // Passing true lets loginIfNeeded adopt a credential just returned by the auth flow. When
        // it returns false nothing is saved, but onAuthChecked still runs below.
        if (sessionHelper.loginIfNeeded(applicationContext, true)) {
            AppPrefs.Factory factory = AppPrefs.factory;
            Context applicationContext2 = getApplicationContext();
            AppPrefs instance = factory.getInstance(applicationContext2);
            DropboxTokens.saveCredentials(instance.getAuthState());
            // Account id handed back by the Dropbox auth flow, if any
            String credentials = Auth.getDbxCredential() == null ? null : AuthActivity.result.getStringExtra("UID");
            AppPrefs appPrefs = instance;
            String string = appPrefs.getPrefs().getString("dropbox_account_id", (String) null);
            // Writes only a present id that differs from the stored one: stored "a" and returned
            // "a" leaves preferences untouched.
            if (credentials != null && !Objects.equals(credentials, string)) {
                SharedPreferences.Editor edit = appPrefs.getPrefs().edit();
                edit.putString("dropbox_account_id", credentials);
                edit.apply();
            }
        }
        onAuthChecked();
    }
}
