/*
 * Holds the drawer's UI state and the settings the main screen reads, as LiveData seeded from
 * stored preferences and purchase data. The constructor first gives every holder a fallback value.
 * It then overwrites most of them from the preference stores, the sort order store and the
 * subscription manager. Finally it registers one listener, built with a reference to this view
 * model, with three preference stores. Most fields come in pairs: a MutableLiveData written here
 * and a LiveData field pointing at the same object for observers. Premium access, published by
 * refreshPurchases, gates both the custom theme and swipe actions.
 */
package app.billing.model;

import kotlin.Pair;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.android.billingclient.api.Purchase;
import com.google.android.material.snackbar.Snackbar;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.calendar.PrefsChangeListener;
import app.projects.TagList;
import app.room.ActivePurchaseMapper;
import app.store.AppPrefs;
import app.store.DateFormatSettingsHolder;
import app.sorting.SortOrderStore;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import net.c306.ttsuper.providers.StorageProvider;
import net.c306.ttsuper.sorting.SortOrder;
import net.c306.ttsuper.subscriptions.SubscriptionManager;
import net.c306.ttsuper.utility.AppPreferences;
import net.c306.ttsuper.utility.DateDisplayFormatter;
import net.c306.ttsuper.utility.PreferenceStore;
import net.c306.ttsuper.utility.Utils;
import net.c306.ttsuper.view.ui.BottomNavDrawerFragment;

public final class BottomNavDrawerViewModel extends AndroidViewModel {
    /**
     * Lazy holder for the date format settings. The factory built in the constructor runs on the
     * first getComponent call, which already happens near the end of the constructor when the date
     * display format is seeded.
     */
    public final Lazy component;
    /**
     * Starts false so observers never see null for the busy flag.
     */
    public final MutableLiveData<Boolean> busy;
    // Held here: shared preferences keep their change listeners only weakly
    private final PrefsChangeListener prefsChangeListener;
    public final MutableLiveData<StorageProvider.ProviderType> providerType;
    public final MutableLiveData<Boolean> providerReady;
    public final MutableLiveData<Utils.UserDetails> userDetails;
    public final MutableLiveData<Boolean> signedIn;
    public final MutableLiveData<Utils.FileStatus> fileStatus;
    /**
     * mutablePurchases and purchases name one LiveData instance; refreshPurchases writes through
     * this name and observers read the other.
     */
    public final MutableLiveData<List<Purchase>> mutablePurchases;
    public final LiveData<List<Purchase>> purchases;
    public final MutableLiveData<List<Purchase>> mutableActivePurchases;
    public final LiveData<List<Purchase>> activePurchases;
    /**
     * Derived from activePurchases through ActivePurchaseMapper, so it is recomputed from each new
     * active purchase list while it has observers.
     */
    public final LiveData<Purchase> activePurchase;
    /**
     * Set only by refreshPurchases in this class; until then its value is null, which isPremium
     * treats as false.
     */
    public final MutableLiveData<Boolean> mutableHasPremiumAccess;
    public final LiveData<Boolean> hasPremiumAccess;
    public final MutableLiveData<Boolean> showDebugToasts;
    public final MutableLiveData<Boolean> hideFutureTasks;
    public final MutableLiveData<Boolean> showLineNumbers;
    public final MutableLiveData<Boolean> useFilteredProjects;
    /**
     * Gets no default here; the constructor fills it from preferences.
     */
    public final MutableLiveData<Boolean> removeUnusedProjects = new MutableLiveData<>();
    /** Unsaved new task of the quick add sheet: its text, and its task id (0 for none). */
    public final MutableLiveData<String> quickAddDraft = new MutableLiveData<>();
    public final MutableLiveData<Integer> quickAddDraftId = new MutableLiveData<>(0);
    public final MutableLiveData<TagList> mutableTagList;
    public final LiveData<TagList> tagList;
    public final MutableLiveData<Boolean> syncOnAppOpen;
    public final MutableLiveData<Boolean> addCreatedDate;
    public final MutableLiveData<Boolean> autoArchive;
    public final MutableLiveData<Boolean> mutableCompactView;
    public final LiveData<Boolean> compactView;
    public final MutableLiveData<Boolean> customThemeSelected;
    public final MutableLiveData<Boolean> mutableCustomThemeActive;
    public final LiveData<Boolean> customThemeActive;
    public final MutableLiveData<DateDisplayFormatter.DateDisplayFormat> mutableDateDisplayFormat;
    public final LiveData<DateDisplayFormatter.DateDisplayFormat> dateDisplayFormat;
    public final MutableLiveData<SortOrder> sortOrder;
    /**
     * Maps each drawer section to its expand state; the constructor starts projects, contexts and
     * tags all collapsed.
     */
    public final MutableLiveData<Map<BottomNavDrawerFragment.BottomNavListItem.SectionType, BottomNavDrawerFragment.BottomNavListItem.ExpandState>> sectionExpandStates;
    public final MutableLiveData<String> message;
    public final MutableLiveData<Integer> selectedItemId;
    public final MutableLiveData<Boolean> mutableDrawerOpen;
    public final LiveData<Boolean> drawerOpen;
    public final MutableLiveData<List<Snackbar>> snackbars;
    public final MutableLiveData<Boolean> mutableBottomSheetVisible;
    public final LiveData<Boolean> bottomSheetVisible;
    /**
     * Points at the same LiveData instance as customThemeActive, so both always emit the same
     * values.
     */
    public final LiveData<Boolean> canSyncLive;
    /**
     * Has no initial value, so getValue returns null until something sets it.
     */
    public final MutableLiveData<Boolean> isSnackbarShown = new MutableLiveData<>();

    public BottomNavDrawerViewModel(Application application) {
        super(application);
        // Lazily creates the date format settings holder
        final class ComponentFactory extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                return DateFormatSettingsHolder.Companion.getInstance(BottomNavDrawerViewModel.this.getAppContext());
            }

            public ComponentFactory() {
                super(0);
            }
        }
        // LazyKt.lazy without a mode argument is synchronized, so the factory runs at most once
        // even when getComponent is first called from several threads.
        component = LazyKt.lazy(new ComponentFactory());
        MutableLiveData<Boolean> busyData = new MutableLiveData<>();
        // One Boolean.FALSE reference is reused as the fallback for several flags below.
        Boolean falseValue = Boolean.FALSE;
        busyData.setValue(falseValue);
        busy = busyData;
        providerType = new MutableLiveData<>();
        providerReady = new MutableLiveData<>();
        userDetails = new MutableLiveData<>();
        signedIn = new MutableLiveData<>();
        fileStatus = new MutableLiveData<>();
        mutablePurchases = new MutableLiveData<>();
        purchases = mutablePurchases;
        mutableActivePurchases = new MutableLiveData<>();
        activePurchases = mutableActivePurchases;
        activePurchase = Transformations.map(activePurchases, ActivePurchaseMapper.INSTANCE);
        mutableHasPremiumAccess = new MutableLiveData<>();
        hasPremiumAccess = mutableHasPremiumAccess;
        MutableLiveData<Boolean> showDebugToastsData = new MutableLiveData<>();
        showDebugToastsData.setValue(falseValue);
        showDebugToasts = showDebugToastsData;
        MutableLiveData<Boolean> hideFutureTasksData = new MutableLiveData<>();
        hideFutureTasksData.setValue(falseValue);
        hideFutureTasks = hideFutureTasksData;
        MutableLiveData<Boolean> showLineNumbersData = new MutableLiveData<>();
        showLineNumbersData.setValue(falseValue);
        showLineNumbers = showLineNumbersData;
        MutableLiveData<Boolean> useFilteredProjectsData = new MutableLiveData<>();
        Boolean trueValue = Boolean.TRUE;
        useFilteredProjectsData.setValue(trueValue);
        useFilteredProjects = useFilteredProjectsData;
        mutableTagList = new MutableLiveData<>();
        tagList = mutableTagList;
        MutableLiveData<Boolean> syncOnAppOpenData = new MutableLiveData<>();
        syncOnAppOpenData.setValue(falseValue);
        syncOnAppOpen = syncOnAppOpenData;
        MutableLiveData<Boolean> addCreatedDateData = new MutableLiveData<>();
        addCreatedDateData.setValue(trueValue);
        addCreatedDate = addCreatedDateData;
        MutableLiveData<Boolean> autoArchiveData = new MutableLiveData<>();
        autoArchiveData.setValue(falseValue);
        autoArchive = autoArchiveData;
        mutableCompactView = new MutableLiveData<>();
        compactView = mutableCompactView;
        MutableLiveData<Boolean> customThemeSelectedData = new MutableLiveData<>();
        customThemeSelectedData.setValue(falseValue);
        customThemeSelected = customThemeSelectedData;
        mutableCustomThemeActive = new MutableLiveData<>();
        customThemeActive = mutableCustomThemeActive;
        canSyncLive = customThemeActive;
        mutableDateDisplayFormat = new MutableLiveData<>();
        dateDisplayFormat = mutableDateDisplayFormat;
        MutableLiveData<SortOrder> sortOrderData = new MutableLiveData<>();
        sortOrderData.setValue(SortOrder.DEFAULT_SORT_ORDER);
        sortOrder = sortOrderData;
        MutableLiveData<Map<BottomNavDrawerFragment.BottomNavListItem.SectionType, BottomNavDrawerFragment.BottomNavListItem.ExpandState>> sectionExpandStatesData = new MutableLiveData<>();
        // The initial section map is built from three pairs. LinkedHashMap keeps insertion order,
        // so iteration yields PROJECTS, CONTEXTS, TAGS. mapCapacity(3) sizes the table so the
        // three entries fit without rehashing.
        Pair[] pairs = new Pair[3];
        BottomNavDrawerFragment.BottomNavListItem.SectionType projects = BottomNavDrawerFragment.BottomNavListItem.SectionType.PROJECTS;
        BottomNavDrawerFragment.BottomNavListItem.ExpandState collapsed = BottomNavDrawerFragment.BottomNavListItem.ExpandState.COLLAPSED;
        pairs[0] = new Pair<>(projects, collapsed);
        BottomNavDrawerFragment.BottomNavListItem.SectionType contexts = BottomNavDrawerFragment.BottomNavListItem.SectionType.CONTEXTS;
        pairs[1] = new Pair<>(contexts, collapsed);
        BottomNavDrawerFragment.BottomNavListItem.SectionType tags = BottomNavDrawerFragment.BottomNavListItem.SectionType.TAGS;
        pairs[2] = new Pair<>(tags, collapsed);
        Map map = new LinkedHashMap<>(MapsKt.mapCapacity(3));
        int index = 0;
        while (index < 3) {
            Pair pair = pairs[index];
            index++;
            map.put(pair.getFirst(), pair.getSecond());
        }
        sectionExpandStatesData.setValue(map);
        sectionExpandStates = sectionExpandStatesData;
        message = new MutableLiveData<>();
        selectedItemId = new MutableLiveData<>();
        MutableLiveData<Boolean> drawerOpenData = new MutableLiveData<>();
        drawerOpenData.setValue(Boolean.FALSE);
        mutableDrawerOpen = drawerOpenData;
        drawerOpen = mutableDrawerOpen;
        snackbars = new MutableLiveData<>();
        mutableBottomSheetVisible = new MutableLiveData<>();
        bottomSheetVisible = mutableBottomSheetVisible;
        // Created before the stores are read but registered only at the end, after every field
        // holds its seeded value.
        prefsChangeListener = new PrefsChangeListener(this);
        // Must run before updateCustomThemeActive below, because that method reads
        // hasPremiumAccess; called later, the theme would be computed against a null premium value
        // and come out false.
        refreshPurchases();
        AppPreferences appPreferences = AppPreferences.INSTANCE;
        // From here each stored setting overwrites the fallback set above. The defaults given to
        // getBoolean match those fallbacks, for example use_filtered_projects is true in both
        // places.
        mutableTagList.setValue(appPreferences.getDefaultProjectContext(getAppContext()));
        showDebugToasts.setValue(appPreferences.getPreferences(getAppContext()).getBoolean("show_debug_toasts", false));
        customThemeSelected.setValue(appPreferences.isExperimentalRecurringTasks(getAppContext()));
        hideFutureTasks.setValue(appPreferences.isThresholdEnabled(getAppContext()));
        showLineNumbers.setValue(appPreferences.isRememberAppliedFilter(getAppContext()));
        removeUnusedProjects.setValue(appPreferences.isRemoveUnusedProjects(getAppContext()));
        useFilteredProjects.setValue(appPreferences.getPreferences(getAppContext()).getBoolean("use_filtered_projects", true));
        syncOnAppOpen.setValue(appPreferences.getPreferences(getAppContext()).getBoolean("sync_on_app_open", false));
        addCreatedDate.setValue(appPreferences.getPreferences(getAppContext()).getBoolean("add_created_date", true));
        autoArchive.setValue(appPreferences.isArchiveOnComplete(getAppContext()));
        MutableLiveData<SortOrder> savedSortOrder = sortOrder;
        // A null string means no sort order was saved; it then falls back to DEFAULT_SORT_ORDER,
        // the same value the field started with. Otherwise the stored string is parsed.
        String string = SortOrderStore.Companion.getInstance(getAppContext()).getPrefs().getString("key_saved_sort_order", null);
        SortOrder order;
        if (string == null) {
            order = SortOrder.DEFAULT_SORT_ORDER;
        } else {
            order = SortOrder.Companion.parse(string);
        }
        savedSortOrder.setValue(order);
        mutableCompactView.setValue(appPreferences.isCompactList(getAppContext()));
        // Combines customThemeSelected and premium access, so it must follow both the preference
        // read at the top of this block and refreshPurchases.
        updateCustomThemeActive();
        // First getComponent call; this is where the lazy factory actually creates the settings
        // holder.
        mutableDateDisplayFormat.setValue(getComponent().getDateFormat());
        SubscriptionManager subscriptionManager = SubscriptionManager.Companion.getInstance(getAppContext());
        // The same listener instance is registered with the billing data, default and app data
        // stores, so one object receives changes from all three.
        subscriptionManager.registerChangeListener(subscriptionManager.context, PreferenceStore.StorageType.BILLING_DATA, prefsChangeListener);
        appPreferences.registerChangeListener(getAppContext(), PreferenceStore.StorageType.DEFAULT, prefsChangeListener);
        AppPrefs appPrefs = AppPrefs.factory.getInstance(getAppContext());
        appPrefs.registerChangeListener(appPrefs.context, PreferenceStore.StorageType.APP_DATA, prefsChangeListener);
    }

    /**
     * The Application itself serves as the Context for every store lookup in this class.
     */
    public final Context getAppContext() {
        Application application = getApplication();
        return application;
    }

    /**
     * A null value, meaning nothing set yet, counts as false; the result matches isAutoArchive's
     * Boolean.TRUE.equals check.
     */
    public final boolean shouldHideFutureTasks() {
        Boolean value = hideFutureTasks.getValue();
        return value == null ? false : value.booleanValue();
    }

    public final boolean isAutoArchive() {
        return Boolean.TRUE.equals(autoArchive.getValue());
    }

    /**
     * Reading the value triggers the lazy factory on first use; the cast is needed because the
     * field is a raw Lazy.
     */
    public final DateFormatSettingsHolder getComponent() {
        return (DateFormatSettingsHolder) component.getValue();
    }

    // Choosing swipe actions is a premium feature
    public final boolean isSwipeEnabled() {
        return isPremium();
    }

    /**
     * Boolean.TRUE.equals returns false for null, so premium stays false until refreshPurchases
     * has published a value.
     */
    public final boolean isPremium() {
        return Boolean.TRUE.equals(hasPremiumAccess.getValue());
    }

    /**
     * True only when the theme is selected and premium access is held; for example, selected true
     * without premium gives false. Nothing here observes either input, so callers must call this
     * again after either one changes.
     */
    public final void updateCustomThemeActive() {
        mutableCustomThemeActive.setValue(Boolean.TRUE.equals(customThemeSelected.getValue()) && isPremium());
    }

    /**
     * Reads all purchases, the active ones and premium access from the subscription manager and
     * publishes them with setValue, which LiveData allows only on the main thread. Both lists are
     * loaded before anything is set, so an exception from either load leaves all three values
     * unchanged.
     */
    public final void refreshPurchases() {
        SubscriptionManager subscriptionManager = SubscriptionManager.Companion.getInstance(getAppContext());
        // Kotlin has no checked exceptions: a JSONException propagates unchecked, as in the original.
        try {
        List<Purchase> loadedPurchases = subscriptionManager.loadPurchases();
        List<Purchase> currentActivePurchases = subscriptionManager.getActivePurchases();
        mutablePurchases.setValue(loadedPurchases);
        mutableActivePurchases.setValue(currentActivePurchases);
        mutableHasPremiumAccess.setValue(subscriptionManager.hasPremiumAccess());
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
