/*
 * Hosts the settings screens and, once its view exists, makes its toolbar the activity's action
 * bar and ties it to the navigation controller. A SettingsViewModel, scoped to the hosting
 * activity through the store and factory providers, carries five navigation flags. onViewCreated
 * registers one SettingsNavObserver per flag against the view lifecycle.
 */
package net.c306.ttsuper.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewbinding.ViewBindings;

import java.util.HashSet;
import java.util.Set;

import kotlin.Lazy;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Reflection;

import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import net.c306.ttsuper.R;

import app.prefs.FalseCondition;
import app.prefs.SettingsNavObserver;

/**
 *  Fragment that hosts the settings screens and sets up its own toolbar with the navigation controller.
 */
public final class SettingsHolderFragment extends Fragment {

    /**
     * Each Boolean LiveData starts with no value, so its observer is not called until something
     * sets it.
     */
    public static final class SettingsViewModel extends ViewModel {
        public final MutableLiveData<Boolean> navigateAbout = new MutableLiveData<>();
        public final MutableLiveData<Boolean> navigateUpdateNotes = new MutableLiveData<>();
        public final MutableLiveData<Boolean> navigateSubscription = new MutableLiveData<>();
        public final MutableLiveData<Boolean> navigateImport = new MutableLiveData<>();
        public final MutableLiveData<Boolean> navigateSettingsHome = new MutableLiveData<>();
        public final MutableLiveData<String> importTasksString = new MutableLiveData<String>();
    }
    
    public static final int REQUEST_CODE_UNUSED = 0;
    /**
     * Built on the first getViewModel call; because store and factory come from the activity,
     * every fragment in that activity asking for this class gets the same instance.
     */
    public final Lazy<SettingsViewModel> viewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
            Reflection.getOrCreateKotlinClass(SettingsViewModel.class),
            new SettingsHolderFragment$ViewModelStoreProvider(this),
            this::getDefaultViewModelCreationExtras, new SettingsHolderFragment$ViewModelFactoryProvider(this));

    public SettingsHolderFragment() {
        super(R.layout.fragment_settings_holder);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A layout without the toolbar id fails fast with a NullPointerException naming the
        // missing resource.
        final Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
        if(toolbar == null) {
            String resourceName = view.getResources().getResourceName(R.id.toolbar);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        } else {
            LinearLayout root = (LinearLayout)view;

        // Setup action bar
        ((AppCompatActivity)requireActivity()).setSupportActionBar(toolbar);
        // Setup Navigation controller
        Set<Integer> topLevelIds = SetsKt.setOf(R.id.taskListFragment);
        SettingsHolderFragment$FalseSupplier falseSupplier = SettingsHolderFragment$FalseSupplier.INSTANCE;
        // Destinations in this set show no Up arrow; here taskListFragment is the only top-level
        // destination.
        Set<Integer> topLevelDestinationIds = new HashSet<>();
        topLevelDestinationIds.addAll(topLevelIds);
        // The fallback listener wraps FalseSupplier, whose invoke returns false; it is consulted
        // only when the controller cannot navigate up on its own.
        FalseCondition fallbackCondition = new FalseCondition(falseSupplier);
        // No openable layout is passed.
        AppBarConfiguration appBarConfig = new AppBarConfiguration.Builder(topLevelDestinationIds)
                .setFallbackOnNavigateUpListener(fallbackCondition)
                .build();

        // Walks up from this fragment to the enclosing NavHostFragment and throws
        // IllegalStateException if there is none.
        NavController navController = NavHostFragment.findNavController(this);
        NavigationUI.setupWithNavController(toolbar, navController, appBarConfig);

        // Observe the view model's flags
        getViewModel().navigateAbout.observe(getViewLifecycleOwner(), new SettingsNavObserver(this, 0));
        // The int given to SettingsNavObserver follows the field order: navigateAbout is 0 through
        // navigateSettingsHome 4.
        getViewModel().navigateUpdateNotes.observe(getViewLifecycleOwner(), new SettingsNavObserver(this, 1));
        // Observers are bound to the view lifecycle, so a recreated view registers fresh ones and
        // the old ones are removed along with the old view.
        getViewModel().navigateSubscription.observe(getViewLifecycleOwner(), new SettingsNavObserver(this, 2));
        getViewModel().navigateImport.observe(getViewLifecycleOwner(), new SettingsNavObserver(this, 3));
        getViewModel().navigateSettingsHome.observe(getViewLifecycleOwner(), new SettingsNavObserver(this, 4));
        }
    }

    /**
     * The first call must come while the fragment is attached, because the store provider calls
     * requireActivity.
     */
    public final SettingsViewModel getViewModel() {
        return (SettingsViewModel) viewModel.getValue();
    }
}
