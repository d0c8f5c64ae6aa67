/*
 * Maps each StorageType to the SharedPreferences file that holds it, opened in private mode (0),
 * and registers change listeners on the chosen file. DEFAULT is resolved through SharedPrefsHelper
 * instead of a file name given here.
 */
package net.c306.ttsuper.utility;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.NoWhenBranchMatchedException;

import app.notify.SharedPrefsHelper;

public class PreferenceStore {

    public final SharedPreferences getPreferences(Context context, StorageType storageType) {
        SharedPreferences sharedPreferences;

        switch (storageType) {
            case APP_DATA:
                sharedPreferences = context.getSharedPreferences("tt-super", 0);
                break;

            case FILTER_DATA:
                sharedPreferences = context.getSharedPreferences("tt-super-filters", 0);
                break;

            case WIDGET_DATA:
                sharedPreferences = context.getSharedPreferences("net.c306.ttsuper.appWidget.TaskCountWidget", 0);
                break;

            case USER_DATA:
                sharedPreferences = context.getSharedPreferences("tt-super-user", 0);
                break;

            case BILLING_DATA:
                sharedPreferences = context.getSharedPreferences("billing_shared_prefs", 0);
                break;

            case DEFAULT:
                sharedPreferences = SharedPrefsHelper.getPreferences(context, "getDefaultSharedPreferen\u2026ntext.applicationContext)");

                break;
            default:
                // Reached only by an unlisted constant. A null storageType throws
                // NullPointerException at the switch.
                throw new NoWhenBranchMatchedException();
        }

        return sharedPreferences;
    }

    /**
     * Android holds these listeners weakly, so the caller must keep a strong reference for
     * callbacks to keep arriving.
     */
    public final void registerChangeListener(Context context, StorageType storageType, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        SharedPreferences preferences = this.getPreferences(context, storageType);
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * A new constant needs a matching case in getPreferences, or that method throws
     * NoWhenBranchMatchedException.
     */
    public enum StorageType {
        DEFAULT, APP_DATA, USER_DATA, FILTER_DATA, WIDGET_DATA, BILLING_DATA
    }
}
