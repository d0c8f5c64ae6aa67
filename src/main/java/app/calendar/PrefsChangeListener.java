/*
 * Copies shared preference changes into the LiveData fields of one of four view models, and for
 * some keys starts side work such as rescheduling sync or an alarm. A constructor picks the view
 * model, stores it as an untyped target and records a matching kind code. Once the listener is
 * registered with a SharedPreferences instance, onSharedPreferenceChanged switches on kind, casts
 * target back to that view model and matches the changed key. Most matches reload the value
 * through AppPreferences, AppPrefs or the default shared preferences and push it with setValue.
 * Keys a kind does not list are ignored. LiveData.setValue must run on the main thread, so
 * callbacks are expected to arrive there.
 */
package app.calendar;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;
import androidx.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatDelegate;

import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;

import app.billing.model.BottomNavDrawerViewModel;
import app.billing.model.SearchStateViewModel;

import app.store.AppPrefs;

import net.c306.ttsuper.notify.NotificationHelper;
import net.c306.ttsuper.providers.FileSyncWorker;
import net.c306.ttsuper.providers.StorageProvider;
import net.c306.ttsuper.search.SearchState;
import net.c306.ttsuper.utility.AppPreferences;
import net.c306.ttsuper.utility.PreferenceStore;
import net.c306.ttsuper.view.ui.taskList.AppSettingsViewModel;

/**
 * Holds exactly one view model for its lifetime: both fields are final, so the kind and target
 * pair set by a constructor cannot change after construction.
 */
public final class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    // Selects which kind of view model is held in target and updated on changes
    public final int kind;
    /**
     * Typed as Object so one class can serve all four view models; it is cast back according to
     * kind, which each constructor sets in the same step.
     */
    public final Object target;

    /**
     * The four constructors give each view model type its own kind code: 0 for search, 2 for the
     * drawer, 3 for search state and 1 for settings. The codes do not follow declaration order, so
     * match them by value and not by position.
     */
    public PrefsChangeListener(SearchViewModel viewModel) {
        this.kind = 0;
        this.target = viewModel;
    }

    public PrefsChangeListener(BottomNavDrawerViewModel viewModel) {
        this.kind = 2;
        this.target = viewModel;
    }

    public PrefsChangeListener(SearchStateViewModel viewModel) {
        this.kind = 3;
        this.target = viewModel;
    }

    public PrefsChangeListener(AppSettingsViewModel viewModel) {
        this.kind = 1;
        this.target = viewModel;
    }

    /**
     * Dispatches on kind and casts target to the matching view model. Kind 3, and any value no
     * constructor sets, lands in the default branch as a SearchStateViewModel. The same key can
     * lead to different work depending on which view model registered the listener; app_theme is
     * read into appTheme for settings but passed as a theme code to AppCompatDelegate for the drawer.
     */
    @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // kind is fixed per instance, so every call on a given listener takes the same branch, and
        // only the keys that branch lists have any effect.
        switch (kind) {
        case 0: {
            SearchViewModel searchViewModel = (SearchViewModel)target;
            // Objects.equals is used because key may be null. A null key matches neither test
            // here, and nothing is updated.
            if(Objects.equals(key, "enable_calendar_range_selection")) {
                Context context = searchViewModel.getAppContext();
                PreferenceStore.StorageType storageType = PreferenceStore.StorageType.DEFAULT;
                SharedPreferences preferences;
                // storageType is fixed to DEFAULT just above, so this switch always takes the
                // first branch and reads the default shared preferences of the application
                // context. Any StorageType not listed here ends in a thrown NoWhenBranchMatchedException.
                switch(storageType) {
                case DEFAULT: {
                    preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                    break;
                }
                case APP_DATA: {
                    preferences = context.getSharedPreferences("tt-super", 0);
                    break;
                }
                case USER_DATA: {
                    preferences = context.getSharedPreferences("tt-super-user", 0);
                    break;
                }
                case FILTER_DATA: {
                    preferences = context.getSharedPreferences("tt-super-filters", 0);
                    break;
                }
                case WIDGET_DATA: {
                    preferences = context.getSharedPreferences("net.c306.ttsuper.appWidget.TaskCountWidget", 0);
                    break;
                }
                case BILLING_DATA: {
                    preferences = context.getSharedPreferences("billing_shared_prefs", 0);
                    break;
                }
                default: {
                    throw new NoWhenBranchMatchedException();
                }
                }
                // Despite its name, hasKey holds the stored boolean and not whether the entry
                // exists. A missing entry reads as false, so range selection counts as off until
                // true is stored.
                boolean hasKey = preferences.getBoolean("enable_calendar_range_selection", false);
                searchViewModel.rangeSelectionEnabled.setValue(hasKey);
                // The range is narrowed only while selection is off. A null range is left alone,
                // and so is a range whose from equals its to, which saves a redundant LiveData
                // update. For example, a range from day 3 to day 7 is replaced by a new DateRange
                // built from day 3 alone.
                if(!hasKey) {
                    SearchState.DateRange dateRange = searchViewModel.dateRange.getValue();
                    if(dateRange != null && !Objects.equals(dateRange.getFrom(), dateRange.getTo())) {
                        searchViewModel.dateRange.setValue(new SearchState.DateRange(dateRange.getFrom()));
                    }
                }
            }
            else if(Objects.equals(key, "calendar_layout")) {
                // dateFormatMixed receives the result of isCalendarLayoutMonth, recomputed from
                // preferences rather than taken from the change event.
                searchViewModel.dateFormatMixed.setValue(AppPreferences.INSTANCE.isCalendarLayoutMonth(searchViewModel.getAppContext()));
            }
            // This return keeps kind 0 from falling through into the settings branch below.
            return;
        }
        case 1: {
            AppSettingsViewModel appSettingsViewModel = (AppSettingsViewModel)target;
            // A switch on a null String throws NullPointerException, so this guard turns a null
            // key into a no-op.
            if(key != null) {
                switch(key) {
                // Each case returns on its own, so a key is handled at most once and later cases
                // are never reached.
                case "app_theme": {
                    appSettingsViewModel.themeMode.setValue(AppPreferences.INSTANCE.getAppTheme(appSettingsViewModel.getAppContext()));
                    return;
                }
                case "enable_calendar_view": {
                    // The value is read directly from the default preferences with a fallback of
                    // true, so the calendar view counts as on while no entry is stored.
                    MutableLiveData liveData = appSettingsViewModel.calendarViewEnabled;
                    Context context = appSettingsViewModel.getAppContext();
                    PreferenceStore.StorageType storageType = PreferenceStore.StorageType.DEFAULT;
                    SharedPreferences preferences;
                    // This is the same lookup fixed to DEFAULT as in the search branch, so only
                    // its first case runs.
                    switch(storageType) {
                    case DEFAULT: {
                        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                        break;
                    }
                    case APP_DATA: {
                        preferences = context.getSharedPreferences("tt-super", 0);
                        break;
                    }
                    case USER_DATA: {
                        preferences = context.getSharedPreferences("tt-super-user", 0);
                        break;
                    }
                    case FILTER_DATA: {
                        preferences = context.getSharedPreferences("tt-super-filters", 0);
                        break;
                    }
                    case WIDGET_DATA: {
                        preferences = context.getSharedPreferences("net.c306.ttsuper.appWidget.TaskCountWidget", 0);
                        break;
                    }
                    case BILLING_DATA: {
                        preferences = context.getSharedPreferences("billing_shared_prefs", 0);
                        break;
                    }
                    default: {
                        throw new NoWhenBranchMatchedException();
                    }
                    }
                    liveData.setValue(preferences.getBoolean("enable_calendar_view", true));
                    return;
                }
                case "key_compact_list_868393483": {
                    // Keys are matched by exact string, suffix included; a key that differs by any
                    // character falls through every case and is ignored. This one feeds
                    // isCompactList into loading.
                    appSettingsViewModel.loading.setValue(AppPreferences.INSTANCE.isCompactList(appSettingsViewModel.getAppContext()));
                    return;
                }
                case "key_fab_appearance_ksfbw8g83q9hd30": {
                    // The FAB appearance value is written into sheetStyle.
                    appSettingsViewModel.sheetStyle.setValue(AppPreferences.INSTANCE.getFabAppearance(appSettingsViewModel.getAppContext()));
                    return;
                }
                case "key_show_task_count_868393483": {
                    // Like the calendar view flag, task count visibility falls back to true when
                    // nothing is stored.
                    MutableLiveData liveData = appSettingsViewModel.taskCountVisible;
                    Context context = appSettingsViewModel.getAppContext();
                    PreferenceStore.StorageType storageType = PreferenceStore.StorageType.DEFAULT;
                    SharedPreferences preferences;
                    switch(storageType) {
                    case DEFAULT: {
                        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                        break;
                    }
                    case APP_DATA: {
                        preferences = context.getSharedPreferences("tt-super", 0);
                        break;
                    }
                    case USER_DATA: {
                        preferences = context.getSharedPreferences("tt-super-user", 0);
                        break;
                    }
                    case FILTER_DATA: {
                        preferences = context.getSharedPreferences("tt-super-filters", 0);
                        break;
                    }
                    case WIDGET_DATA: {
                        preferences = context.getSharedPreferences("net.c306.ttsuper.appWidget.TaskCountWidget", 0);
                        break;
                    }
                    case BILLING_DATA: {
                        preferences = context.getSharedPreferences("billing_shared_prefs", 0);
                        break;
                    }
                    default: {
                        throw new NoWhenBranchMatchedException();
                    }
                    }
                    liveData.setValue(preferences.getBoolean("key_show_task_count_868393483", true));
                    return;
                }
                // Left and right swipe actions live in separate LiveData fields, and each is
                // refreshed only by its own key.
                case "left_swipe_action": {
                    appSettingsViewModel.leftSwipe.setValue(AppPreferences.INSTANCE.getLeftSwipeAction(appSettingsViewModel.getAppContext()));
                    return;
                }
                case "right_swipe_action": {
                    appSettingsViewModel.rightSwipe.setValue(AppPreferences.INSTANCE.getRightSwipeAction(appSettingsViewModel.getAppContext()));
                    return;
                }
                }
            }
            // Unlisted keys and a null key reach this return with no update.
            return;
        }
        case 2: {
            BottomNavDrawerViewModel bottomNavDrawerViewModel = (BottomNavDrawerViewModel)target;
            // This is the same null guard as in the settings branch, for the same reason.
            if(key != null) {
                switch(key) {
                case "add_created_date": {
                    // The stored value falls back to true, so addCreatedDate reads as on until
                    // false is stored.
                    MutableLiveData liveData = bottomNavDrawerViewModel.addCreatedDate;
                    Context context = bottomNavDrawerViewModel.getAppContext();
                    PreferenceStore.StorageType storageType = PreferenceStore.StorageType.DEFAULT;
                    SharedPreferences preferences;
                    switch(storageType) {
                    case DEFAULT: {
                        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                        break;
                    }
                    case APP_DATA: {
                        preferences = context.getSharedPreferences("tt-super", 0);
                        break;
                    }
                    case USER_DATA: {
                        preferences = context.getSharedPreferences("tt-super-user", 0);
                        break;
                    }
                    case FILTER_DATA: {
                        preferences = context.getSharedPreferences("tt-super-filters", 0);
                        break;
                    }
                    case WIDGET_DATA: {
                        preferences = context.getSharedPreferences("net.c306.ttsuper.appWidget.TaskCountWidget", 0);
                        break;
                    }
                    case BILLING_DATA: {
                        preferences = context.getSharedPreferences("billing_shared_prefs", 0);
                        break;
                    }
                    default: {
                        throw new NoWhenBranchMatchedException();
                    }
                    }
                    liveData.setValue(preferences.getBoolean("add_created_date", true));
                    return;
                }
                case "archive_on_complete": {
                    // The archive-on-complete setting is copied into autoArchive.
                    bottomNavDrawerViewModel.autoArchive.setValue(AppPreferences.INSTANCE.isArchiveOnComplete(bottomNavDrawerViewModel.getAppContext()));
                    return;
                }
                // A change to either account key reloads the whole account record for the current
                // provider, so one LiveData update covers both keys.
                case "dropbox_display_name": 
                case "dropbox_email": {
                    MutableLiveData liveData = bottomNavDrawerViewModel.userDetails;
                    AppPrefs appPrefs = AppPrefs.factory.getInstance(bottomNavDrawerViewModel.getAppContext());
                    StorageProvider.ProviderType providerType = bottomNavDrawerViewModel.providerType.getValue();
                    // When providerType holds no value, NONE is passed instead, so
                    // getProviderAccount never receives null.
                    if(providerType == null) {
                        providerType = StorageProvider.ProviderType.NONE;
                    }
                    liveData.setValue(appPrefs.getProviderAccount(providerType));
                    return;
                }
                case "date_display_format": {
                    // Unlike most cases, the display format comes from the component returned by
                    // getComponent(), not from AppPreferences.
                    bottomNavDrawerViewModel.mutableDateDisplayFormat.setValue(bottomNavDrawerViewModel.getComponent().getDateDisplayFormat());
                    return;
                }
                case "default_project_context": {
                    // The default project and context setting is copied into mutableTagList.
                    bottomNavDrawerViewModel.mutableTagList.setValue(AppPreferences.INSTANCE.getDefaultProjectContext(bottomNavDrawerViewModel.getAppContext()));
                    return;
                }
                case "experimental_recurring_tasks": {
                    bottomNavDrawerViewModel.customThemeSelected.setValue(AppPreferences.INSTANCE.isExperimentalRecurringTasks(bottomNavDrawerViewModel.getAppContext()));
                    // updateCustomThemeActive is called only after customThemeSelected has been
                    // set from isExperimentalRecurringTasks.
                    bottomNavDrawerViewModel.updateCustomThemeActive();
                    return;
                }
                case "ignore_network_check": {
                    Context context = bottomNavDrawerViewModel.getAppContext();
                    // networkSync becomes true only when sync is not disabled on the component and
                    // the current provider is a network provider. With sync disabled it stays
                    // false whatever the provider is, and a null provider also leaves it false.
                    boolean networkSync = false;
                    if(!bottomNavDrawerViewModel.getComponent().isSyncDisabled()) {
                        StorageProvider.ProviderType providerType = bottomNavDrawerViewModel.providerType.getValue();
                        if(providerType != null && providerType.isNetworkProvider()) {
                            networkSync = true;
                        }
                    }
                    // The periodic sync is rescheduled on every change of this key. The last
                    // argument is true here and in the sync_frequency case.
                    FileSyncWorker.Companion.schedulePeriodicSync(context, networkSync, true);
                    return;
                }
                // Both purchase keys trigger the same refresh, and the changed value itself is not
                // read here.
                case "key_remote_purchases_ihfq239ho": 
                case "storage_key_purchases": {
                    bottomNavDrawerViewModel.refreshPurchases();
                    return;
                }
                // Toggling due-task notifications and changing their time both lead to one
                // reschedule call that takes only the context.
                case "notify_due_tasks_enabled": 
                case "notify_due_tasks_time": {
                    NotificationHelper.INSTANCE.rescheduleDueTasksAlarm(bottomNavDrawerViewModel.getAppContext());
                    return;
                }
                case "remember_applied_filter": {
                    // The remember-applied-filter setting is written into showLineNumbers.
                    bottomNavDrawerViewModel.showLineNumbers.setValue(AppPreferences.INSTANCE.isRememberAppliedFilter(bottomNavDrawerViewModel.getAppContext()));
                    return;
                }
                case "remove_unused_projects": {
                    // The remove-unused-projects setting is copied into the LiveData of the same
                    // name.
                    bottomNavDrawerViewModel.removeUnusedProjects.setValue(AppPreferences.INSTANCE.isRemoveUnusedProjects(bottomNavDrawerViewModel.getAppContext()));
                    return;
                }
                case "show_debug_toasts": {
                    // This flag falls back to false, so debug toasts stay off while no entry is
                    // stored.
                    MutableLiveData liveData = bottomNavDrawerViewModel.showDebugToasts;
                    Context context = bottomNavDrawerViewModel.getAppContext();
                    PreferenceStore.StorageType storageType = PreferenceStore.StorageType.DEFAULT;
                    SharedPreferences preferences;
                    switch(storageType) {
                    case DEFAULT: {
                        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                        break;
                    }
                    case APP_DATA: {
                        preferences = context.getSharedPreferences("tt-super", 0);
                        break;
                    }
                    case USER_DATA: {
                        preferences = context.getSharedPreferences("tt-super-user", 0);
                        break;
                    }
                    case FILTER_DATA: {
                        preferences = context.getSharedPreferences("tt-super-filters", 0);
                        break;
                    }
                    case WIDGET_DATA: {
                        preferences = context.getSharedPreferences("net.c306.ttsuper.appWidget.TaskCountWidget", 0);
                        break;
                    }
                    case BILLING_DATA: {
                        preferences = context.getSharedPreferences("billing_shared_prefs", 0);
                        break;
                    }
                    default: {
                        throw new NoWhenBranchMatchedException();
                    }
                    }
                    liveData.setValue(preferences.getBoolean("show_debug_toasts", false));
                    return;
                }
                case "sync_frequency": {
                    // A null providerType is not LOCAL, so it passes this check, and networkSync
                    // then stays false through the null test below. Only a LOCAL provider skips
                    // rescheduling entirely.
                    if(bottomNavDrawerViewModel.providerType.getValue() != StorageProvider.ProviderType.LOCAL) {
                        Context context = bottomNavDrawerViewModel.getAppContext();
                        boolean networkSync = false;
                        if(!bottomNavDrawerViewModel.getComponent().isSyncDisabled()) {
                            StorageProvider.ProviderType providerType = bottomNavDrawerViewModel.providerType.getValue();
                            if(providerType != null && providerType.isNetworkProvider()) {
                                networkSync = true;
                            }
                        }
                        FileSyncWorker.Companion.schedulePeriodicSync(context, networkSync, true);
                        return;
                    }
                    // The LOCAL provider ends here without touching the sync schedule.
                    return;
                }
                case "sync_on_app_open": {
                    // sync_on_app_open falls back to false when nothing is stored.
                    MutableLiveData liveData = bottomNavDrawerViewModel.syncOnAppOpen;
                    Context context = bottomNavDrawerViewModel.getAppContext();
                    PreferenceStore.StorageType storageType = PreferenceStore.StorageType.DEFAULT;
                    SharedPreferences preferences;
                    switch(storageType) {
                    case DEFAULT: {
                        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                        break;
                    }
                    case APP_DATA: {
                        preferences = context.getSharedPreferences("tt-super", 0);
                        break;
                    }
                    case USER_DATA: {
                        preferences = context.getSharedPreferences("tt-super-user", 0);
                        break;
                    }
                    case FILTER_DATA: {
                        preferences = context.getSharedPreferences("tt-super-filters", 0);
                        break;
                    }
                    case WIDGET_DATA: {
                        preferences = context.getSharedPreferences("net.c306.ttsuper.appWidget.TaskCountWidget", 0);
                        break;
                    }
                    case BILLING_DATA: {
                        preferences = context.getSharedPreferences("billing_shared_prefs", 0);
                        break;
                    }
                    default: {
                        throw new NoWhenBranchMatchedException();
                    }
                    }
                    liveData.setValue(preferences.getBoolean("sync_on_app_open", false));
                    return;
                }
                case "threshold_enabled": {
                    // The threshold setting is written into hideFutureTasks.
                    bottomNavDrawerViewModel.hideFutureTasks.setValue(AppPreferences.INSTANCE.isThresholdEnabled(bottomNavDrawerViewModel.getAppContext()));
                    return;
                }
                case "use_filtered_projects": {
                    // use_filtered_projects falls back to true when nothing is stored.
                    MutableLiveData liveData = bottomNavDrawerViewModel.useFilteredProjects;
                    Context context = bottomNavDrawerViewModel.getAppContext();
                    PreferenceStore.StorageType storageType = PreferenceStore.StorageType.DEFAULT;
                    SharedPreferences preferences;
                    switch(storageType) {
                    case DEFAULT: {
                        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                        break;
                    }
                    case APP_DATA: {
                        preferences = context.getSharedPreferences("tt-super", 0);
                        break;
                    }
                    case USER_DATA: {
                        preferences = context.getSharedPreferences("tt-super-user", 0);
                        break;
                    }
                    case FILTER_DATA: {
                        preferences = context.getSharedPreferences("tt-super-filters", 0);
                        break;
                    }
                    case WIDGET_DATA: {
                        preferences = context.getSharedPreferences("net.c306.ttsuper.appWidget.TaskCountWidget", 0);
                        break;
                    }
                    case BILLING_DATA: {
                        preferences = context.getSharedPreferences("billing_shared_prefs", 0);
                        break;
                    }
                    default: {
                        throw new NoWhenBranchMatchedException();
                    }
                    }
                    liveData.setValue(preferences.getBoolean("use_filtered_projects", true));
                    return;
                }
                case "app_theme": {
                    // setDefaultNightMode is a static AppCompat setting, so this applies to the
                    // whole app and not only to this view model. There is no return here; control
                    // leaves both switches and reaches the return below.
                    AppCompatDelegate.setDefaultNightMode(AppPreferences.INSTANCE.getAppThemeCode(bottomNavDrawerViewModel.getAppContext()));
                }
                }
            }
            return;
        }
        // Kind 3 lands here. Only one key is watched, and Objects.equals again treats a null key
        // as a no-op.
        default: {
            SearchStateViewModel searchStateViewModel = (SearchStateViewModel)target;
            if(Objects.equals(key, "skfbw8r38f4_key_search_history_34oh4hf")) {
                // The search history is loaded fresh from AppPrefs through this view model's
                // getContext() and replaces the current suggestions value.
                searchStateViewModel.suggestionsData.setValue(AppPrefs.factory.getInstance(searchStateViewModel.getContext()).getSearchHistory());
            }
        }
        }
    }
}
