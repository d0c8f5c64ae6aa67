/*
 * Immutable value for one row of a Drive file picker: display name, file id, size text,
 * modification time, kind and owner list. The constructor rejects null for each field, equals and
 * hashCode cover all six fields, and DIFF_CALLBACK lets a RecyclerView list adapter match rows by
 * id and then use full equality to decide whether a matched row needs rebinding.
 */
package net.c306.ttsuper.view.ui.taskFileLocation.googleDriveFilePicker;

import androidx.recyclerview.widget.DiffUtil;

import com.google.api.services.drive.model.User;

import hashing.HashCombiner;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.List;

import com.google.api.client.util.DateTime;

public final class DriveFileItem implements Serializable {
    // Items are matched by their Drive file id.
    public static final DiffUtil.ItemCallback<DriveFileItem> DIFF_CALLBACK = new DiffUtil.ItemCallback() {
        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            DriveFileItem oldFile = (DriveFileItem) oldItem;
            DriveFileItem newFile = (DriveFileItem) newItem;
            // Identity is the id alone, so two files with the same name but different ids stay
            // separate rows, and a renamed file keeps its row.
            return Intrinsics.areEqual(oldFile.fileId, newFile.fileId);
        }

        // Same-content check. It compares every field, so a change of name, size, time or owners
        // under the same id rebinds the row.
        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            DriveFileItem oldFile = (DriveFileItem) oldItem;
            DriveFileItem newFile = (DriveFileItem) newItem;
            return Intrinsics.areEqual(oldFile, newFile);
        }
    };
    public final String fileId;
    public final String fileName;
    public final String fileSize;
    public final DateTime modifiedTime;
    public final ItemType fileType;
    public final List<User> owners;

    /**
     * Parameters come as name then id, opposite to the field order. Both are Strings, so swapping
     * them still compiles and mixes up label and identity. Every argument is null-checked before
     * any field is set.
     */
    public DriveFileItem(String name, String id, String size, DateTime modifiedTime, ItemType type, List<User> owners) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(size, "size");
        Intrinsics.checkNotNullParameter(modifiedTime, "modifiedTime");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(owners, "owners");
        this.fileName = name;
        this.fileId = id;
        this.fileSize = size;
        this.modifiedTime = modifiedTime;
        this.fileType = type;
        this.owners = owners;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DriveFileItem)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fileName, ((DriveFileItem)other).fileName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fileId, ((DriveFileItem)other).fileId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fileSize, ((DriveFileItem)other).fileSize)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.modifiedTime, ((DriveFileItem)other).modifiedTime)) {
            return false;
        }
        if (this.fileType != ((DriveFileItem)other).fileType) {
            return false;
        }
        if (!Intrinsics.areEqual(this.owners, ((DriveFileItem)other).owners)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Fields are folded in the same order equals compares them. Each step adds a hash and
        // multiplies by 31, or hands the value to HashCombiner with 31. For example, a running
        // value of 5 and a modifiedTime hash of 2 give (2 + 5) * 31 = 217.
        int result = this.fileName.hashCode() * 31;
        result = HashCombiner.combine(this.fileId, result, 31);
        result = HashCombiner.combine(this.fileSize, result, 31);
        result = (this.modifiedTime.hashCode() + result) * 31;
        result = (this.fileType.hashCode() + result) * 31;
        return this.owners.hashCode() + result;
    }

    @Override
    public String toString() {
        // Labels read name= and id=, not the field names fileName and fileId.
        return "DriveFileItem(name=" + this.fileName + ", id=" + this.fileId + ", size=" + this.fileSize + ", modifiedTime=" + this.modifiedTime + ", type=" + this.fileType + ", owners=" + this.owners + ')';
    }

    public enum ItemType {
        FILE,
        FOLDER,
        UP
    }
}
