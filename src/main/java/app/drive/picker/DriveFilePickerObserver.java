/*
 * Reacts to LiveData changes on the Drive picker screen, with the kind number given at
 * construction deciding what the incoming value means. Kind 0 takes the current selection and
 * enables confirming, and kind 1 takes a new paged list and refreshes the list, the empty state
 * and the progress bar. Kind 2 takes the folder-name trail and shows it, and kind 3 takes a
 * confirmation dialog result. Any other kind takes a Boolean and moves to the parent folder when
 * it is true. The fragment's static currentFolderId and selectedDriveFile are read as shared
 * selection state.
 */
package app.drive.picker;

import android.transition.TransitionManager;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import androidx.paging.PagedList;

import kotlin.collections.CollectionsKt;

import java.util.AbstractList;
import java.util.List;

import net.c306.customcomponents.confirmation.ConfirmationDialog;
import net.c306.ttsuper.R;
import net.c306.ttsuper.view.ui.taskFileLocation.googleDriveFilePicker.DriveFileItem;
import net.c306.ttsuper.view.ui.taskFileLocation.googleDriveFilePicker.DriveFilePickerFragment;

import kotlin.jvm.internal.Intrinsics;

public final class DriveFilePickerObserver implements Observer {
    // ========== Class Properties ========
    public final int kind;
    public final DriveFilePickerFragment fragment;


    // ========== Constructor ==========
    public DriveFilePickerObserver(DriveFilePickerFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    // ========== Override Methods & Callbacks ==========
    @Override
    public final void onChanged(Object it) {
        int kind = this.kind;
        switch (kind) {
            case 0:
                DriveFilePickerFragment pickerFragment = this.fragment;
                // Confirm is enabled when either a current folder id or a selection exists; only
                // when both are null is it disabled.
                DriveFileItem driveFile = (DriveFileItem)it;
                DriveFileItem selectedDriveFile = DriveFilePickerFragment.selectedDriveFile;
                Intrinsics.checkNotNull(pickerFragment, "this$0");
                (pickerFragment.binding.confirmButton).setEnabled(DriveFilePickerFragment.currentFolderId != null || driveFile != null);
                break;
            case 1:
                DriveFilePickerFragment listFragment = this.fragment;
                PagedList pagedList = (PagedList)it;

                DriveFileItem currentSelection = DriveFilePickerFragment.selectedDriveFile;
                Intrinsics.checkNotNull(listFragment, "this$0");

                // The delayed transition animates the layout change caused by the new list.
                TransitionManager.beginDelayedTransition(listFragment.binding.fileList);
                listFragment.getAdapter().submitList(pagedList);
                if (DriveFilePickerFragment.selectedDriveFile != null) {
                    RecyclerView fileList = listFragment.binding.fileList;
                    AbstractList currentList = listFragment.getAdapter().getCurrentList();

                    // Scrolls the selected file into view; indexOf finds it in the current list by
                    // equality.
                    fileList.scrollToPosition(currentList == null ? 0 : currentList.indexOf(DriveFilePickerFragment.selectedDriveFile));
                }

                // An empty folder shows the empty button in place of the confirm button, and a
                // non-empty one does the reverse.
                if (pagedList.isEmpty()) {
                    (listFragment.binding.emptyButton).setVisibility(View.VISIBLE);
                    (listFragment.binding.confirmButton).setVisibility(View.GONE);
                } else {
                    (listFragment.binding.emptyButton).setVisibility(View.GONE);
                    (listFragment.binding.confirmButton).setVisibility(View.VISIBLE);
                }

                (listFragment.binding.progressBar).hide();
                break;
            case 2:
                DriveFilePickerFragment pathFragment = this.fragment;
                List pathNames = (List)it;

                DriveFileItem pathSelection = DriveFilePickerFragment.selectedDriveFile;
                Intrinsics.checkNotNull(pathFragment, "this$0");

                AppCompatTextView pathText = pathFragment.binding.pathText;
                Intrinsics.checkNotNullExpressionValue(pathNames, "it");
                // Names are joined with a » separator and no truncation, so My Drive and Work show
                // as My Drive » Work.
                pathText.setText((CharSequence)CollectionsKt.joinToString(pathNames, " \u00bb ", "", "", -1, "...", null));
                break;
            case 3:
                DriveFilePickerFragment dialogFragment = this.fragment;
                ConfirmationDialog.ConfirmationResult confirmationResult = (ConfirmationDialog.ConfirmationResult)it;
                DriveFileItem dialogSelection = DriveFilePickerFragment.selectedDriveFile;
                Intrinsics.checkNotNull(dialogFragment, "this$0");
                // Only results carrying this fragment's logTag are handled, so results meant for
                // other dialogs are ignored.
                if (confirmationResult != null && Intrinsics.areEqual(confirmationResult.tag, dialogFragment.logTag)) {
                    // 9468 matches the request code set when DriveFilePickerClickListener opens
                    // the dialog. A cancel or a different request code skips these steps, but the
                    // dialog is still dismissed below.
                    if (confirmationResult.requestCode == 9468 && confirmationResult.confirmed) {
                        // Confirmation marks the activity state as confirmed and ends selecting
                        // before navigation removes the picker.
                        dialogFragment.getActivityViewModel().isConfirmed.setValue(true);
                        dialogFragment.getActivityViewModel().isSelecting.setValue(false);
                        // The dialog is still on top: the picker under it is popped with it
                        NavHostFragment.findNavController(dialogFragment).popBackStack(R.id.driveFilePickerFragment, true);
                    }

                    ((ConfirmationDialog.ConfirmationDialogController)dialogFragment.confirmationViewModel.getValue()).dismiss();
                }
                break;
            default:

                DriveFilePickerFragment loadingFragment = this.fragment;
                Boolean valid = (Boolean) it;
                DriveFileItem loadingSelection = DriveFilePickerFragment.selectedDriveFile;
                Intrinsics.checkNotNull(loadingFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(valid, "it");
                // Only true acts: loading is cleared before openParentFolder runs, and false is
                // ignored.
                if (valid) {
                    loadingFragment.getPickerViewModel().isLoading.setValue(false);
                    loadingFragment.openParentFolder();
                }
                break;
        }

    }
}
