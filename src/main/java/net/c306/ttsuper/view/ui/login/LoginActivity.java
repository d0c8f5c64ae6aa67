/*
 * Runs storage sign-in for the login screen and keeps the chosen provider and sign-in state in a
 * LoginViewModel that survives configuration changes. onAuthChecked checks Dropbox or Google
 * sign-in according to the current provider and updates provider and signedIn. onLoginRequested
 * either asks for task file locations in TaskFileLocationActivity or finishes with RESULT_OK, and
 * the location screen's result is passed straight back to this activity's caller. onCreate
 * registers an observer on the finished value.
 */
package net.c306.ttsuper.view.ui.login;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelLazy;

import app.dropbox.DropboxBaseActivity;
import app.dropbox.DropboxProvider;
import app.store.AppPrefs;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import kotlin.Lazy;

import logging.AppLogger;

import net.c306.ttsuper.R;
import net.c306.ttsuper.providers.StorageProvider;
import net.c306.ttsuper.utility.Utils;
import net.c306.ttsuper.view.ui.taskFileLocation.TaskFileLocationActivity;

import observers.ConfigObserver;

import kotlin.jvm.internal.Reflection;

import kotlin.text.StringsKt;

public final class LoginActivity extends DropboxBaseActivity implements LoginFragment.LoginListener {
    //constants
    public static final int DEFAULT_FLAG = 0;

    /**
     * The view model comes from this activity's ViewModelStore on first use, so the same instance
     * is returned after recreation. getViewModel casts the untyped result.
     */
    public final Lazy viewModel$delegate = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(LoginViewModel.class),
            this::getViewModelStore, this::getDefaultViewModelProviderFactory);

    @Override
    public StorageProvider.ProviderType getProviderType() {
        // A null LiveData value is reported as NONE, so callers such as the switch in
        // onAuthChecked never see null.
        StorageProvider.ProviderType providerType = getViewModel().provider.getValue();
        return providerType == null ? StorageProvider.ProviderType.NONE : providerType;
    }

    /**
     * When loginIfNeeded returns true, called with false as its second argument, this marks
     * DROPBOX as the provider and signed in. Otherwise it leaves the model unchanged and returns
     * false.
     */
    public final boolean checkDropboxSignIn() {
        if (DropboxProvider.Companion.loginIfNeeded(getApplicationContext(), false)) {
            getViewModel().provider.setValue(StorageProvider.ProviderType.DROPBOX);
            getViewModel().signedIn.setValue(true);
            return true;
        }
        return false;
    }

    @Override
    public void onAuthChecked() {
        // Example: with provider NONE, a successful Dropbox check sets DROPBOX and the Drive check
        // is skipped; Drive is tried only if Dropbox fails. For DRIVE or DROPBOX, a failed check
        // resets the provider to NONE and signedIn to false. LOCAL changes nothing.
        switch (getProviderType()) {
            case DRIVE: {
                if (!checkDriveSignIn()) {
                    getViewModel().provider.setValue(StorageProvider.ProviderType.NONE);
                    getViewModel().signedIn.setValue(false);
                }
                break;
            }

            case NONE: {
                if (!checkDropboxSignIn() && !this.checkDriveSignIn()) {
                    AppLogger.INSTANCE.log("Not signed in anywhere");
                }
                break;
            }
            case LOCAL:
                AppLogger.INSTANCE.log("Nothing to do... shouldn't even arrive in loadData with Provider LOCAL");
                break;
            case DROPBOX:
                if (!checkDropboxSignIn()) {
                    getViewModel().provider.setValue(StorageProvider.ProviderType.NONE);
                    getViewModel().signedIn.setValue(false);
                }
                break;
        }
    }

    /**
     * Any last signed-in Google account counts as signed in and sets DRIVE. A null account returns
     * false and leaves the model as it was.
     */
    public final boolean checkDriveSignIn() {
        GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(this.getApplicationContext());

        if (googleSignInAccount == null) {
            AppLogger.INSTANCE.log("Not signed in to Google Drive");
        } else {
            AppLogger.INSTANCE.info("Currently signed in with account: " + googleSignInAccount.getEmail());
        }

        if (googleSignInAccount != null) {
            getViewModel().provider.setValue(StorageProvider.ProviderType.DRIVE);
            getViewModel().signedIn.setValue(true);
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void onLoginRequested() {
        AppPrefs appPrefs = AppPrefs.factory.getInstance(this.getApplicationContext());
        // Ask for the file locations unless both are already set
        String todoFileLocation = appPrefs.getDropboxTodoLocation();
        String doneFileLocation = appPrefs.getDropboxArchiveLocation();
        // If either location is blank, the user is sent to pick both locations. The request code
        // 2384 is matched again in onActivityResult.
        if(StringsKt.isBlank(todoFileLocation) || StringsKt.isBlank(doneFileLocation)) {
            Intent intent = new Intent(getApplicationContext(), TaskFileLocationActivity.class);
            startActivityForResult(intent, 2384);
            // The new screen slides in from the bottom while this one fades out.
            this.overridePendingTransition(R.anim.design_bottom_sheet_slide_in, R.anim.abc_fade_out);
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The location screen's result code and data are forwarded unchanged and this activity
        // finishes, so the caller sees that outcome directly. Other request codes go to the
        // superclass.
        if (requestCode == 2384) {
            setResult(resultCode, data);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fromLocalUser is copied from the intent only on first creation; after recreation the
        // retained view model already holds it.
        if (savedInstanceState == null){
            getViewModel().fromLocalUser.setValue(getIntent().getBooleanExtra("net.c306.ttsuper.intent_extra_login_from_local_user", false));
        }
        setContentView(R.layout.activity_login);

        // The observer is tied to this activity's lifecycle, so it stops receiving updates once
        // the activity is destroyed.
        getViewModel().finished.observe(this, new ConfigObserver(this));
    }

    public final LoginActivity.LoginViewModel getViewModel() {
        return (LoginActivity.LoginViewModel) this.viewModel$delegate.getValue();
    }

    /**
     * Holds login state as LiveData. It starts with NONE, empty user details and every flag false.
     */
    public static final class LoginViewModel extends ViewModel {
        public final MutableLiveData<StorageProvider.ProviderType> provider = new MutableLiveData<>(
                StorageProvider.ProviderType.NONE);
        public final MutableLiveData<Utils.UserDetails> userInfo = new MutableLiveData<>(
                new Utils.UserDetails());

        public final MutableLiveData<Boolean> signedIn = new MutableLiveData<>(false);

        public final MutableLiveData<Boolean> finished = new MutableLiveData<>(false);

        public final MutableLiveData<Boolean> fromLocalUser = new MutableLiveData<>(false);
        /**
         * These names are aliases, not new values: selectedProvider and providerType are the same
         * object as provider, and userDetails is userInfo, so a write through any name is seen
         * through all of them.
         */
        public final MutableLiveData<StorageProvider.ProviderType> selectedProvider = provider, providerType = provider;
        public final MutableLiveData<Utils.UserDetails> userDetails = userInfo;
        /**
         * navRequested is the same object as signedIn and loginSucceeded is finished, so the
         * sign-in checks above also set navRequested.
         */
        public final MutableLiveData<Boolean> navRequested = signedIn, loginSucceeded = finished;
        /**
         * submitted is the same object as loginInProgress, while loginFailed, hasFileAccess and
         * driveSetupPending are separate values, each starting false.
         */
        public final MutableLiveData<Boolean> loginInProgress = new MutableLiveData<>(false), submitted = loginInProgress, loginFailed = new MutableLiveData<>(false), hasFileAccess = new MutableLiveData<>(false), driveSetupPending = new MutableLiveData<>(false);
    }
}
