/*
 * Shows the signed-in account in the user profile preference and, depending on two flags fixed at
 * construction, saves it to AppPrefs.
 */
package app.prefs;

import androidx.lifecycle.Observer;
import androidx.preference.Preference;

import strings.StringTemplateHelper;
import app.store.AppPrefs;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import net.c306.ttsuper.settings.SettingsFragment;
import net.c306.ttsuper.utility.Utils;

public final class UserProfileObserver implements Observer {
    public final AppPrefs $appPrefs;
    public final boolean $shouldAlwaysPersist;
    public final boolean $shouldPersistIfEmpty;
    public final SettingsFragment settingsFragment;

    public UserProfileObserver(boolean shouldAlwaysPersist, boolean shouldPersistIfEmpty, AppPrefs appPrefs, SettingsFragment settingsFragment) {
        this.$shouldAlwaysPersist = shouldAlwaysPersist;
        this.$shouldPersistIfEmpty = shouldPersistIfEmpty;
        this.$appPrefs = appPrefs;
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        boolean shouldAlwaysPersist = this.$shouldAlwaysPersist;
        boolean shouldPersistIfEmpty = this.$shouldPersistIfEmpty;
        AppPrefs appPrefs = this.$appPrefs;
        SettingsFragment settingsFragment = this.settingsFragment;
        Utils.UserDetails userDetails = (Utils.UserDetails) obj;
        int i = SettingsFragment.REQUEST_CODE_BASE;
        Intrinsics.checkNotNullParameter(appPrefs, "$appPrefs");
        Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
        // The account is saved and the summary updated only when isEmpty() returns false.
        if (!userDetails.isEmpty()) {
            // Saving happens when either flag is true; with both false the summary is still
            // updated but nothing is stored.
            if (shouldAlwaysPersist || shouldPersistIfEmpty) {
                appPrefs.saveDropboxAccount(userDetails);
            }
            StringBuilder sb = new StringBuilder();
            // StringBuilder appends a null display name as the text null.
            sb.append(userDetails.displayName);
            sb.append(' ');
            // A null or blank email adds nothing, so display name D alone gives "D " with a
            // trailing space, while email E gives "D (E)".
            sb.append(!(userDetails.email == null || StringsKt.isBlank(userDetails.email)) ? StringTemplateHelper.buildString("(", userDetails.email, ")") : "");
            String summary = sb.toString();
            Preference preference = settingsFragment.findPreference("pref_user_profile");
            // If the preference isn't on the current screen, the summary is built but not shown.
            if (preference != null) {
                preference.setSummary(summary);
            }
        }
    }
}
