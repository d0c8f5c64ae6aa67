/*
 * Reacts to one-shot navigation flags in the settings holder's view model. When the observed
 * Boolean is true, it navigates to the screen for that flag and writes false back, so the flag is
 * consumed. The kind given at construction picks which flag an instance serves, so one observer is
 * registered per flag. Any value other than true, including null, does nothing.
 */
package app.prefs;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import net.c306.ttsuper.R;
import net.c306.ttsuper.settings.SettingsHolderFragment;

public final class SettingsNavObserver implements Observer {
    public final SettingsHolderFragment holderFragment;

    /**
     * kind is fixed per instance. Values 0 to 3 select about, update notes, subscription and
     * import, and every other value selects the return to settings home.
     */
    public SettingsNavObserver(SettingsHolderFragment settingsHolderFragment, int kind) {
        this.kind = kind;
        this.holderFragment = settingsHolderFragment;
    }

    public final int kind;

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0: {
                SettingsHolderFragment settingsHolderFragment = this.holderFragment;
                Boolean aboutPressed = (Boolean) obj;
                int i = SettingsHolderFragment.REQUEST_CODE_UNUSED;
                Intrinsics.checkNotNullParameter(settingsHolderFragment, "this$0");
                if (Intrinsics.areEqual(aboutPressed, true)) {
                    // An empty Bundle and null NavOptions mean the action's own defaults apply.
                    NavHostFragment.findNavController(settingsHolderFragment).navigate(R.id.action_settings_to_aboutApp, new Bundle(), null);
                    // Writing false back means a later delivery of the same LiveData sees false
                    // and skips navigating a second time.
                    settingsHolderFragment.getViewModel().navigateAbout.setValue(false);
                    return;
                }
                return;
            }
            case 1: {
                SettingsHolderFragment settingsHolderFragment = this.holderFragment;
                Boolean notesPressed = (Boolean) obj;
                int i = SettingsHolderFragment.REQUEST_CODE_UNUSED;
                Intrinsics.checkNotNullParameter(settingsHolderFragment, "this$0");
                if (Intrinsics.areEqual(notesPressed, true)) {
                    NavHostFragment.findNavController(settingsHolderFragment).navigate(R.id.action_global_showUpdateNotes, new Bundle(), null);
                    settingsHolderFragment.getViewModel().navigateUpdateNotes.setValue(false);
                    return;
                }
                return;
            }
            case 2: {
                SettingsHolderFragment settingsHolderFragment = this.holderFragment;
                Boolean subscriptionPressed = (Boolean) obj;
                int i = SettingsHolderFragment.REQUEST_CODE_UNUSED;
                Intrinsics.checkNotNullParameter(settingsHolderFragment, "this$0");
                if (Intrinsics.areEqual(subscriptionPressed, true)) {
                    NavHostFragment.findNavController(settingsHolderFragment).navigate(R.id.action_global_subscriptionFragment, new Bundle(), null);
                    settingsHolderFragment.getViewModel().navigateSubscription.setValue(false);
                    return;
                }
                return;
            }
            case 3: {
                SettingsHolderFragment settingsHolderFragment = this.holderFragment;
                final Boolean importPressed = (Boolean) obj;
                int i = SettingsHolderFragment.REQUEST_CODE_UNUSED;
                Intrinsics.checkNotNullParameter(settingsHolderFragment, "this$0");
                if (Intrinsics.areEqual(importPressed, true)) {
                    String value = settingsHolderFragment.getViewModel().importTasksString.getValue();
                    // A missing import string is treated as empty, so no navigation happens, but
                    // the flag below is still cleared.
                    if (value == null) {
                        value = "";
                    }
                    if (!StringsKt.isBlank(value)) {
                        NavController navController = NavHostFragment.findNavController(settingsHolderFragment);
                        Bundle bundle = new Bundle();
                        bundle.putString("tasksString", value);
                        navController.navigate(R.id.action_overflow_open_importTasksFragment, bundle, null);
                        // Clearing the string after navigating keeps the same text from opening
                        // the import screen again.
                        settingsHolderFragment.getViewModel().importTasksString.setValue(null);
                    }
                    // The flag is reset whether or not the string was blank, so a blank request is
                    // simply dropped.
                    settingsHolderFragment.getViewModel().navigateImport.setValue(false);
                    return;
                }
                return;
            }
            default: {
                SettingsHolderFragment settingsHolderFragment = this.holderFragment;
                Boolean settingsHome = (Boolean) obj;
                int i = SettingsHolderFragment.REQUEST_CODE_UNUSED;
                Intrinsics.checkNotNullParameter(settingsHolderFragment, "this$0");
                if (Intrinsics.areEqual(settingsHome, true)) {
                    // The flag is cleared before popping. popBackStack with inclusive true removes
                    // the settings holder destination itself as well as anything above it.
                    settingsHolderFragment.getViewModel().navigateSettingsHome.setValue(false);
                    NavHostFragment.findNavController(settingsHolderFragment).popBackStack(R.id.settingsHolderFragment, true);
                    return;
                }
                return;
            }
        }
    }
}
