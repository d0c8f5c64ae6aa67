/*
 * Returns the default SharedPreferences of the context's application, and fails through
 * Intrinsics.checkNotNullExpressionValue, with the caller's message, if that result is null.
 */
package app.notify;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import kotlin.jvm.internal.Intrinsics;

public final class SharedPrefsHelper {

    public static SharedPreferences getPreferences(Context context, String message) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        Intrinsics.checkNotNullExpressionValue(preferences, message);
        return preferences;
    }
}
