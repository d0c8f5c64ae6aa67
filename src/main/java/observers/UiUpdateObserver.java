/*
 * Dispatches LiveData changes to one of three UI reactions, selected by the tag each constructor
 * sets with a target and an owner object. Tag 0 copies a title into a toolbar and the host
 * activity. Tag 1 counts the selected import rows into a title and refreshes the list. Tag 2 shows
 * a new page of Drive files, appends one item's name and id to the picker's lists, and hides the
 * progress bar.
 */
package observers;

import android.app.Activity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.ui.DriveFilePickerViewBinding;
import app.billing.ui.ImportTasksBinding;

import androidx.paging.PagedList;

import java.util.ArrayList;
import java.util.List;

import net.c306.customcomponents.updatenotes.UpdateNotesFragment;
import net.c306.ttsuper.R;
import net.c306.ttsuper.view.ui.importTasks.ImportTasksFragment;
import net.c306.ttsuper.view.ui.taskFileLocation.googleDriveFilePicker.DriveFileItem;
import net.c306.ttsuper.view.ui.taskFileLocation.googleDriveFilePicker.DriveFilePickerFragment;

import viewbinding.UpdateNotesBinding;

import kotlin.jvm.internal.Intrinsics;

public final class UiUpdateObserver implements Observer {
    // Selects which of the merged observer bodies runs.
    public final int tag;
    /**
     * target is the binding or fragment acted on, and owner supplies context or data; the
     * constructors fix which is which for each tag.
     */
    public final Object target;
    public final Object owner;

    @Override
    public final void onChanged(Object it) {
        DriveFileItem driveFileItem;
        DriveFilePickerFragment driveFilePickerFragment;

        switch (this.tag) {
            case 0:
                UpdateNotesBinding binding = (UpdateNotesBinding)this.target;
                UpdateNotesFragment updateNotesFragment = (UpdateNotesFragment)owner;
                String currentTitle = (String) it;

                // A null title changes nothing; the activity title is set only when getActivity() returns an
                // activity.
                if (currentTitle != null) {
                    ((Toolbar) binding.toolbar).setTitle(currentTitle);
                    Activity activity = updateNotesFragment.getActivity();
                    if (activity != null) {
                        activity.setTitle(currentTitle);
                    }
                }
                break;

            case 1:
                ImportTasksBinding userDetailsBinding = (ImportTasksBinding)this.target;
                ImportTasksFragment importTasksFragment = (ImportTasksFragment)owner;
                List selectionList = (List) it;

                int selectedImportCount = 0;

                Intrinsics.checkNotNullParameter(userDetailsBinding, "$this_with");
                Intrinsics.checkNotNullParameter(importTasksFragment, "this$0");

                Intrinsics.checkNotNullExpressionValue(selectionList, "selectionList");

                // Each element is unboxed as a boolean, so non-Boolean or null entries throw; only
                // true entries are counted, e.g. [true, false, true] gives 2.
                if (!selectionList.isEmpty()) {
                    for (Object o : selectionList) {
                        boolean checkbox_status = (boolean) o;

                        if (checkbox_status) {
                            selectedImportCount++;
                            // Guards against the int count wrapping past Integer.MAX_VALUE to a
                            // negative value.
                            if (selectedImportCount < 0) {
                                throw new ArithmeticException("Count overflow has happened.");
                            }
                        }
                    }
                }

                ((AppCompatTextView)userDetailsBinding.titleView).setText(
                        importTasksFragment.getString(R.string.import_tasks_title,
                                importTasksFragment.getString(R.string.import_tasks_count_suffix,
                                        selectedImportCount,
                                        importTasksFragment.getResources().getQuantityString(R.plurals.task_plural, selectedImportCount)
                                )
                        )
                );
                // The title nests the count and its task_plural form inside import_tasks_title;
                // after it is set, the rows are redrawn only if the list has an adapter.
                RecyclerView.Adapter adapter = ((RecyclerView) userDetailsBinding.recyclerView).getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;

            default:
                driveFilePickerFragment = (DriveFilePickerFragment)this.target;
                driveFileItem = ((DriveFileItem)owner);
                PagedList dialogListener = (PagedList) it;

                Intrinsics.checkNotNullParameter(driveFilePickerFragment, "this$0");
                Intrinsics.checkNotNullParameter(driveFileItem, "$driveItem");
                // The new page replaces the adapter's list, and notifyDataSetChanged forces a full
                // redraw on top of submitList.
                driveFilePickerFragment.getAdapter().submitList(dialogListener);
                driveFilePickerFragment.getAdapter().notifyDataSetChanged();

                MutableLiveData fileNames = driveFilePickerFragment.getPickerViewModel().fileNames;
                List names = driveFilePickerFragment.getPickerViewModel().fileNames.getValue();
                ArrayList outputNames;
                // The current names are copied before the item's fileName is added, so setValue
                // receives a new list; a null list stays null and nothing is added. Each delivery
                // appends the name once more.
                if (names == null) {
                    outputNames = null;
                }
                else {
                    outputNames = new ArrayList(names);
                    outputNames.add(driveFileItem.fileName);
                }
                fileNames.setValue(outputNames);

                MutableLiveData fileIds = driveFilePickerFragment.getPickerViewModel().fileIds;
                List ids = driveFilePickerFragment.getPickerViewModel().fileIds.getValue();
                ArrayList outputIds;

                // Ids follow the same copy-and-append rule, so they stay at the same positions as
                // the names whenever both lists start in step.
                if (ids == null) {
                    outputIds = null;
                }
                else {
                    outputIds = new ArrayList(ids);
                    outputIds.add(driveFileItem.fileId);
                }
                fileIds.setValue(outputIds);
                DriveFilePickerViewBinding b = driveFilePickerFragment.binding;
                // The progress bar is hidden last; an unassigned binding throws an
                // uninitialized-property exception instead.
                if (b == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                } else {
                    ((ContentLoadingProgressBar) b.progressBar).hide();
                }
                break;
        }
    }

    /**
     * Tag 1 pairs the import binding with its fragment, tag 2 the picker fragment with one Drive
     * item, and tag 0 the notes binding with its fragment.
     */
    public UiUpdateObserver(ImportTasksBinding accountIdBinding, ImportTasksFragment importTasksFragment) {
        this.tag = 1;
        this.target = accountIdBinding;
        this.owner = importTasksFragment;
    }

    public UiUpdateObserver(DriveFilePickerFragment driveFilePickerFragment, DriveFileItem driveFileItem) {
        this.tag = 2;
        this.target = driveFilePickerFragment;
        this.owner = driveFileItem;
    }

    public UiUpdateObserver(UpdateNotesBinding binding, UpdateNotesFragment updateNotesFragment) {
        this.tag = 0;
        this.target = binding;
        this.owner = updateNotesFragment;
    }
}
