/*
 * Applies a finished folder load to the picker screen. When the paged list arrives, it is handed
 * to the fragment's adapter and the folder trail captured at construction is pushed into the
 * picker view model. The progress bar is then hidden.
 */
package app.drive.picker;

import androidx.lifecycle.Observer;

import androidx.paging.PagedList;

import java.util.List;

import net.c306.ttsuper.view.ui.taskFileLocation.googleDriveFilePicker.DriveFileItem;
import net.c306.ttsuper.view.ui.taskFileLocation.googleDriveFilePicker.DriveFilePickerFragment;

import kotlin.jvm.internal.Intrinsics;

public final class DriveFileLoadObserver implements Observer {
    public final DriveFilePickerFragment fragment;

    public final List folders;

    public final List items;

    public DriveFileLoadObserver(DriveFilePickerFragment fragment, List items, List folders) {
        this.fragment = fragment;
        this.items = items;
        this.folders = folders;
    }

    @Override
    public final void onChanged(Object it) {
        DriveFilePickerFragment pickerFragment = this.fragment;
        // The constructor's items list becomes folderNames and its folders list becomes folderIds,
        // so callers must pass names before ids.
        List folderNames = this.items;
        List folderIds = this.folders;
        PagedList pagedList = (PagedList)it;
        DriveFileItem selection = DriveFilePickerFragment.selectedDriveFile;
        Intrinsics.checkNotNull(pickerFragment, "this$0");
        pickerFragment.getAdapter().submitList(pagedList);
        // A full rebind also refreshes rows whose items have not changed but whose highlight
        // depends on the fragment's static selection fields.
        pickerFragment.getAdapter().notifyDataSetChanged();
        pickerFragment.getPickerViewModel().folderNames.setValue(folderNames);
        pickerFragment.getPickerViewModel().folderIds.setValue(folderIds);
        (pickerFragment.binding.progressBar).hide();
    }
}
