/*
 * Opens a fixed web page in whatever app handles VIEW intents when the linked preference is
 * clicked.
 */
package app.prefs;

import android.content.Intent;
import android.net.Uri;

import androidx.preference.Preference;

import kotlin.jvm.internal.Intrinsics;

import net.c306.ttsuper.settings.SettingsFragment;

public final class UpdateNotesClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment settingsFragment;

    public UpdateNotesClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        SettingsFragment settingsFragment = this.settingsFragment;
        int i = SettingsFragment.REQUEST_CODE_BASE;
        Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
        Uri uri = Uri.parse("https://appnotes.example/recurring-tasks/");
        Intrinsics.checkNotNullExpressionValue(uri, "parse(url)");
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.addFlags(268435456);
        settingsFragment.startActivity(intent);
        // Returning true marks the click as handled, so the preference does not go on to launch
        // its own intent.
        return true;
    }
}
