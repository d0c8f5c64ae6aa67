/*
 * Keeps one Drive folder's items in a list and exposes them as a keyed positional paging source.
 * The Drive client is wrapped in a DriveService when the source is built. Item keys are positions,
 * found by scanning the list for a matching file id. The companion turns byte counts into short
 * size text.
 */
package app.drive.picker;

import com.google.api.services.drive.Drive;

import app.drive.DriveService;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.paging.KeyedPositionalDataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import net.c306.ttsuper.view.ui.taskFileLocation.googleDriveFilePicker.DriveFileItem;

import kotlin.jvm.internal.Intrinsics;

public final class DriveFileListSource extends KeyedPositionalDataSource {
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

    /**
     * The folder whose listing this source serves; it is set once.
     */
    public final String folderId;
    /**
     * The positions returned by getItemKey index into this list.
     */
    public final List<DriveFileItem> files;
    public final DriveService driveApi;


    // ========== Constructor ==========
    public DriveFileListSource(Drive driveService, String folderId) {
        this.folderId = folderId;

        files = new ArrayList<DriveFileItem>();
        driveApi = new DriveService(driveService);
    }


    // ========== Override Methods & Callbacks ==========
    @Override
    public Object getItemKey(Object item) {
        // Returns the position of the first entry with the same fileId, or -1 when none matches;
        // an empty list also gives -1. For example, with ids a, b and c, a lookup of b returns 1.
        DriveFileItem driveFile = (DriveFileItem)item;
        Intrinsics.checkNotNull(driveFile, "item");
        Iterator<DriveFileItem> iterator = this.files.iterator();

        int index = 0;
        while(true) {
            if (iterator.hasNext()) {
                DriveFileItem current = iterator.next();
                if (!Intrinsics.areEqual(current.fileId, driveFile.fileId)) {
                    index++;
                    continue;
                }
            } else {
                index = -1;
            }

            return index;
        }
    }


    // ========== Class Methods ==========
    public final int clamp(int key, int minimum, int maximum) {
        // Bounds key to the closed range from minimum to maximum, so clamp(12, 0, 9) is 9 and
        // clamp(-3, 0, 9) is 0; it expects minimum to be no greater than maximum.
        return key < minimum ? minimum : (key > maximum ? maximum : key);
    }


    // ========== Internal Classes & Enums ==========
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {}

        /**
         * Null gives empty text. Sizes above 1048576 bytes are shown in whole MB and sizes above
         * 1024 in whole KB, both rounded down by integer division. For example, 5000000 gives 4
         * MB, 2048 gives 2 KB, and exactly 1024 gives 1024 bytes.
         */
        public static final String formatSize(DriveFileListSource.Companion companion, Long size) {
            String formatted;
            if (size == null) {
                formatted = "";
            } else {
                if (size.longValue() > (long)1048576) {
                    formatted = String.format("%d MB", Arrays.copyOf(new Object[]{size.longValue() / (long)1048576}, 1));
                    Intrinsics.checkNotNullExpressionValue(formatted, "format(this, *args)");
                } else if (size.longValue() > (long)1024) {
                    formatted = String.format("%d KB", Arrays.copyOf(new Object[]{size.longValue() / (long)1024}, 1));
                    Intrinsics.checkNotNullExpressionValue(formatted, "format(this, *args)");
                } else {
                    formatted = size + " bytes";
                }
            }

            return formatted;
        }
    }
}
