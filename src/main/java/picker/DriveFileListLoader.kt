/*
 * Builds a live, paged listing of one Drive folder's files for the picker; the LiveData it returns
 * loads 20 items per page through DriveFilePickerDataSourceFactory.
 */
package picker

import androidx.lifecycle.LiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.drive.picker.DriveFilePickerDataSourceFactory
import com.google.api.services.drive.Drive
import net.c306.ttsuper.view.ui.taskFileLocation.googleDriveFilePicker.DriveFileItem

/**
 * Builds the paged listing of the Drive folder [folderId] for the file picker.
 */
class DriveFileListLoader(
    private val drive: Drive,
    private val folderId: String
) : () -> LiveData<PagedList<DriveFileItem>> {
    /**
     * Each call builds a new factory and LiveData; nothing is cached between calls.
     */
    override fun invoke(): LiveData<PagedList<DriveFileItem>> =
        LivePagedListBuilder(DriveFilePickerDataSourceFactory(drive, folderId), PAGE_SIZE).build()

    private companion object {
        const val PAGE_SIZE = 20
    }
}
