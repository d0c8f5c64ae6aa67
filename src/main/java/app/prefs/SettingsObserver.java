/*
 * Observes settings LiveData for three flows chosen by kind: handing exported text to the import
 * screen, carrying out an export action, and acting on a confirmation dialog result. Case 0 copies
 * export content into the holder view model's importTasksString and raises navigateImport, which
 * SettingsNavObserver kind 3 turns into navigation. Case 1 either asks the system to create a
 * document for the export, or writes the content to an app-private backup file, shares it and then
 * clears the export state. Other kinds handle the confirmation for removing unused projects.
 */
package app.prefs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.SwitchPreference;
import androidx.preference.TwoStatePreference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import logging.AppLogger;
import app.projects.ProjectListViewModel;
import kotlin.io.CloseableKt;
import kotlin.text.Charsets;
import kotlin.jvm.internal.Intrinsics;

import net.c306.customcomponents.confirmation.ConfirmationDialog;
import net.c306.ttsuper.R;
import net.c306.ttsuper.settings.SettingsFragment;
import net.c306.ttsuper.utility.AppPreferences;

public final class SettingsObserver implements Observer {
    public final int kind;
    public final SettingsFragment settingsFragment;

    /**
     * kind 0 and 1 select the first two flows; any other value selects the confirmation flow.
     */
    public SettingsObserver(SettingsFragment settingsFragment, int kind) {
        this.kind = kind;
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        Charset charset;
        int i;
        switch (this.kind) {
            case 0: {
                SettingsFragment settingsFragment = this.settingsFragment;
                Boolean shouldSignIn = (Boolean) obj;
                int requestCodeBase = SettingsFragment.REQUEST_CODE_BASE;
                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
                // A null value fails this check with an exception rather than being treated as
                // false.
                Intrinsics.checkNotNullExpressionValue(shouldSignIn, "it");
                if (shouldSignIn.booleanValue()) {
                    String value = settingsFragment.getExportViewModel().content.getValue();
                    if (value == null) {
                        value = "";
                    }
                    // The text is stored before navigateImport is raised, because setValue
                    // notifies active observers at once and the import observer reads this string.
                    // A missing value is passed on as an empty string.
                    settingsFragment.getHolderViewModel().importTasksString.setValue(value);
                    settingsFragment.getHolderViewModel().navigateImport.setValue(true);
                    settingsFragment.getExportViewModel().setExportAction(null);
                    return;
                }
                return;
            }
            case 1: {
                SettingsFragment settingsFragment = this.settingsFragment;
                SettingsFragment.ExportAction action = (SettingsFragment.ExportAction) obj;
                int requestCodeBase = SettingsFragment.REQUEST_CODE_BASE;
                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
                // A null action maps to -1, which matches neither branch and does nothing.
                // Otherwise the switch map translates the enum ordinal into the branch number
                // tested below.
                if (action == null) {
                    i = -1;
                } else {
                    i = SettingsFragment.ExportActionSwitchMap.exportActionOrdinals[action.ordinal()];
                }
                if (i != 1) {
                    if (i == 2) {
                        SettingsFragment.SettingsViewModel settingsViewModel = settingsFragment.getSettingsViewModel();
                        String content = settingsViewModel.content.getValue();
                        if (content == null) {
                            content = "";
                        }
                        String fileName = settingsViewModel.fileName.getValue();
                        if (fileName == null) {
                            fileName = "";
                        }
                        // Only the mime type application/json picks the settings title for the
                        // chooser; any other value, null included, picks the tasks title.
                        int titleRes = Intrinsics.areEqual(settingsViewModel.mimeType.getValue(), "application/json") ? R.string.pref_title_export_settings : R.string.pref_title_export_tasks;
                        Context applicationContext = settingsFragment.requireContext().getApplicationContext();
                        File file = new File(applicationContext.getFilesDir(), "backup");
                        if (!file.exists()) {
                            // If the directory can't be made, opening the output stream below
                            // throws, and that goes to the IOException handler.
                            file.mkdirs();
                        }
                        File backupFile = new File(file, fileName);
                        charset = Charsets.UTF_8;
                        Intrinsics.checkNotNullParameter(charset, "charset");
                        byte[] bytes = content.getBytes(charset);
                        Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                        try {
                            FileOutputStream fileOutputStream = new FileOutputStream(backupFile);
                            try {
                                fileOutputStream.write(bytes);
                            } catch (Throwable th) {
                                try {
                                    throw th;
                                } finally {
                                    CloseableKt.closeFinally(fileOutputStream, th);
                                }
                            }
                            CloseableKt.closeFinally(fileOutputStream, null);
                        } catch (IOException e) {
                            // Any IOException from opening, writing or closing leaves this method
                            // unchecked, so the share step and the state reset below are skipped.
                            throw sneakyThrow(e);
                        }
                        Uri uri = null;
                        try {
                            uri = FileProvider.getUriForFile(applicationContext, "net.c306.ttsuper.fileprovider", backupFile);
                        } catch (IllegalArgumentException unused) {
                            AppLogger appLogger = AppLogger.INSTANCE;
                            appLogger.logError("File Selector: The selected file can't be shared: " + backupFile);
                        }
                        // Without a URI nothing is shared, but the export state is still reset
                        // below.
                        if (uri != null) {
                            Intent intent = new Intent("android.intent.action.SEND");
                            intent.putExtra("android.intent.extra.STREAM", uri);
                            intent.setType(applicationContext.getContentResolver().getType(uri));
                            intent.addFlags(1);
                            settingsFragment.startActivity(Intent.createChooser(intent, settingsFragment.getString(titleRes)));
                        }
                        SettingsFragment.SettingsViewModel viewModel = settingsFragment.getSettingsViewModel();
                        // Resetting content, file name and action after sharing keeps a later
                        // delivery from writing and sharing the file again.
                        viewModel.content.setValue("");
                        viewModel.fileName.setValue("");
                        viewModel.exportAction.setValue(null);
                        return;
                    } else {
                        return;
                    }
                } else {
                    Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
                    intent.setType(settingsFragment.getSettingsViewModel().mimeType.getValue());
                    intent.addCategory("android.intent.category.OPENABLE");
                    intent.putExtra("android.intent.extra.TITLE", settingsFragment.getSettingsViewModel().fileName.getValue());
                    // The chosen location comes back through onActivityResult under request code
                    // 1898. This branch writes nothing and leaves the export state in place.
                    settingsFragment.startActivityForResult(intent, 1898);
                    return;
                }
            }
            default: {
                SettingsFragment settingsFragment = this.settingsFragment;
                ConfirmationDialog.ConfirmationResult confirmationResult = (ConfirmationDialog.ConfirmationResult) obj;
                int requestCodeBase = SettingsFragment.REQUEST_CODE_BASE;
                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
                // Results whose tag differs from this fragment's logTag belong to other dialogs
                // and are ignored, as is a null result.
                if (confirmationResult != null && Intrinsics.areEqual(confirmationResult.tag, settingsFragment.logTag)) {
                    // Only a confirmed result with request code 6071 cleans the project list, sets
                    // the remove-unused-projects preference and ticks its switch.
                    if (confirmationResult.confirmed && confirmationResult.requestCode == 6071) {
                        ProjectListViewModel viewModel = new ViewModelProvider(settingsFragment.requireActivity()).get(ProjectListViewModel.class);
                        viewModel.cleanList();
                        AppPreferences.INSTANCE.setRemoveUnusedProjects(settingsFragment.requireContext());
                        TwoStatePreference switchPreference = (SwitchPreference) settingsFragment.findPreference("remove_unused_projects");
                        if (switchPreference != null) {
                            switchPreference.setChecked(true);
                        }
                    }
                    ((ConfirmationDialog.ConfirmationDialogController) settingsFragment.confirmationViewModel.getValue()).dismiss();
                    return;
                }
                return;
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at run time, so the original exception is thrown
        // unchanged. The RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
