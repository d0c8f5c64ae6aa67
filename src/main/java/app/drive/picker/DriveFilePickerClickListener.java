/*
 * Handles the picker's buttons, with the action number given at construction choosing the
 * behaviour. Action 0 saves the selected file into the activity's location state as a pending
 * change, resets the picker's selection and folder trail, and leaves the screen. Action 1 opens
 * the confirmation dialog for creating task files, and any other value goes up one folder. The
 * fragment's static selectedDriveFile is the shared selection, and it is cleared after being
 * saved.
 */
package app.drive.picker;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;


import androidx.core.os.BundleKt;

import kotlin.collections.CollectionsKt;

import kotlin.Pair;

import java.util.ArrayList;
import java.util.List;

import logging.AppLogger;

import net.c306.customcomponents.confirmation.ConfirmationDialog;
import net.c306.ttsuper.R;
import net.c306.ttsuper.utility.Utils;
import net.c306.ttsuper.view.ui.taskFileLocation.TaskFileLocationActivity;
import net.c306.ttsuper.view.ui.taskFileLocation.googleDriveFilePicker.DriveFileItem;
import net.c306.ttsuper.view.ui.taskFileLocation.googleDriveFilePicker.DriveFilePickerFragment;

import kotlin.jvm.internal.Intrinsics;

public final class DriveFilePickerClickListener implements View.OnClickListener {
    // ========== Class Properties ========
    public final int action;
    public final DriveFilePickerFragment fragment;


    // ========== Constructor ==========
    public DriveFilePickerClickListener(DriveFilePickerFragment fragment, int i) {
        this.action = i;
        this.fragment = fragment;
    }


    // ========== Override Methods & Callbacks ==========
    @Override
    public final void onClick(View view) {
        int action = this.action;
        DriveFilePickerFragment currentFragment = this.fragment;
        // 0 confirms the selection, 1 asks to create task files, and every other value moves to
        // the parent folder.
        switch(action) {
            case 0:
                DriveFilePickerFragment pickerFragment = currentFragment;


                DriveFileItem selectedDriveFile;
                selectedDriveFile = DriveFilePickerFragment.selectedDriveFile;
                Intrinsics.checkNotNull(pickerFragment, "this$0");

                selectedDriveFile = DriveFilePickerFragment.selectedDriveFile;
                // With nothing selected, the confirm click does nothing.
                if (selectedDriveFile != null) {
                    TaskFileLocationActivity.TaskFileLocationState newLocationState, destroyTaskFileLocationState;
                    destroyTaskFileLocationState = pickerFragment.getActivityViewModel().currentState.getValue();
                    if (destroyTaskFileLocationState != null) {
                        newLocationState = destroyTaskFileLocationState;
                    } else {
                        // When there is no current state, a fresh one is built so the chosen file
                        // can still be stored.
                        newLocationState = new TaskFileLocationActivity.TaskFileLocationState(null, null, null, null, null, null, null, null, 255);
                    }

                    List folderNames = pickerFragment.getPickerViewModel().folderNames.getValue();
                    // The trail of folder names is copied so that editing it below leaves the view
                    // model's list unchanged; with no trail, a one-entry list stands in.
                    List folderIds = folderNames != null ? (List)(new ArrayList(folderNames)) : null;

                    if (folderIds == null) {
                        folderIds = CollectionsKt.mutableListOf(new String[]{"root"});
                    }

                    // Replace the root entry and append the chosen file to build its path
                    folderIds.remove(0);
                    // remove(0) needs at least one entry. With the names My Drive and Work and the
                    // file tasks.txt, the path becomes Work/tasks.txt.
                    folderIds.add(selectedDriveFile.fileName);
                    // A limit of -1 joins every entry without truncation.
                    String newPath = CollectionsKt.joinToString(folderIds, "/", "", "", -1, "...", null);
                    // The picker mode decides whether the task-file slot or the other file slot of
                    // the state receives the id and path.
                    if (pickerFragment.getPickerMode() == Utils.FileKind.TaskFile) {
                        newLocationState.setTaskFileId(selectedDriveFile.fileId);
                        newLocationState.setTaskFilePath(newPath);
                    } else {
                        newLocationState.setFileId(selectedDriveFile.fileId);
                        newLocationState.setFilePath(newPath);
                    }

                    pickerFragment.getActivityViewModel().isBusy.setValue(false);

                    AppLogger.INSTANCE.log("Setting file path to: " + selectedDriveFile.fileId);
                    // The new state is only posted as pending here; the activity view model
                    // handles it from there.
                    pickerFragment.getActivityViewModel().pendingState.setValue(newLocationState);
                    // The static selection and the trail are reset before leaving so the next
                    // picker session starts at the root with nothing picked.
                    DriveFilePickerFragment.selectedDriveFile = null;
                    pickerFragment.getPickerViewModel().selectedFileLive.setValue(null);
                    pickerFragment.getPickerViewModel().folderIds.setValue(CollectionsKt.listOf("root"));
                    pickerFragment.getPickerViewModel().folderNames.setValue(CollectionsKt.listOf("My Drive"));
                    pickerFragment.getActivityViewModel().isSelecting.setValue(false);
                    NavHostFragment.findNavController(pickerFragment).popBackStack();
                }
                break;
            case 1:
                DriveFilePickerFragment dialogFragment = currentFragment;
                DriveFileItem currentSelection = DriveFilePickerFragment.selectedDriveFile;
                Intrinsics.checkNotNull(dialogFragment, "this$0");

                String tag = this.fragment.logTag;
                String title = this.fragment.getString(R.string.dialog_title_create_task_files);
                Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.dialog_title_create_task_files)");
                String message = this.fragment.getString(R.string.message_create_task_files, dialogFragment.getString(R.string.provider_drive));
                Intrinsics.checkNotNullExpressionValue(message, "getString(\n             \u2026                        )");
                String confirmText = this.fragment.getString(R.string.button_confirm_create_task_files);
                String cancelText = this.fragment.getString(R.string.string_cancel);
                // DriveFilePickerObserver matches request code 9468 and the fragment's logTag when
                // the dialog's result comes back.
                Object[] dialogArgs = new Object[]{new ConfirmationDialog.ConfirmationDialogArgs(tag, 9468, title, message, confirmText, cancelText, null, null)};
                ConfirmationDialog.ConfirmationDialogArgs arg = (ConfirmationDialog.ConfirmationDialogArgs)dialogArgs[0];

                // The dialog arguments travel in the bundle under the key confirmation_arguments.
                NavHostFragment.findNavController(dialogFragment).navigate(R.id.confirmationDialogFileLocation, BundleKt.bundleOf(new Pair("confirmation_arguments", arg)), null);
                break;
            default:
                DriveFilePickerFragment ownerFragment = currentFragment;

                DriveFileItem lastSelection = DriveFilePickerFragment.selectedDriveFile;
                Intrinsics.checkNotNull(ownerFragment, "this$0");

                ownerFragment.navigateUp();
        }

    }
}
