/*
 * Orders Drive items by type alone when sorting a listing, using one shared instance that holds no
 * state.
 */
package app.drive.picker;

import java.util.Comparator;

import net.c306.ttsuper.view.ui.taskFileLocation.googleDriveFilePicker.DriveFileItem;

import kotlin.jvm.internal.Intrinsics;

public final class FileTypeComparator implements Comparator {
    public static final FileTypeComparator INSTANCE = new FileTypeComparator();

    // Folders sort before other item types
    @Override
    public final int compare(Object first, Object second) {
        // Items of the same type compare as 0. Otherwise the first item sorts first only when its
        // type's ordinal is 1; any other first type returns 1, placing the first item after the
        // second.
        DriveFileItem firstItem = (DriveFileItem)first;
        DriveFileItem secondItem = (DriveFileItem)second;
        DriveFileListSource.Companion companion = DriveFileListSource.Companion;
        Intrinsics.checkNotNull(firstItem, "o1");
        Intrinsics.checkNotNull(secondItem, "o2");
        DriveFileItem.ItemType firstType = firstItem.fileType;
        int ordinal = firstType.ordinal();
        DriveFileItem.ItemType secondType = secondItem.fileType;
        int result = 1;
        if (firstType == secondType) {
            result = 0;
        } else {
            switch (ordinal) {
                case 1:
                    result = -1;
                    break;
                default:
                    break;
            }
        }
        return result;
    }
}
