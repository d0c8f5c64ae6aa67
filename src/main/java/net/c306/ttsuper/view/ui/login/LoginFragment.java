/*
 * Shows the login screen's choice of storage sign-ins and connects its buttons and observers to
 * two view models: one scoped to the host activity and shared with other fragments of that
 * activity, and one private to this fragment. Both are resolved lazily, so no view model store is
 * touched until a getter first runs. onViewCreated must finish building the binding before
 * anything reads it; only then are click handlers and view-lifecycle observers attached. The host
 * context must implement LoginListener; it is held only between onAttach and onDetach.
 */
package net.c306.ttsuper.view.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.SignInButton;
import com.google.android.material.button.MaterialButton;


import app.login.background.LoginClickListener;
import app.login.background.LoginObserver;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import net.c306.ttsuper.R;
import net.c306.ttsuper.utility.Utils;

import observers.StateObserver;

import app.billing.ui.FragmentLoginBinding;

import androidx.viewbinding.ViewBindings;

public final class LoginFragment extends Fragment {
    public static final int DEFAULT_FLAGS = 0;
    /**
     * Resolved on first getValue from the activity's view model store, so it is the same instance
     * that UserDetailsDialogFragment gets for the same activity.
     */
    public final Lazy activityViewModel;

    /**
     * Kept in this fragment's own store, so it lives as long as the fragment and is not shared
     * with the activity.
     */
    public final Lazy stateViewModel;

    /**
     * Null until onViewCreated finds every required view; setButtonsEnabled dereferences it, so
     * calling that method earlier throws NullPointerException.
     */
    public FragmentLoginBinding binding;

    /**
     * Non-null only between onAttach and onDetach.
     */
    public LoginListener listener;

    public LoginFragment() {
        super(R.layout.fragment_login);
        // The lazies are only set up here; the providers call requireActivity, which throws before
        // attach, so nothing may read the view models until the fragment is attached.
        activityViewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
                Reflection.getOrCreateKotlinClass(LoginActivity.LoginViewModel.class),
                new ActivityViewModelStoreProvider(this), this::getDefaultViewModelCreationExtras, new ActivityViewModelFactoryProvider(this));
        // With no factory producer, the fragment's default factory builds the view model in the
        // fragment's own store.
        stateViewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
                Reflection.getOrCreateKotlinClass(LoginStateViewModel.class),
                new OwnerViewModelStoreProvider(new OwnerFragmentProvider(this)), this::getDefaultViewModelCreationExtras, null);
    }

    /**
     * Called by the lazy on first access; fails with IllegalStateException if the fragment is not
     * attached to an activity at that moment.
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
     * Pairs with ActivityViewModelStoreProvider so the factory and the store come from the same
     * activity.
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

    /**
     * Returns the fragment itself as the store owner for OwnerViewModelStoreProvider.
     */
    public static final class OwnerFragmentProvider extends Lambda implements Function0 {
        public final Fragment fragment;

        @Override
        public Object invoke() {
            return fragment;
        }

        public OwnerFragmentProvider(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }
    }

    public static final class OwnerViewModelStoreProvider extends Lambda implements Function0 {
        public final Function0 ownerProducer;

        @Override
        public Object invoke() {
            // Asks the producer for the owner on every call; any result that is not a
            // ViewModelStoreOwner throws ClassCastException.
            ViewModelStore viewModelStore = ((ViewModelStoreOwner) ownerProducer.invoke()).getViewModelStore();
            return viewModelStore;
        }

        public OwnerViewModelStoreProvider(Function0 function0) {
            super(0);
            this.ownerProducer = function0;
        }
    }

    public static final class LoginStateViewModel extends ViewModel {
        /**
         * Only signedIn takes this initializer; the other three are assigned in the constructor.
         */
        public final MutableLiveData<Boolean> buttonsEnabled, isLoading, showLoadingIndicator, signedIn = new MutableLiveData<>(false);

        public LoginStateViewModel() {
            MutableLiveData<Boolean> mutableLiveData = new MutableLiveData<>();
            mutableLiveData.setValue(Boolean.FALSE);
            buttonsEnabled = mutableLiveData;
            // The three names share one LiveData that starts at false. A value set through any of
            // them reaches every observer of all three; for example, setting isLoading to true
            // also sends true to the buttonsEnabled observer.
            isLoading = showLoadingIndicator = buttonsEnabled;
        }
    }

    /**
     * onAttach enforces that the host context implements this.
     */
    public interface LoginListener {
        void onLoginRequested();
    }

    public final LoginActivity.LoginViewModel getActivityViewModel() {
        // The first call creates or fetches the view model; later calls return the cached
        // instance.
        return (LoginActivity.LoginViewModel) activityViewModel.getValue();
    }

    public final LoginStateViewModel getStateViewModel() {
        return (LoginStateViewModel) stateViewModel.getValue();
    }

    /**
     * Changes only the three provider buttons. The login-later button stays as it is.
     */
    public final void setButtonsEnabled(boolean enabled) {
        binding.dropboxLoginButton.setEnabled(enabled);
        binding.localFileLoginButton.setEnabled(enabled);
        binding.driveLoginButton.setEnabled(enabled);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Look up each required view; the id of the first missing one is reported.
        int i = R.id.bottom_guide;
        Guideline bottomGuide = (Guideline) ViewBindings.findChildViewById(view, R.id.bottom_guide);
        if (bottomGuide != null) {
            i = R.id.drive_login_button;
            SignInButton driveLoginButton = (SignInButton) ViewBindings.findChildViewById(view, R.id.drive_login_button);
            if (driveLoginButton != null) {
                i = R.id.dropbox_login_button;
                MaterialButton dropboxLoginButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.dropbox_login_button);
                if (dropboxLoginButton != null) {
                    i = R.id.local_file_login_button;
                    MaterialButton localFileLoginButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.local_file_login_button);
                    if (localFileLoginButton != null) {
                        i = R.id.login_dropbox_helper_label;
                        AppCompatTextView dropboxHelperLabel = (AppCompatTextView) ViewBindings.findChildViewById(view,
                                R.id.login_dropbox_helper_label);
                        if (dropboxHelperLabel != null) {
                            i = R.id.login_later_button;
                            MaterialButton loginLaterButton = (MaterialButton) ViewBindings.findChildViewById(view,
                                    R.id.login_later_button);
                            if (loginLaterButton != null) {
                                i = R.id.login_local_file_helper_label;
                                AppCompatTextView localFileHelperLabel = (AppCompatTextView) ViewBindings.findChildViewById(view,
                                        R.id.login_local_file_helper_label);
                                if (localFileHelperLabel != null) {
                                    i = R.id.login_progress_spinner;
                                    ContentLoadingProgressBar progressSpinner = (ContentLoadingProgressBar) ViewBindings.findChildViewById(view,
                                            R.id.login_progress_spinner);
                                    if (progressSpinner != null) {
                                        i = R.id.sign_in_title;
                                        AppCompatTextView signInTitle = (AppCompatTextView) ViewBindings.findChildViewById(view,
                                                R.id.sign_in_title);
                                        if (signInTitle != null) {
                                            i = R.id.top_guide;
                                            Guideline topGuide = (Guideline) ViewBindings.findChildViewById(view,
                                                    R.id.top_guide);
                                            if (topGuide != null) {
                                                // All ten views were found. The cast requires the
                                                // layout root to be a ConstraintLayout and throws
                                                // ClassCastException otherwise.
                                                this.binding = new FragmentLoginBinding((ConstraintLayout) view, bottomGuide,
                                                        driveLoginButton, dropboxLoginButton, localFileLoginButton,
                                                        dropboxHelperLabel, loginLaterButton, localFileHelperLabel,
                                                        progressSpinner, signInTitle, topGuide);
                                                // The buttons start enabled. The buttonsEnabled
                                                // observer added next receives the stored value once
                                                // the view lifecycle becomes active.
                                                setButtonsEnabled(true);

                                                // Observers are bound to the view lifecycle, not the
                                                // fragment. They are removed when the view is
                                                // destroyed, so a recreated view does not stack
                                                // duplicates.
                                                getStateViewModel().buttonsEnabled.observe(getViewLifecycleOwner(), new LoginObserver(this, 0));

                                                FragmentLoginBinding binding = this.binding;

                                                // The index passed with the fragment picks each
                                                // button's handler: 0 dropbox, 1 drive, 2 local
                                                // file, 3 login later.
                                                binding.dropboxLoginButton.setOnClickListener(new LoginClickListener(this, 0));
                                                binding.driveLoginButton.setOnClickListener(new LoginClickListener(this, 1));
                                                binding.localFileLoginButton.setOnClickListener(new LoginClickListener(this, 2));
                                                binding.loginLaterButton.setOnClickListener(new LoginClickListener(this, 3));

                                                // Unlike the other observers, this one also receives
                                                // the root view.
                                                getActivityViewModel().navRequested.observe(getViewLifecycleOwner(), new StateObserver(this, view));

                                                getActivityViewModel().userInfo.observe(getViewLifecycleOwner(), new LoginObserver(this, 1));

                                                getActivityViewModel().loginFailed.observe(getViewLifecycleOwner(), new LoginObserver(this, 2));

                                                // A Google sign-in hands over its account as the user details, as the
                                                // Dropbox account fetch does, and the login goes on from there
                                                getActivityViewModel().driveSetupPending.observe(getViewLifecycleOwner(), pending -> {
                                                    // The account is read on every emission, including
                                                    // false. The block below runs only when setup is
                                                    // pending and a signed-in account exists.
                                                    GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(requireContext());
                                                    if (Boolean.TRUE.equals(pending) && account != null) {
                                                        // Clearing the flag first means a later delivery of
                                                        // the stored value, for example after the view is
                                                        // recreated, does not start the login a second time.
                                                        // The re-dispatch of false to this observer is
                                                        // ignored by the check above.
                                                        getActivityViewModel().driveSetupPending.setValue(false);
                                                        getActivityViewModel().loginInProgress.setValue(true);
                                                        // Null account fields become empty strings. For
                                                        // example, an account with a display name but no
                                                        // email or photo yields details of that name, "" and
                                                        // "".
                                                        getActivityViewModel().userDetails.setValue(new Utils.UserDetails(
                                                                account.getDisplayName() == null ? "" : account.getDisplayName(),
                                                                account.getEmail() == null ? "" : account.getEmail(),
                                                                account.getPhotoUrl() == null ? "" : account.getPhotoUrl().toString()));
                                                    }
                                                });
                                                // Returning here skips the missing-view error below.
                                                return;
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
        // i holds the id of the first lookup that returned null. If only the dropbox button is
        // absent, i is R.id.dropbox_login_button and its resource name goes into the message.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checked at attach so a host that lacks the interface fails at once, not at the first
        // login request.
        if (!(context instanceof LoginListener)) {
            throw new RuntimeException(context + " must implement LoginListener");
        }
        this.listener = (LoginListener) context;
    }

    @Override
    public void onDetach() {
        // Cleared before super.onDetach so the fragment keeps no reference to the departing
        // activity.
        this.listener = null;
        super.onDetach();
    }
}
