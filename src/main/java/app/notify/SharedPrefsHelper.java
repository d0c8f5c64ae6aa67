package app.notify;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public final class SharedPrefsHelper {

    public static SharedPreferences getPreferences(Context context, String message) {
        // Uses the application context, so any Context passed gives the same default preferences.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        w3.e_2.d(preferences, message);
        return preferences;
    }
}
