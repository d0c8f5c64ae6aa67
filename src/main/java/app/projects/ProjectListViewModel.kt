/*
 * Keeps the project list in LiveData and replaces it after each change: rebuild from tasks,
 * delete, add or rename, and clean. Every path passes the application context to a helper and
 * stores the returned TagList, which observers read through projects.
 */
package app.projects

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * View model to manage project list including project tasks
 */
class ProjectListViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Starts as an empty TagList, so observers get a non-null list before the first load.
     */
    @JvmField internal val mutableProjects = MutableLiveData<TagList>(TagList(emptyList()))

    /**
     * LiveData to get list of projects with tasks
     */
    @JvmField val projects: LiveData<TagList> = mutableProjects

    private val unusedProjects = MutableLiveData<TagList>(TagList(emptyList()))

    /**
     * Runs in viewModelScope, so the rebuild is cancelled when the view model is cleared.
     */
    fun updateListFromTasks(replaceExisting: Boolean?) {
        viewModelScope.launch {
            mutableProjects.value = appContext.updateProjectListFromTasks(
                replaceExisting
            )
        }
    }

    val appContext: Context
        get() = getApplication()

    /** @return True if task list was updated */
    suspend fun deleteProject(name: String): Boolean {
        val update = ProjectUtils.deleteProject(appContext, name)
        val change = update.taskListUpdated
        // LiveData value must be set on the main thread, so callers of this suspend method must
        // resume there.
        mutableProjects.value = update.updatedProjectList
        return change
    }

    /**
     * A blank oldName means a new project, which always returns false; otherwise the rename's
     * taskListUpdated is returned.
     */
    suspend fun saveProject(oldName: String, newName: String): Boolean {
        val list: TagList
        var change = false
        if (oldName.isBlank()) {
            list = ProjectUtils.addProject(appContext, newName, false)
        } else {
            val update = ProjectUtils.updateProject(appContext, oldName, newName)
            change = update.taskListUpdated
            list = update.updatedProjectList
        }
        mutableProjects.value = list
        return change
    }

    fun cleanList() {
        viewModelScope.launch {
            mutableProjects.value = cleanProjects(appContext)
        }
    }
}
