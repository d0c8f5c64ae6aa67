/*
 * When the detail list stops scrolling, stores the id of the task at the first visible position in
 * fragment.selectedIndex. It falls back to 0 when the task list has no value or that position has
 * no loaded item.
 */
package net.c306.ttsuper.view.ui.taskDetailView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.paging.PagedList
import net.c306.ttsuper.task.TodoTask

class TaskDetailScrollListener(private val fragment : DetailViewFragment) : RecyclerView.OnScrollListener(){
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE){
            val layoutManager = (fragment.binding.recyclerDetailView.layoutManager as LinearLayoutManager)
            val firstVisible = layoutManager.findFirstVisibleItemPosition()
            fragment.selectedIndex =  ((fragment.getDetailViewModel().tasks.value) as PagedList<TodoTask>?)?.get(firstVisible)?.id ?:0
        }
    }
}
