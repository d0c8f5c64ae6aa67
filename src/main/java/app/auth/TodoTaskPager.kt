/*
 * Builds a LiveData paged list of tasks from a raw SQL query that joins a filter's list query with
 * a sort clause, then pages it through the DAO's factory.
 */
package app.auth

import androidx.lifecycle.LiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.sqlite.db.SimpleSQLiteQuery
import app.billing.model.FilterAndSort
import app.task.dao.TaskDao
import net.c306.ttsuper.sorting.SortOrder
import net.c306.ttsuper.task.TodoTask

class TodoTaskPager {
    var source: Any? = null
    val pageSize: Int

    constructor(source: TaskDao) {
        this.source = source
        pageSize = 50
    }

    constructor(pageSize: Int, source: String?) {
        this.pageSize = pageSize
        this.source = source
    }

    fun createPagedTasks(filterAndSort: FilterAndSort, page: Int?): LiveData<PagedList<TodoTask>> {
        val searchState = filterAndSort.filter
        var sortOrder: SortOrder = filterAndSort.sort
        val sortOrderString = searchState.sortOrderString
        // A non-blank sort string stored on the filter wins over the sort carried by
        // FilterAndSort.
        if (sortOrderString != null && !sortOrderString.isBlank()) {
            sortOrder = SortOrder.parse(sortOrderString)
        }
        val query = SimpleSQLiteQuery(searchState.toListQuery() + sortOrder.toSortingString())
        val factory = (source as TaskDao).getTasksPagedFactory(query)
        // With no page, paging starts at the builder's default key; otherwise the first load
        // begins at that key.
        return if (page == null) {
            LivePagedListBuilder(factory, pageSize).build()
        } else {
            LivePagedListBuilder(factory, pageSize).setInitialLoadKey(page).build()
        }
    }
}
