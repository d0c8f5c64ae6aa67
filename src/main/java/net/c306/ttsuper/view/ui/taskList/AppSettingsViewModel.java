package net.c306.ttsuper.view.ui.taskList;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.calendar.PrefsChangeListener;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

import net.c306.ttsuper.utility.AppPreferences;
import net.c306.ttsuper.utility.PreferenceStore;

/**
 * Holds app-wide display settings as LiveData. Each MutableLiveData is also exposed through a
 * LiveData field that refers to the same object. Values are seeded from AppPreferences in the
 * constructor, and a PrefsChangeListener is registered afterwards.
 */
public final class AppSettingsViewModel extends AndroidViewModel {
    public final MutableLiveData<AppSettingsViewModel.ThemeMode> themeMode;
    public final MutableLiveData<Boolean> loading;
    public final MutableLiveData<Boolean> taskCountVisible;
    public final MutableLiveData<Boolean> calendarViewEnabled;
    public final MutableLiveData<SwipeAction> rightSwipe;
    public final MutableLiveData<SwipeAction> leftSwipe;
    public final MutableLiveData<AppSettingsViewModel.SheetStyle> sheetStyle;
    public final LiveData<AppSettingsViewModel.ThemeMode> themeModeLive;
    public final LiveData<Boolean> loadingLive;
    public final LiveData<SwipeAction> rightSwipeLive;
    public final LiveData<SwipeAction> leftSwipeLive;
    public final LiveData<Boolean> taskCountVisibleLive;
    public final LiveData<Boolean> calendarViewEnabledLive;
    public final LiveData<AppSettingsViewModel.SheetStyle> sheetStyleLive;
    public static final AppSettingsViewModel Companion = null;
    // Preferences hold their change listeners weakly: kept here so it lives as long as this model
    private final PrefsChangeListener prefsChangeListener;
    public static final AppSettingsViewModel.ThemeMode DEFAULT_THEME = AppSettingsViewModel.ThemeMode.LIGHT;
    public final Context getAppContext() {
        Application application = getApplication();
        return application;
    }

    public AppSettingsViewModel(Application application) {
        super(application);
        MutableLiveData<AppSettingsViewModel.ThemeMode> themeModeData = new MutableLiveData<>();
        // Theme starts at DEFAULT_THEME (LIGHT) before the stored theme is read below.
        themeModeData.setValue(DEFAULT_THEME);
        this.themeMode = themeModeData;
        this.themeModeLive = this.themeMode;
        this.loading = new MutableLiveData<>();
        this.loadingLive = this.loading;
        this.rightSwipe = new MutableLiveData<>();
        this.rightSwipeLive = this.rightSwipe;
        this.leftSwipe = new MutableLiveData<>();
        this.leftSwipeLive = this.leftSwipe;
        this.taskCountVisible = new MutableLiveData<>();
        this.taskCountVisibleLive = this.taskCountVisible;
        this.calendarViewEnabled = new MutableLiveData<>();
        this.calendarViewEnabledLive = this.calendarViewEnabled;
        this.sheetStyle = new MutableLiveData<>();
        this.sheetStyleLive = this.sheetStyle;
        // The listener is built with this view model, so registering it keeps a reference to this
        // instance.
        PrefsChangeListener listener = new PrefsChangeListener(this);
        this.prefsChangeListener = listener;
        // All reads use the application context. Missing task-count and calendar keys both read as
        // true.
        AppPreferences appPreferences = AppPreferences.INSTANCE;
        ((MutableLiveData)this.themeModeLive).setValue(appPreferences.getAppTheme(this.getAppContext()));
        ((MutableLiveData)this.loadingLive).setValue(appPreferences.isCompactList(this.getAppContext()));
        ((MutableLiveData)this.rightSwipeLive).setValue(appPreferences.getRightSwipeAction(this.getAppContext()));
        ((MutableLiveData)this.leftSwipeLive).setValue(appPreferences.getLeftSwipeAction(this.getAppContext()));
        ((MutableLiveData)this.taskCountVisibleLive).setValue(appPreferences.getPreferences(this.getAppContext()).getBoolean("key_show_task_count_868393483", true));
        ((MutableLiveData)this.calendarViewEnabledLive).setValue(appPreferences.getPreferences(this.getAppContext()).getBoolean("enable_calendar_view", true));
        ((MutableLiveData)this.sheetStyleLive).setValue(appPreferences.getFabAppearance(this.getAppContext()));
        // Registered only after every value is seeded. Only the DEFAULT storage type is watched.
        appPreferences.registerChangeListener(this.getAppContext(), PreferenceStore.StorageType.DEFAULT, listener);
    }

    /**
     * Sheet appearance, stored as its index. CENTERED_EXPANDED is 0 and CORNER_ROUNDED is 1.
     */
    public static enum SheetStyle {
        CENTERED_EXPANDED(0),
        CORNER_ROUNDED(1);

        private final int index;
        public static final AppSettingsViewModel.SheetStyle.SheetStyleCompanion Companion = new SheetStyleCompanion(null);

        public final int getIndex() {
            return this.index;
        }

        private SheetStyle(int index) {
            this.index = index;
        }

        public static final class SheetStyleCompanion {
            /**
             * Only an index equal to 1 gives CORNER_ROUNDED. Null or any other number, for example
             * 0, 2 or -1, falls back to CENTERED_EXPANDED.
             */
            public final AppSettingsViewModel.SheetStyle fromIndex(Integer index) {
                return index != null && index == AppSettingsViewModel.SheetStyle.CORNER_ROUNDED.getIndex() ? AppSettingsViewModel.SheetStyle.CORNER_ROUNDED : AppSettingsViewModel.SheetStyle.CENTERED_EXPANDED;
            }

            public SheetStyleCompanion(DefaultConstructorMarker $constructor_marker) {
            }
        }
    }

    /**
     * Theme choice with a numeric code and the string kept in preferences. Stored strings must
     * stay unique for fromStoredString to round-trip.
     */
    public static enum ThemeMode {
        LIGHT(
                1, "theme_light"
        ),
        DARK(
                2, "theme_dark"
        ),
        SYSTEM(
                -1, "theme_system"
        );

        private final int code;
        private final String storedString;
        public static final AppSettingsViewModel.ThemeMode.ThemeModeCompanion Companion = new ThemeModeCompanion(null);

        public final int getCode() {
            return this.code;
        }

        public final String getStoredString() {
            return this.storedString;
        }

        private ThemeMode(int code, String storedString) {
            this.code = code;
            this.storedString = storedString;
        }

        public static final class ThemeModeCompanion {
            /**
             * Matching is exact and case-sensitive. "theme_dark" gives DARK and "theme_system"
             * gives SYSTEM, while null, "Theme_Dark" or any unknown string gives LIGHT.
             */
            public final AppSettingsViewModel.ThemeMode fromStoredString(String string) {
                AppSettingsViewModel.ThemeMode mode;
                if (Objects.equals(string, AppSettingsViewModel.ThemeMode.DARK.getStoredString())) {
                    mode = AppSettingsViewModel.ThemeMode.DARK;
                } else if (Objects.equals(string, AppSettingsViewModel.ThemeMode.SYSTEM.getStoredString())) {
                    mode = AppSettingsViewModel.ThemeMode.SYSTEM;
                } else {
                    mode = AppSettingsViewModel.ThemeMode.LIGHT;
                }

                return mode;
            }

            public ThemeModeCompanion(DefaultConstructorMarker $constructor_marker) {
            }
        }
    }
}
