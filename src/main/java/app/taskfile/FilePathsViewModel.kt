/*
 * Holds the state of the task file location screens as LiveData and runs the Dropbox and Drive
 * calls behind them. Each file or network call runs on Dispatchers.IO inside viewModelScope, and
 * its result is written back to LiveData on the main thread. The work stops when the ViewModel is
 * cleared. Many public fields are aliases of the same MutableLiveData objects, so a write through
 * any alias reaches the observers of all of them. The Drive picker reads a fresh state from
 * currentState and hands its choice to pendingState, which merges it into locationState.
 */
package app.taskfile

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.dropbox.DropboxCredentials
import app.dropbox.tasks.CreateFileResult
import app.dropbox.tasks.GetPathResult
import app.dropbox.tasks.createNewFiles
import app.dropbox.tasks.getPathForLink
import app.drive.DriveService
import app.drive.createFiles
import app.drive.readFile
import app.todo.TodoFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.c306.ttsuper.database.TaskDatabase
import net.c306.ttsuper.providers.StorageProvider
import net.c306.ttsuper.search.SearchState
import net.c306.ttsuper.view.ui.taskFileLocation.TaskFileLocationActivity

class FilePathsViewModel(application: Application) : AndroidViewModel(application) {

    @JvmField val isLoading: MutableLiveData<Boolean> = MutableLiveData(false)
    @JvmField val selectedProvider: MutableLiveData<StorageProvider.ProviderType?> = MutableLiveData(StorageProvider.ProviderType.NONE)
    @JvmField val isDropboxAuthorized: MutableLiveData<Boolean?> = MutableLiveData(false)
    @JvmField val locationState: MutableLiveData<TaskFileLocationActivity.TaskFileLocationState> = MutableLiveData(TaskFileLocationActivity.TaskFileLocationState())
    /**
     * locationStateLiveData, fileLocations, newFileLocations and editableLocationState all point
     * at this one object rather than at copies.
     */
    @JvmField val locationStateLiveData: MutableLiveData<TaskFileLocationActivity.TaskFileLocationState> = locationState
    @JvmField val isFileSelected = MutableLiveData(false)
    @JvmField val isCreatingFiles = MutableLiveData(false)
    /**
     * Exposed read-only as isWorkingLiveData, and writable through the isBusy alias.
     */
    private val isWorking: MutableLiveData<Boolean> = MutableLiveData(false)
    val isWorkingLiveData: LiveData<Boolean> = isWorking

    private val isLinkValid: MutableLiveData<Boolean> = MutableLiveData(false)
    val isLinkValidLiveData: LiveData<Boolean> = isLinkValid

    @JvmField val fileCategory = MutableLiveData(TaskFileLocationActivity.LoadingState.OTHER)

    @JvmField val driveFileCount: MutableLiveData<Int?> = MutableLiveData()

    @JvmField val currentFileTaskCount: MutableLiveData<Int?> = MutableLiveData()

    @JvmField val isSubscribed = MutableLiveData(false)

    @JvmField val taskFileChanged = MutableLiveData(false)
    @JvmField val fileError = MutableLiveData(false)

    // Dropbox
    @JvmField val dropboxPathResult = MutableLiveData<GetPathResult?>()
    @JvmField val dropboxDetailResult = MutableLiveData<CreateFileResult?>()

    // The same live values under the names the manual location screen and the Drive picker use
    @JvmField val providerType = selectedProvider
    @JvmField val fileLocations = locationState
    @JvmField val newFileLocations = locationState
    @JvmField val editableLocationState = locationState
    @JvmField val isBusy = isWorking
    @JvmField val isSelecting = isDropboxAuthorized
    @JvmField val createFilesResult = dropboxDetailResult
    @JvmField val filesCreated = isFileSelected
    @JvmField val locationsChanged = taskFileChanged

    /** A copy of the published state, for the Drive picker to fill in its choice. */
    @JvmField val currentState: LiveData<TaskFileLocationActivity.TaskFileLocationState> =
        object : LiveData<TaskFileLocationActivity.TaskFileLocationState>() {
            // Each read builds a new TaskFileLocationState from the current one, or returns null
            // when locationState has none. Nothing sets this LiveData, so it serves reads of value
            // rather than observers.
            override fun getValue() =
                locationState.value?.let { TaskFileLocationActivity.TaskFileLocationState(it) }
        }

    /**
     * Takes the state the Drive picker hands back, in which the task or archive file (id and path)
     * is the chosen one, and offers that file as the new one to confirm, as the other pickers do.
     */
    @JvmField val pendingState = object : MutableLiveData<TaskFileLocationActivity.TaskFileLocationState>() {
        // Stores the picker's value, then writes the differences into the current state, or into a
        // new state when none exists. Example: with current taskFileId a and chosen b,
        // newTaskFileId becomes b with its path, and counting b's tasks starts. A chosen id equal
        // to the current one changes nothing for that file. A null value is stored but not merged.
        override fun setValue(value: TaskFileLocationActivity.TaskFileLocationState?) {
            super.setValue(value)
            val chosen = value ?: return
            val state = locationState.value ?: TaskFileLocationActivity.TaskFileLocationState()
            if (chosen.taskFileId != state.taskFileId) {
                state.newTaskFileId = chosen.taskFileId
                state.newTaskFilePath = chosen.taskFilePath
                fetchDriveFileForCount(chosen.taskFileId)
            }
            if (chosen.archiveFileId != state.archiveFileId) {
                state.newArchiveFileId = chosen.archiveFileId
                state.newArchiveFilePath = chosen.archiveFilePath
            }
            // The error flag is cleared and the state is reassigned even when nothing differs, so
            // observers of locationState always receive the result.
            fileError.value = false
            locationState.value = state
        }
    }

    /** Set once the user confirmed creating new task files from the Drive picker. */
    @JvmField val isConfirmed = MutableLiveData(false)

    /** Progress of the manual location screen; it sets and observes it as selectedLocationType. */
    @JvmField val progressState = MutableLiveData(TaskFileLocationActivity.ProgressState.OTHER)
    @JvmField val selectedLocationType = progressState

    /** Index of the chosen location and the chosen entry, dropped once new files are created. */
    @JvmField val fileIndex = MutableLiveData(0)
    @JvmField val selection = MutableLiveData<String?>()

    /**
     * A null result is posted as well, so observers of dropboxDetailResult and its alias
     * createFilesResult must handle null.
     */
    fun createNewDropboxFiles(
        dropboxCredentials: DropboxCredentials) {
        viewModelScope.launch {

            val fileResult: CreateFileResult? = withContext(Dispatchers.IO) {
                createNewFiles(
                    dropboxCredentials)
            }

            dropboxDetailResult.value = fileResult
        }
    }

    /**
     * createDefaultFiles and saveFileLocations are alternate names for the calls they forward to.
     */
    fun createDefaultFiles(dropboxCredentials: DropboxCredentials) = createNewDropboxFiles(dropboxCredentials)

    fun saveFileLocations() = updateFileLocations()

    fun setWorking() {
        isWorking.value = true
    }

    /**
     * Posts into the same dropboxDetailResult as the Dropbox path, so observers get the result of
     * whichever creation finished last.
     */
    fun createNewDriveFiles() {
        viewModelScope.launch {
            val driveService = DriveService(getApplication())
            val fileResult: CreateFileResult? = withContext(Dispatchers.IO) {
                createFiles(driveService)
            }

            dropboxDetailResult.value = fileResult
        }
    }

    /**
     * Only a successful read updates driveFileCount, with the number of tasks parsed from the file
     * contents. Any other result leaves the earlier count in place.
     */
    fun fetchDriveFileForCount(fileId: String) {
        viewModelScope.launch {
            val driveService = DriveService(getApplication())
            val result: DriveService.DriveReadResult = withContext(Dispatchers.IO) {
                readFile(driveService, fileId)
            }
            when (result) {
                is DriveService.DriveReadFileSuccess -> {
                    driveFileCount.value =
                        TodoFormat.parseTasks(result.contents, false).count()
                }
                else -> {
                }
            }
        }
    }

    /**
     * Counts the stored tasks that match an empty search state and publishes the number in
     * currentFileTaskCount.
     */
    fun getCurrentFileTaskCount() {
        viewModelScope.launch {
            val taskDao =
                TaskDatabase.getTaskDao(getApplication())
            currentFileTaskCount.value =
                taskDao.countSearchResults(SearchState("", false), false)
        }
    }

    /**
     * Resolves a shared Dropbox link on the IO dispatcher, passing type and the previous choice
     * through unchanged. The result, possibly null, is posted to dropboxPathResult.
     */
    fun getDropboxPathForLink(
        dropboxCredentials: DropboxCredentials,
        dropboxFileLink: String, type: Int, oldChosenFile: String?) {
        viewModelScope.launch {

            val result: GetPathResult? = withContext(Dispatchers.IO) {
                getPathForLink(
                    dropboxFileLink, dropboxCredentials,
                    type, oldChosenFile)
            }

            dropboxPathResult.value = result
        }
    }


}
