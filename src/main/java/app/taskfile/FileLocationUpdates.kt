package app.taskfile

import app.store.AppPrefs

/**
 * Stores the task and archive file locations of the current state as the ones to sync with, and
 * marks a task file as selected once one is set.
 */
fun FilePathsViewModel.updateFileLocations() {
    val state = locationStateLiveData.value ?: return
    val appPrefs = AppPrefs.factory.getInstance(getApplication())
    appPrefs.saveDropboxTodoLocation(state.taskFileId)
    appPrefs.getPrefs().edit().putString("key_dropbox_archive_file_location", state.archiveFileId).apply()
    isFileSelected.value = state.taskFileId.isNotEmpty()
}
