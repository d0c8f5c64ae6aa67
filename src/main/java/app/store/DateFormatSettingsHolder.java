/*
 * Process-wide holder of the default SharedPreferences that reads the date display format and
 * whether sync is off; getInstance creates it lazily with double-checked locking. The Companion's
 * two methods and the static getInstance all return the same instance. getSharedPreferences and
 * getPreferences return the same preferences object.
 */
package app.store;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.util.Set;

import net.c306.ttsuper.utility.AppPreferences;
import net.c306.ttsuper.utility.DateDisplayFormatter;

/**
 * The settings store: the default SharedPreferences that the settings screens write, one instance
 * per process.
 */
public final class DateFormatSettingsHolder {
    public static final Companion Companion = new Companion();
    public static final Companion COMPANION = Companion;
    /**
     * Marked volatile so that a thread reading a non-null instance outside the lock sees a fully
     * built holder.
     */
    private static volatile DateFormatSettingsHolder instance;

    private final Context context;
    private final SharedPreferences sharedPreferences;

    private DateFormatSettingsHolder(Context context) {
        this.context = context;
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static DateFormatSettingsHolder getInstance(Context context) {
        DateFormatSettingsHolder holder = instance;
        if (holder == null) {
            synchronized (DateFormatSettingsHolder.class) {
                holder = instance;
                if (holder == null) {
                    // The application context is stored, not the caller's, so the singleton holds
                    // no activity; the first caller's context decides the instance for the life of
                    // the process.
                    holder = new DateFormatSettingsHolder(context.getApplicationContext());
                    instance = holder;
                }
            }
        }
        return holder;
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public SharedPreferences getPreferences() {
        return sharedPreferences;
    }

    /** The "date_display_format" choice, stored as a one-element string set; MIXED by default. */
    public DateDisplayFormatter.DateDisplayFormat getDateFormat() {
        Set<String> values = sharedPreferences.getStringSet("date_display_format", null);
        if (values == null || values.isEmpty()) {
            return DateDisplayFormatter.DateDisplayFormat.MIXED;
        }
        // Only the first element of the set is used, e.g. {"MIXED"} gives MIXED; a stored name
        // that is not a DateDisplayFormat constant makes valueOf throw IllegalArgumentException.
        return DateDisplayFormatter.DateDisplayFormat.valueOf(values.iterator().next());
    }

    public DateDisplayFormatter.DateDisplayFormat getDateDisplayFormat() {
        return getDateFormat();
    }

    /** Sync is off when the sync frequency is not a positive number of minutes. */
    public boolean isSyncDisabled() {
        // Zero and negative values both count as disabled, e.g. 0 gives true and 15 gives false.
        return AppPreferences.INSTANCE.getSyncFrequency(context) <= 0;
    }

    public static final class Companion {
        private Companion() {
        }

        public DateFormatSettingsHolder getInstance(Context context) {
            return DateFormatSettingsHolder.getInstance(context);
        }

        public DateFormatSettingsHolder getPreferenceStore(Context context) {
            return DateFormatSettingsHolder.getInstance(context);
        }
    }
}
