/*
 * After a 300 ms wait, either pushes the query as a new entry, leaving text filter mode, or
 * replaces the last query.
 */
package app.tasklist

import kotlinx.coroutines.delay
import net.c306.ttsuper.view.ui.taskList.TaskListFragment

suspend fun CommitSearchContinuation.invoke() {
    delay(300)
    if (fragment.isTextFilterMode) {
        fragment.searchViewModel.pushQuery(query)
        fragment.isTextFilterMode = false
    } else {
        fragment.searchViewModel.replaceLastQuery(query)
    }
}
