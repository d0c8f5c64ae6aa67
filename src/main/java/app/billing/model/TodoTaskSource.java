/*
 * Contract for a source that exposes tasks as LiveData of paged lists and offers a refresh method.
 */
package app.billing.model;

import androidx.lifecycle.LiveData;

import androidx.paging.PagedList;

import net.c306.ttsuper.task.TodoTask;

public interface TodoTaskSource {

    LiveData<PagedList<TodoTask>> getTasks();

    void refresh();
}
