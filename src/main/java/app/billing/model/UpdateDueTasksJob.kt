/*
 * Counts tasks matching a DUE search state on the IO dispatcher, honouring the private-task flag,
 * and records in dueTasksState whether any exist.
 */
package app.billing.model

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.c306.ttsuper.database.TaskDatabase
import net.c306.ttsuper.search.SearchState

class UpdateDueTasksJob(private val mViewModel: ProfilePhotoViewModel, private val mShowPrivateTasks: Boolean) {
    suspend fun execute(){
        val countResult = withContext(Dispatchers.IO){
            val searchState = SearchState(SearchState.SpinnerState.DUE)
            TaskDatabase.getTaskDao(ProfilePhotoViewModel.getAppContext(mViewModel)).countSearchResults(searchState, mShowPrivateTasks)
        }

        // Assigned after withContext returns, so it runs on the calling coroutine's dispatcher
        // rather than IO.
        mViewModel.dueTasksState.value = countResult > 0
    }
}
