/*
 * Binds paged Drive listing items into rows that show a name, a size-and-modified line and a type
 * icon. The paging library supplies items through getItem and compares them with
 * DriveFileItem.DIFF_CALLBACK. onCreateViewHolder inflates a row and caches its three child views
 * in FileViewHolder, and onBindViewHolder fills them. Row state also reads two static fields of
 * DriveFilePickerFragment, currentFolderId and selectedDriveFile, so a row shows changes to them
 * only when it is rebound. Every row gets the same click listener, and each row stores its item as
 * the view tag for that listener to read.
 */
package app.drive.picker;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.paging.PagedListAdapter;

import ui.DimensionUtils;

import strings.ListJoiner;

import java.util.Calendar;
import java.util.Date;

import kotlin.NoWhenBranchMatchedException;

import net.c306.ttsuper.R;
import net.c306.ttsuper.view.ui.taskFileLocation.googleDriveFilePicker.DriveFileItem;
import net.c306.ttsuper.view.ui.taskFileLocation.googleDriveFilePicker.DriveFilePickerFragment;

import kotlin.jvm.internal.Intrinsics;

public final class DriveFileAdapter extends PagedListAdapter {
    // ========== Class Properties ========
    public final View.OnClickListener fileClickListener;


    // ========== Constructor ==========
    public DriveFileAdapter(View.OnClickListener fileSelectListener) {
        // The diff callback lets a newly submitted list be compared item by item instead of
        // redrawing the whole list.
        super(DriveFileItem.DIFF_CALLBACK);
        Intrinsics.checkNotNull(fileSelectListener, "fileSelectListener");

        this.fileClickListener = fileSelectListener;
    }


    // ========== Override Methods & Callbacks ==========
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DriveFileAdapter.FileViewHolder viewHolder = (DriveFileAdapter.FileViewHolder)holder;

        Intrinsics.checkNotNull(holder, "holder");
        DriveFileItem driveFile = (DriveFileItem)getItem(position);

        // A null item is a paging placeholder that has not loaded yet, and the row is left as it
        // was last bound.
        if (driveFile != null) {
            View.OnClickListener clickListener = this.fileClickListener;
            Intrinsics.checkNotNull(driveFile, "file");
            Intrinsics.checkNotNull(clickListener, "clickListener");
            View itemView = viewHolder.itemView;
            // An item whose id equals currentFolderId is treated as the file already in use.
            boolean isCurrentlySelectedFile = Intrinsics.areEqual(driveFile.fileId, DriveFilePickerFragment.currentFolderId);
            if (driveFile.fileType == DriveFileItem.ItemType.UP) {
                viewHolder.sizeView.setText((CharSequence)"");
            } else {
                String formattedFileSize;
                // Only FILE rows get a size part; folders show just the modified time in the same
                // format string.
                if (driveFile.fileType == DriveFileItem.ItemType.FILE) {
                    formattedFileSize = ListJoiner.concat(driveFile.fileSize, ", ");
                } else {
                    formattedFileSize = "";
                }

                // The modified value is read as epoch milliseconds and shown relative to now with
                // a one-minute resolution, so a change made seconds ago is reported in minutes
                // rather than seconds.
                viewHolder.sizeView.setText((CharSequence)itemView.getContext().getString(R.string.drive_file_size_and_modified, new Object[]{formattedFileSize, DateUtils.getRelativeTimeSpanString((new Date(driveFile.modifiedTime.getValue())).getTime(), Calendar.getInstance().getTimeInMillis(), 60000L).toString()}));
            }
            ImageView iconView = viewHolder.iconView;
            // A type outside the three handled ones throws NoWhenBranchMatchedException instead of
            // leaving a recycled row's old icon.
            switch(driveFile.fileType) {
                case FILE:
                    iconView.setImageResource(R.drawable.ic_outline_description_24px);
                    break;
                case FOLDER:
                    iconView.setImageResource(R.drawable.ic_outline_folder_24px);
                    break;
                case UP:
                    iconView.setImageResource(R.drawable.ic_outline_folder_open_24px);
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            // Up rows get a fixed title, the file in use gets the indicator string wrapped around
            // its name, and all other rows show the plain name.
            viewHolder.nameView.setText(
                    driveFile.fileType == DriveFileItem.ItemType.UP ? itemView.getContext().getString(R.string.title_drive_picker_go_up_folder) : isCurrentlySelectedFile ? itemView.getContext().getString(R.string.indicator_text_drive_picker_currently_selected_file, driveFile.fileName) : driveFile.fileName);
            // The file already in use is shown dimmed and cannot be picked again
            if (isCurrentlySelectedFile) {
                itemView.setEnabled(false);
                Context disabledContext = itemView.getContext();
                Intrinsics.checkNotNullExpressionValue(disabledContext, "context");
                itemView.setAlpha(DimensionUtils.getDimensionFloat(disabledContext, R.dimen.icon_alpha_default));
                itemView.setClickable(false);
                itemView.setActivated(false);
            } else {
                // Both branches set enabled, alpha, clickable and activated, because recycled rows
                // would otherwise keep the previous item's state.
                itemView.setEnabled(true);
                Context enabledContext = itemView.getContext();
                Intrinsics.checkNotNullExpressionValue(enabledContext, "context");
                itemView.setAlpha(DimensionUtils.getDimensionFloat(enabledContext, R.dimen.icon_alpha_coloured));
                itemView.setClickable(true);
                String selectedFileId = driveFile.fileId;
                DriveFileItem selectedFile = DriveFilePickerFragment.selectedDriveFile;
                // Activated marks the row whose id matches the picked file.
                itemView.setActivated(Intrinsics.areEqual(selectedFileId, selectedFile != null ? selectedFile.fileId : null));
            }

            // The tag gives the shared listener the item, since the listener has no position of
            // its own.
            itemView.setTag(driveFile);
            itemView.setOnClickListener(clickListener);
        }

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNull(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params resolve.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drive_file_picker_file_list, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "from(parent.context).inf\u2026file_list, parent, false)");

        return (FileViewHolder)(new DriveFileAdapter.FileViewHolder(itemView));
    }


    // ========== Internal Classes & Enums ==========
    public static final class FileViewHolder extends RecyclerView.ViewHolder {
        // ========== Class Properties ========
        public final TextView nameView;
        public final TextView sizeView;
        public final ImageView iconView;


        // ========== Constructor ==========
        public FileViewHolder(View view) {
            super(view);
            View child = view.findViewById(R.id.file_name);
            Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.file_name)");
            nameView = (TextView)child;
            child = view.findViewById(R.id.file_size);
            Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.file_size)");
            sizeView = (TextView)child;
            child = view.findViewById(R.id.file_icon);
            Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.file_icon)");
            iconView = (ImageView)child;
        }
    }
}
