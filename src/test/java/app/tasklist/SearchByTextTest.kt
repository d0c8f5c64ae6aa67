package app.tasklist

import net.c306.ttsuper.TestHost
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.store.AppPrefs
import app.store.SetSearchHistoryAction
import app.todo.TodoFormat
import kotlinx.coroutines.runBlocking
import net.c306.ttsuper.R
import net.c306.ttsuper.database.TaskDatabase
import net.c306.ttsuper.providers.StorageProvider
import net.c306.ttsuper.view.ui.MainActivity
import net.c306.ttsuper.view.ui.taskList.TaskListFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J17: text typed in the search bar filters the list; leaving search keeps the term as a suggestion. */
@RunWith(RobolectricTestRunner::class)
class SearchByTextTest {
    @Test
    fun typedTextFiltersTheListAndLeavingSearchSavesItToTheSuggestions() {
        val app = TestHost.start()
        // The database and prefs are cached in statics, which outlive one test's application
            val prefs = AppPrefs.factory.getInstance(app)
        prefs.saveProviderType(StorageProvider.ProviderType.LOCAL)
        SetSearchHistoryAction(prefs, listOf("Buy Bread", "plumber")).run()
        runBlocking {
            TaskDatabase.getTaskDao(app).insertTasks(TodoFormat.parseTasks("Buy milk\nCall the plumber\nBuy bread +shop", false))
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        val list = host.childFragmentManager.primaryNavigationFragment as TaskListFragment
        assertEquals(listOf("Buy Bread", "plumber"), suggestions(list))

        // Open the search bar, then type: the first text starts a search, later text refines it
        TaskListObserver(list, 3).onChanged(true)
        assertEquals(View.VISIBLE, list.binding.searchBar.visibility)
        runBlocking { CommitSearchContinuation(list, "buy").invoke() }
        assertEquals(setOf("Buy milk", "Buy bread"), shown(activity, list).toSet())
        runBlocking { CommitSearchContinuation(list, "buy bread").invoke() }
        assertEquals(listOf("Buy bread"), shown(activity, list))
        assertEquals(2, list.searchViewModel.history.value!!.size)

        // Leaving search saves the term first in the history, replacing the same term in other case
        TaskListObserver(list, 3).onChanged(false)
        for (i in 0 until 20) if (suggestions(list).first() == "Buy Bread") settle()
        assertEquals(View.GONE, list.binding.searchBar.visibility)
        assertEquals(listOf("buy bread", "plumber"), AppPrefs.factory.getInstance(app).searchHistory)
        assertEquals(listOf("buy bread", "plumber"), suggestions(list))
    }

    private fun suggestions(list: TaskListFragment) =
        (0 until list.searchSuggestionAdapter.count).map { list.searchSuggestionAdapter.getItem(it) }

    private fun settle() {
        for (i in 0 until 10) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /** What the list shows once it follows the top search state. */
    private fun shown(activity: MainActivity, list: TaskListFragment): List<String> {
        for (i in 0 until 40) {
            settle()
            val paged = activity.taskListViewModel.pagedTasks.value
            if (paged != null && list.taskListAdapter.currentList === paged) break
        }
        list.binding.recyclerView.itemAnimator?.endAnimations()
        settle()
        val rows = list.binding.recyclerView
        return (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.display_text)!!.text.toString() }
    }
}
