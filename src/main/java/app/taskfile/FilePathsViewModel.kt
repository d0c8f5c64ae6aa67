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

/**
 * Each loader runs its remote or disk call on Dispatchers.IO and assigns the LiveData back on
 * viewModelScope's main dispatcher, where setting value is allowed. Work still running when the
 * ViewModel is cleared is cancelled, and its result is never delivered.
 */
internal class FilePathsViewModel(application: Application) : AndroidViewModel(application) {

    private val isLoading: MutableLiveData<Boolean> = MutableLiveData(false)
    private val selectedProvider: MutableLiveData<StorageProvider.ProviderType?> = MutableLiveData(StorageProvider.ProviderType.NONE)
    private val isDropboxAuthorized: MutableLiveData<Boolean?> = MutableLiveData(false)
    private val locationState: MutableLiveData<TaskFileLocationActivity.TaskFileLocationState?> = MutableLiveData(TaskFileLocationActivity.TaskFileLocationState())
    val locationStateLiveData: LiveData<TaskFileLocationActivity.TaskFileLocationState?> = locationState
    private val isFileSelected = MutableLiveData(false)
    private val isCreatingFiles = MutableLiveData(false)
    private val isWorking: MutableLiveData<Boolean> = MutableLiveData(false)
    val isWorkingLiveData: LiveData<Boolean> = isWorking

    private val isLinkValid: MutableLiveData<Boolean> = MutableLiveData(false)
    val isLinkValidLiveData: LiveData<Boolean> = isLinkValid

    private val fileCategory = MutableLiveData(TaskFileLocationActivity.TaskFileCategory.OTHER)

    private val driveFileCount: MutableLiveData<Int?> = MutableLiveData()

    private val currentFileTaskCount: MutableLiveData<Int?> = MutableLiveData()

    private val isSubscribed = MutableLiveData(false)

    // Dropbox
    private val dropboxPathResult = MutableLiveData<GetPathResult?>()
    private val dropboxDetailResult = MutableLiveData<CreateFileResult?>()

    fun createNewDropboxFiles(
        dropboxCredentials: DropboxCredentials) {
        viewModelScope.launch {

            val fileResult: CreateFileResult? = withContext(Dispatchers.IO) {
                createNewFiles(
                    dropboxCredentials)
            }

            // A null result is still posted, so observers must handle null.
            dropboxDetailResult.value = fileResult
        }
    }

    fun setWorking() {
        isWorking.value = true
    }

    fun createNewDriveFiles() {
        viewModelScope.launch {
            // Built on the main thread before the switch to IO.
            val driveService = DriveService(getApplication())
            val fileResult: CreateFileResult? = withContext(Dispatchers.IO) {
                createFiles(driveService)
            }

            // Drive results go into the same LiveData as Dropbox ones, so an observer cannot tell
            // which provider produced a result.
            dropboxDetailResult.value = fileResult
        }
    }

    fun fetchDriveFileForCount(fileId: String) {
        viewModelScope.launch {
            val driveService = DriveService(getApplication())
            val result: DriveService.DriveReadResult = withContext(Dispatchers.IO) {
                readFile(driveService, fileId)
            }
            // Only a successful read updates the count. Any other result leaves the previous value
            // in place.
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

    fun getCurrentFileTaskCount() {
        viewModelScope.launch {
            val taskDao =
                TaskDatabase.getTaskDao(getApplication())
            currentFileTaskCount.value =
                taskDao.countSearchResults(SearchState("", false), false)
        }
    }

    fun getDropboxPathForLink(
        dropboxCredentials: DropboxCredentials,
        dropboxFileLink: String, type: Int, oldChosenFile: String?) {
        viewModelScope.launch {

            val result: GetPathResult? = withContext(Dispatchers.IO) {
                getPathForLink(
                    dropboxFileLink, dropboxCredentials,
                    type, oldChosenFile)
            }

            // Posted even when null, replacing any earlier path result.
            dropboxPathResult.value = result
        }
    }


}
