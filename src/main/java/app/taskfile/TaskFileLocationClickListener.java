/*
 * Handles the clicks of the task-file location screen's buttons, with one instance per button and
 * the field kind choosing the action on each click. Choose buttons read the view model's provider
 * type and open the Dropbox chooser, a file picker or a document picker, or show a toast when no
 * picker applies. Change, clear and create buttons either call back into the fragment or open a
 * confirmation dialog through the navigation controller. The fragment's tag and a request code go
 * into each dialog's arguments, so the dialog's result can later be matched to the request that
 * opened it.
 */
package app.taskfile;

import kotlin.Pair;

import android.view.View;
import android.widget.Toast;

import androidx.navigation.fragment.NavHostFragment;

import net.c306.customcomponents.confirmation.ConfirmationDialog;
import net.c306.ttsuper.R;
import net.c306.ttsuper.providers.StorageProvider;
import net.c306.ttsuper.utility.Utils;
import net.c306.ttsuper.view.ui.taskFileLocation.TaskFileLocationActivity;
import net.c306.ttsuper.view.ui.taskFileLocation.TaskFileLocationFragment;

import kotlin.text.StringsKt;

import logging.AppLogger;


import androidx.core.os.BundleKt;

/**
 * Keeps no state besides the fragment and kind, so one class serves every button; which action a
 * click runs is fixed when the listener is constructed.
 */
public final class TaskFileLocationClickListener implements View.OnClickListener {
    // Selects which button of the fragment this listener handles
    public final int kind;
    public final TaskFileLocationFragment fragment;

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        String providerString = "";
        switch (kind) {
            // Kind 0 chooses the archive file; the default branch below does the same for the task
            // file, passing Dropbox request code 2321 instead of 6262.
            case 0:
                TaskFileLocationFragment fragment = this.fragment;
                int initialIndex = TaskFileLocationFragment.initialIndex;
                StorageProvider.ProviderType type = fragment.getTaskFileViewModel().providerType.getValue();
                // With no provider chosen yet, the click does nothing.
                if (type == null) {
                    return;
                }
                switch (type) {
                    case DROPBOX:
                        fragment.openDropboxChooser(6262);
                        return;
                    case DRIVE:
                        fragment.openFilePicker(Utils.FileKind.ArchiveFile);
                        return;
                    case FILE:
                        fragment.openDocumentPicker(Utils.FileKind.ArchiveFile);
                        return;
                    // LOCAL and NONE have no picker, so the user only sees a toast; duration 0 is
                    // Toast.LENGTH_SHORT.
                    case LOCAL:
                    case NONE:
                        Toast.makeText(fragment.requireContext(), R.string.user_string_feature_not_available, 0).show();
                        return;
                    default:
                        return;
                }
            // Kind 1 changes the task file: if a task path is already set, the change waits for
            // the user to confirm a dialog with request code 9471, otherwise it finishes at once.
            case 1:
                TaskFileLocationFragment fragment2 = this.fragment;
                int initialIndex2 = TaskFileLocationFragment.initialIndex;
                TaskFileLocationActivity.FileLocations uiState = fragment2.getTaskFileViewModel().fileLocations.getValue();
                if (uiState == null) {
                    // A missing state is replaced by a FileLocations of empty paths, so the path
                    // check below sees a blank task path instead of throwing.
                    uiState = new TaskFileLocationActivity.FileLocations(null, null, null, null, null, null, null, null, 255);
                }
                // No task file chosen yet, so no confirmation is needed
                if (StringsKt.isBlank(uiState.taskFilePath)) {
                    fragment2.finishFileChange(Utils.FileKind.TaskFile);
                    return;
                }
                String title = fragment2.getString(R.string.dialog_confirm_file_change_title);
                String message = fragment2.getString(R.string.dialog_confirm_file_change_message);
                String confirmText = fragment2.getString(R.string.string_confirm);
                String cancelText = fragment2.getString(R.string.string_cancel);
                String tag = fragment2.tag;
                // The fragment's tag goes into the arguments so that the dialog's result can be
                // matched to this fragment.
                ConfirmationDialog.ConfirmationDialogArgs args = new ConfirmationDialog.ConfirmationDialogArgs(tag, 9471, title, message, confirmText, cancelText, null, null);
                // The arguments are bundled under the key confirmation_arguments for the
                // confirmationDialogFileLocation destination.
                NavHostFragment.findNavController(fragment2).navigate(R.id.confirmationDialogFileLocation, BundleKt.bundleOf(new Pair<>("confirmation_arguments", args)), null);
                return;
            // Kind 2 finishes an archive-file change directly, with no confirmation step, unlike
            // kind 1 for the task file.
            case 2:
                TaskFileLocationFragment fragment3 = this.fragment;
                int initialIndex3 = TaskFileLocationFragment.initialIndex;
                fragment3.finishFileChange(Utils.FileKind.ArchiveFile);
                return;
            // Kind 3 reports index -1 to the fragment's dialog listener; when no listener is
            // attached, the click is only logged as a warning.
            case 3:
                TaskFileLocationFragment fragment4 = this.fragment;
                int initialIndex4 = TaskFileLocationFragment.initialIndex;
                FileLocationDialogListener fileLocationDialogListener = fragment4.listener;
                if (fileLocationDialogListener == null) {
                    AppLogger.INSTANCE.warn("No listener attached!!");
                    return;
                } else {
                    fileLocationDialogListener.onIndexChanged(-1);
                    return;
                }
            // Kinds 4 and 5 clear the task-file and archive-file paths respectively.
            case 4:
                TaskFileLocationFragment fragment5 = this.fragment;
                int initialIndex5 = TaskFileLocationFragment.initialIndex;
                fragment5.clearFilePath(Utils.FileKind.TaskFile);
                return;
            case 5:
                TaskFileLocationFragment fragment6 = this.fragment;
                int initialIndex6 = TaskFileLocationFragment.initialIndex;
                fragment6.clearFilePath(Utils.FileKind.ArchiveFile);
                return;
            // Kind 6 asks the user to confirm creating the task files and names the provider in
            // the message; for LOCAL, NONE or a null type the name stays the empty string it
            // started as.
            case 6:
                TaskFileLocationFragment fragment7 = this.fragment;
                int initialIndex7 = TaskFileLocationFragment.initialIndex;
                StorageProvider.ProviderType type2 = fragment7.getTaskFileViewModel().providerType.getValue();
                if (type2 != null) {
                    switch (type2) {
                        case DROPBOX:
                            providerString = fragment7.getString(R.string.provider_dropbox);
                            break;
                        case DRIVE:
                            providerString = fragment7.getString(R.string.provider_drive);
                            break;
                        case FILE:
                            providerString = fragment7.getString(R.string.provider_local_file);
                            break;
                    }
                }
                String tag2 = fragment7.tag;
                String title2 = fragment7.getString(R.string.dialog_title_create_task_files);
                String message2 = fragment7.getString(R.string.message_create_task_files, providerString);
                String confirmText2 = fragment7.getString(R.string.button_confirm_create_task_files);
                String cancelText2 = fragment7.getString(R.string.string_cancel);
                // Request code 9467 lets this dialog's result be told apart from the file-change
                // dialog's 9471.
                ConfirmationDialog.ConfirmationDialogArgs args2 = new ConfirmationDialog.ConfirmationDialogArgs(tag2, 9467, title2, message2, confirmText2, cancelText2, null, null);
                NavHostFragment.findNavController(fragment7).navigate(R.id.confirmationDialogFileLocation, BundleKt.bundleOf(new Pair<>("confirmation_arguments", args2)), null);
                return;
            // Any other kind, including negative values and values above 6, chooses the task file.
            default:
                TaskFileLocationFragment fragment8 = this.fragment;
                int initialIndex8 = TaskFileLocationFragment.initialIndex;
                StorageProvider.ProviderType type3 = fragment8.getTaskFileViewModel().providerType.getValue();
                if (type3 == null) {
                    return;
                }
                switch (type3) {
                    case DROPBOX:
                        fragment8.openDropboxChooser(2321);
                        return;
                    case DRIVE:
                        fragment8.openFilePicker(Utils.FileKind.TaskFile);
                        return;
                    case FILE:
                        fragment8.openDocumentPicker(Utils.FileKind.TaskFile);
                        return;
                    case LOCAL:
                    case NONE:
                        Toast.makeText(fragment8.requireContext(), R.string.user_string_feature_not_available, 0).show();
                        return;
                    default:
                        return;
                }
        }
    }

    /**
     * Any value of i is accepted, because the switch has only a default branch; the fragment is
     * stored whatever the kind.
     */
    public TaskFileLocationClickListener(TaskFileLocationFragment fragment, int i) {
        this.kind = i;
        switch (i) {
            default:
                this.fragment = fragment;
                return;
        }
    }
}
