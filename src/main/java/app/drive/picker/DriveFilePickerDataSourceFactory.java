/*
 * Supplies the paging library with the Drive listing source for one folder. The source is built
 * once in the constructor, and create returns that same instance every time. A null client or null
 * folder id throws at construction.
 */
package app.drive.picker;

import com.google.api.services.drive.Drive;

import androidx.paging.DataSource;

import net.c306.ttsuper.view.ui.taskFileLocation.googleDriveFilePicker.DriveFileItem;

import kotlin.jvm.internal.Intrinsics;

public final class DriveFilePickerDataSourceFactory extends DataSource.Factory<Integer, DriveFileItem> {
    public final DriveFileListSource source;

    public DriveFilePickerDataSourceFactory(Drive driveService, String folderId) {
        Intrinsics.checkNotNull(driveService, "driveService");
        Intrinsics.checkNotNull(folderId, "folderId");
        this.source = new DriveFileListSource(driveService, folderId);
    }

    @Override
    public DataSource<Integer, DriveFileItem> create() {
        return this.source;
    }
}
