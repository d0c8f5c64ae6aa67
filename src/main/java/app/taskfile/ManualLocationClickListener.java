/*
 * Handles clicks on the manual file-location screen. One listener class serves several views, and
 * the type given at construction picks the action. Types 0 and 1 trim the typed task or archive
 * path, normalize it into the view model's current location state and publish that state on
 * newFileLocations. Type 2 reports index -1 to the fragment's listener, and types 3 and 4 reset
 * the task or archive location. Any other type opens a dialog to create default files. Dialog
 * answers return through ManualLocationObserver type 2, which matches them by the fragment's tag
 * and request code.
 */
package app.taskfile;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.navigation.fragment.NavHostFragment;

import databinding.FragmentTaskFileLocationManualBinding;

import androidx.core.os.BundleKt;
import kotlin.Pair;

import logging.AppLogger;

import net.c306.customcomponents.confirmation.ConfirmationDialog;
import net.c306.ttsuper.R;
import net.c306.ttsuper.providers.StorageProvider;
import net.c306.ttsuper.utility.Utils;
import net.c306.ttsuper.view.ui.taskFileLocation.TaskFileLocationActivity;
import net.c306.ttsuper.view.ui.taskFileLocation.TaskFileManualLocationFragment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.text.StringsKt;

/**
 * Holds only the fragment and the action type. onClick reads the binding and view-model state from
 * the fragment at click time, so the listener keeps no copy of views or data.
 */
public final class ManualLocationClickListener implements View.OnClickListener {
    /**
     * 0 sets the task path, 1 sets the archive path, 2 reports an index change, 3 and 4 reset a
     * location, and any other value opens the create-files dialog.
     */
    public final int type;
    public final TaskFileManualLocationFragment fragment;

    public ManualLocationClickListener(TaskFileManualLocationFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        switch (type) {
            case 0: {
                TaskFileManualLocationFragment host = fragment;
                FragmentTaskFileLocationManualBinding binding = host.binding;
                // Reading the binding while it is unset throws, so this branch works only while
                // the fragment's binding is set.
                if (binding == null) {
                    Intrinsics.throwUninitializedProperty("binding");
                    throw null;
                }
                Editable text = ((EditText) binding.edittextTaskFilePath).getText();
                String taskFilePath = StringsKt.trim(text).toString();
                if (!StringsKt.isBlank(taskFilePath)) {
                    TaskFileLocationActivity.TaskFileLocationState currentState = host.getViewModel().fileLocations.getValue();
                    if (currentState != null) {
                        // The current task file id is stored as the backup in the same step that
                        // applies the new manual path.
                        currentState.setTaskFileManualPath(Utils.INSTANCE.normalizePath(taskFilePath, false));
                        currentState.setTaskFileBackup(currentState.taskFileId);
                    }
                    // When no state existed, null is what gets published here.
                    host.getViewModel().newFileLocations.setValue(currentState);
                    // taskFilePath is read after the manual path was set. If it is blank or
                    // missing, the update is shown at once; otherwise the user must confirm the
                    // change first.
                    String taskFileLocation = currentState == null ? null : currentState.taskFilePath;
                    if (taskFileLocation == null || StringsKt.isBlank(taskFileLocation)) {
                        host.showFileLocationUpdated(Utils.FileKind.TaskFile);
                    } else {
                        String confirmationStringTag = host.tag;
                        String title = host.getString(R.string.dialog_confirm_file_change_title);
                        String message = host.getString(R.string.dialog_confirm_file_change_message);
                        String confirm = host.getString(R.string.string_confirm);
                        String cancel = host.getString(R.string.string_cancel);

                        // Request code 9471 and the fragment tag route the answer in
                        // ManualLocationObserver, where confirming shows the update and declining
                        // resets the task file location.
                        ConfirmationDialog.ConfirmationDialogArgs args = new ConfirmationDialog.ConfirmationDialogArgs(confirmationStringTag, 9471, title, message, confirm, cancel, null, null);
                        NavHostFragment.findNavController(host).navigate(R.id.confirmationDialogFileLocation, BundleKt.bundleOf(new Pair<>("confirmation_arguments", args)), null);
                    }
                }
                break;
            }
            case 1: {
                TaskFileManualLocationFragment host = fragment;
                FragmentTaskFileLocationManualBinding binding = host.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedProperty("binding");
                    throw null;
                }
                Editable text = ((EditText) binding.edittextArchiveFilePath).getText();
                String archivePath = StringsKt.trim(text).toString();
                // Unlike the task path, a new archive path is applied without a confirmation
                // dialog.
                if (!StringsKt.isBlank(archivePath)) {
                    TaskFileLocationActivity.TaskFileLocationState currentState = host.getViewModel().fileLocations.getValue();
                    if (currentState != null) {
                        currentState.setArchiveFileManualPath(Utils.INSTANCE.normalizePath(archivePath, false));
                        currentState.setArchiveFileBackup(currentState.archiveFileId);
                    }
                    host.getViewModel().newFileLocations.setValue(currentState);
                    // Show the new archive file location
                    host.showFileLocationUpdated(Utils.FileKind.ArchiveFile);
                }
                break;
            }
            case 2: {
                TaskFileManualLocationFragment host = fragment;
                // Without an attached listener, the click is only logged and has no other effect.
                FileLocationDialogListener listener = host.listener;
                if (listener != null) {
                    listener.onIndexChanged(-1);
                } else {
                    AppLogger.log.warn("No listener attached!!");
                }
                break;
            }
            case 3: {
                TaskFileManualLocationFragment host = fragment;
                host.resetFileLocation(Utils.FileKind.TaskFile);
                break;
            }
            case 4: {
                TaskFileManualLocationFragment host = fragment;
                host.resetFileLocation(Utils.FileKind.ArchiveFile);
                break;
            }
            default: {
                TaskFileManualLocationFragment host = fragment;
                StorageProvider.ProviderType providerType = host.getViewModel().providerType.getValue();
                String providerString = "";
                // A null provider maps to -1. Any mapped value other than 1 and 2 also falls to
                // default, so the message is formatted with an empty provider name.
                switch (providerType == null ? -1 : TaskFileManualLocationFragment.WhenMappings.$EnumSwitchMapping$0[providerType.ordinal()]) {
                    case 1:
                        providerString = host.getString(R.string.provider_drive);
                        break;
                    case 2:
                        providerString = host.getString(R.string.provider_dropbox);
                        break;
                    default:
                        break;
                }
                String confirmationStringTag = host.tag;
                String title = host.getString(R.string.dialog_title_create_task_files);
                String message = host.getString(R.string.message_create_task_files, providerString);
                String confirm = host.getString(R.string.button_confirm_create_task_files);
                String cancel = host.getString(R.string.string_cancel);

                // Request code 9467 tells ManualLocationObserver that a confirm should create the
                // default files.
                ConfirmationDialog.ConfirmationDialogArgs args = new ConfirmationDialog.ConfirmationDialogArgs(confirmationStringTag, 9467, title, message, confirm, cancel, null, null);
                NavHostFragment.findNavController(host).navigate(R.id.confirmationDialogFileLocation, BundleKt.bundleOf(new Pair<>("confirmation_arguments", args)), null);
            }
        }
    }
}
