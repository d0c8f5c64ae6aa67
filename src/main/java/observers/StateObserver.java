/*
 * Dispatches LiveData changes to one of three UI reactions, selected by the tag each constructor
 * sets along with the two objects the branch needs. Tag 0 loads a raw HTML resource into a
 * WebView. Tag 1 keeps a filter list and its empty-state switcher in step with the data. Tag 2
 * continues login after sign-in by storing the provider type and starting the provider-specific
 * next step. The incoming value is cast to Integer, List or Boolean according to the tag.
 */
package observers;

import android.view.View;
import android.webkit.WebView;
import android.widget.ViewSwitcher;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import databinding.FragmentFilterListBinding;

import filter.FilterAdapter;

import androidx.lifecycle.LifecycleOwnerKt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Objects;

import logging.AppLogger;

import app.login.background.FetchAccountDetails;

import net.c306.customcomponents.updatenotes.UpdateNotesFragment;
import net.c306.ttsuper.R;
import net.c306.ttsuper.filters.FiltersListFragment;
import net.c306.ttsuper.providers.StorageProvider;
import net.c306.ttsuper.view.ui.login.LoginFragment;

import app.store.AppPrefs;

import viewbinding.UpdateNotesBinding;

import kotlin.jvm.internal.Intrinsics;

public final class StateObserver implements Observer {
    // Selects which of the merged observer bodies runs.
    public final int tag;
    /**
     * target and owner hold the pair given to the constructor; each branch casts them to the types
     * that constructor accepted, so their order per tag matters.
     */
    public final Object target;
    public final Object owner;

    @Override
    public final void onChanged(Object p) {
        int i = tag;
        Integer res;

        switch (i) {
            case 0:
                UpdateNotesBinding binding = (UpdateNotesBinding) target;
                UpdateNotesFragment fragment = (UpdateNotesFragment) owner;
                res = (Integer) p;

                // A null resource id loads nothing; otherwise the resource is read whole as UTF-8
                // text through an 8192-char buffer and loaded as HTML with no base URL.
                if (res != null) {
                    WebView webview = (WebView)binding.webView;
                    InputStream rawResource = fragment.getResources().openRawResource(res);
                    Intrinsics.checkNotNullExpressionValue(rawResource, "resources.openRawResource(it)");

                    Charset charset = kotlin.text.Charsets.UTF_8;
                    InputStreamReader inputStreamReader = new InputStreamReader(rawResource, charset);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                    try {
                        webview.loadDataWithBaseURL(null,
                                kotlin.io.TextStreamsKt.readText(bufferedReader),
                                "text/html; charset=utf-8",
                                "UTF-8",
                                null);
                    } finally {
                        // The reader, and with it the raw resource stream, is closed even if
                        // loading throws; errors while closing are dropped.
                        try {
                            bufferedReader.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                break;

            case 1:
                FiltersListFragment filtersListFragment = (FiltersListFragment) target;
                FragmentFilterListBinding filtersBinding = (FragmentFilterListBinding) owner;
                List filters = (List) p;

                Intrinsics.checkNotNullParameter(filtersListFragment, "this$0");
                Intrinsics.checkNotNullParameter(filtersBinding, "$this_with");
                ViewSwitcher empty_screen_switcher = filtersBinding.viewSwitcherFilterList;

                Intrinsics.checkNotNullExpressionValue(empty_screen_switcher, "viewSwitcherFilterList");
                Intrinsics.checkNotNullExpressionValue(filters, "filters");

                // The switcher flips only when the shown child disagrees with the data. An empty
                // list while the empty view is not shown calls showNext, a non-empty list while it
                // is shown calls showPrevious, and a matching state leaves it alone.
                boolean currentlyShowingEmpty_screen = empty_screen_switcher.getCurrentView().getId() == R.id.empty_view_filter_list;

                if (filters.isEmpty() && !currentlyShowingEmpty_screen) {
                    empty_screen_switcher.showNext();
                }
                else if (!filters.isEmpty() && currentlyShowingEmpty_screen) {
                    empty_screen_switcher.showPrevious();
                }

                FilterAdapter adapter = filtersListFragment.getFilterAdapter();

                // A missing adapter throws NullPointerException before items is replaced; the
                // whole list is then redrawn with notifyDataSetChanged.
                Objects.requireNonNull(adapter);
                adapter.items = filters;
                adapter.notifyDataSetChanged();
                break;

            default:
                LoginFragment loginFragment = (LoginFragment) target;
                View view = (View) owner;
                Boolean isSignedIn = (Boolean) p;

                Intrinsics.checkNotNullParameter(loginFragment, "this$0");
                Intrinsics.checkNotNullParameter(view, "$view");

                Boolean setupComplete = true;
                // Anything but true, including null, counts as not signed in: the buttons are
                // re-enabled and signedIn is reset to false.
                if (!Intrinsics.areEqual(isSignedIn, setupComplete)) {
                    loginFragment.setButtonsEnabled(true);
                    loginFragment.getStateViewModel().signedIn.setValue(false);
                }
                else {
                    StorageProvider.ProviderType providerType = loginFragment.getActivityViewModel().providerType.getValue();

                    // A null provider type becomes NONE, and the type is saved to AppPrefs before
                    // the switch, so even NONE is stored.
                    if (providerType == null) {
                        providerType = StorageProvider.ProviderType.NONE;
                    }

                    Intrinsics.checkNotNullExpressionValue(providerType, "loginStateViewModel.prov…rovider.ProviderType.NONE");
                    AppPrefs appPrefs =
                        AppPrefs.factory.getInstance(view.getContext());
                    appPrefs.saveProviderType(providerType);

                    // Provider types without a case here, such as LOCAL and FILE, get nothing
                    // beyond the saved preference.
                    switch (providerType) {
                        case DRIVE:
                            // Drive marks its setup as pending and resets signedIn instead of
                            // continuing here.
                            loginFragment.getActivityViewModel().driveSetupPending.setValue(true);
                            loginFragment.getStateViewModel().signedIn.setValue(false);
                            break;

                        case DROPBOX:
                            // The account fetched next is saved only while a login is in progress
                            loginFragment.getActivityViewModel().loginInProgress.setValue(true);
                            LifecycleOwner owner = loginFragment.getViewLifecycleOwner();
                            Intrinsics.checkNotNullExpressionValue(owner, "viewLifecycleOwner");
                            // FetchAccountDetails runs in the view lifecycle's scope and starts
                            // only once that lifecycle is at least STARTED.
                            LifecycleOwnerKt.getLifecycleScope(owner).launchWhenStarted(new FetchAccountDetails(loginFragment, null));
                            break;

                        case NONE:
                            // A signed-in report with provider NONE is logged as an error, and the
                            // screen is returned to its signed-out state.
                            AppLogger.INSTANCE.error("Invalid state! Can't have 'SIGNEDIN' true with provider NONE");
                            loginFragment.getStateViewModel().signedIn.setValue(false);
                            loginFragment.setButtonsEnabled(true);
                            break;
                    }
                }
                break;
        }
    }

    public StateObserver(FiltersListFragment filtersListFragment, FragmentFilterListBinding binding) {
        this.tag = 1;
        this.target = filtersListFragment;
        this.owner = binding;
    }

    public StateObserver(LoginFragment loginFragment, View view) {
        this.tag = 2;
        this.target = loginFragment;
        this.owner = view;
    }

    public StateObserver(UpdateNotesBinding binding, UpdateNotesFragment updateNotesFragment) {
        this.tag = 0;
        this.target = binding;
        this.owner = updateNotesFragment;
    }
}
