/*
 * Click handler for the export dialog's two choices. It writes the chosen export option into the
 * settings view model and then closes the dialog.
 */
package app.ui.navdrawer;

import android.view.View;

import net.c306.ttsuper.settings.SettingsFragment;
import net.c306.ttsuper.view.ui.ExportFileDialogFragment;

public final class ExportFileClickListener implements View.OnClickListener {
    public final ExportFileDialogFragment fragment;
    public final int index;
    
    public ExportFileClickListener(ExportFileDialogFragment exportFileDialogFragment, int n) {
        this.fragment = exportFileDialogFragment;
        this.index = n;
    }
    
    @Override
    public final void onClick(View view) {
        // Index 0 selects SAVE_TO_STORAGE; any other index, not only 1, selects SHARE_TO_APP.
        switch (index) {
            case 0: {
                ((SettingsFragment.SettingsViewModel) fragment.settingsViewModel.getValue()).exportOption.setValue(SettingsFragment.ExportOption.SAVE_TO_STORAGE);
                // The option is published before dismissing, so the choice is already in the view
                // model when the dialog closes.
                fragment.dismiss();
                return;
            }
            default: {
                ((SettingsFragment.SettingsViewModel) fragment.settingsViewModel.getValue()).exportOption.setValue(SettingsFragment.ExportOption.SHARE_TO_APP);
                fragment.dismiss();
                return;
            }
        }
    }
    
}
