/*
 * Runs MainActivity under Robolectric. It seeds a LOCAL provider, two saved search terms and three
 * tasks, then opens search from the toolbar, types, picks a suggestion and closes search. At each
 * step it checks the rows shown, the search history size and the saved suggestions. Work finishes
 * asynchronously, so each check follows a settle or idleFor loop.
 */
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
import org.junit.Assert.assertTrue
import java.time.Duration
import net.c306.ttsuper.view.ui.MainMenu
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
        // "Buy Bread" is stored with a capital B so the close step can show it replaced by the
        // lowercase term.
        SetSearchHistoryAction(prefs, listOf("Buy Bread", "plumber")).run()
        runBlocking {
            TaskDatabase.getTaskDao(app).insertTasks(TodoFormat.parseTasks("Buy milk\nCall the plumber\nBuy bread +shop", false))
        }
        // Built after seeding, so the activity starts with this provider, history and tasks
        // already in place.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        val list = host.childFragmentManager.primaryNavigationFragment as TaskListFragment
        // The suggestions adapter lists the saved terms in stored order.
        assertEquals(listOf("Buy Bread", "plumber"), suggestions(list))

        // The toolbar's search item opens the search bar in place of the menu
        assertTrue(MainMenu.toolbarItem(activity, R.id.menu_action_search))
        settle()
        assertEquals(View.VISIBLE, list.binding.searchBar.visibility)
        // While the search bar is open, the toolbar menu has no items.
        assertEquals(0, list.binding.toolbar.menu.size())
        // Typing: the first text starts a search, later text refines it
        type(list, "buy")
        // "buy" matches both Buy tasks whatever their case; order is not checked, hence the set.
        assertEquals(setOf("Buy milk", "Buy bread"), shown(activity, list).toSet())
        type(list, "buy bread")
        assertEquals(listOf("Buy bread"), shown(activity, list))
        // The history must hold exactly two states after the two typed texts.
        assertEquals(2, list.searchViewModel.history.value!!.size)
        // A picked suggestion runs its search
        list.binding.searchView.setText("pl")
        // Waits up to 20 settles until filtering "pl" leaves one suggestion, "plumber".
        for (i in 0 until 20) if (list.binding.searchView.adapter.count != 1) settle()
        list.binding.searchView.showDropDown()
        // Reads AutoCompleteTextView's private mPopup by reflection, to reach the drop-down's
        // ListView and click a row.
        val popup = android.widget.AutoCompleteTextView::class.java.getDeclaredField("mPopup").apply { isAccessible = true }
        val dropDown = (popup.get(list.binding.searchView) as android.widget.ListPopupWindow).listView!!
        dropDown.performItemClick(dropDown.adapter.getView(0, null, dropDown), 0, 0L)
        // Advances the main looper's clock by 400 ms so work posted with a delay up to that runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals(listOf("Call the plumber"), shown(activity, list))

        // Up leaves search and saves the term first in the history, replacing the same term in other case
        type(list, "buy bread")
        list.binding.searchBar.findViewById<View>(R.id.search_close)!!.performClick()
        val saved = { list.searchViewModel.suggestions.value!! }
        // Waits while the first suggestion is still "Buy Bread", so the check runs after the saved
        // list changes.
        for (i in 0 until 20) if (saved().first() == "Buy Bread") settle()
        assertEquals(View.GONE, list.binding.searchBar.visibility)
        // "buy bread" replaces "Buy Bread" and moves to the front; the list keeps its two entries.
        assertEquals(listOf("buy bread", "plumber"), AppPrefs.factory.getInstance(app).searchHistory)
        assertEquals(listOf("buy bread", "plumber"), saved())
        // Closing search puts the search item back in the toolbar menu.
        assertTrue(list.binding.toolbar.menu.findItem(R.id.menu_action_search) != null)
    }

    /**
     * Types a term, then advances the looper clock by 400 ms so delayed search work runs.
     */
    private fun type(list: TaskListFragment, text: String) {
        list.binding.searchView.setText(text)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    private fun suggestions(list: TaskListFragment) =
        (0 until list.searchSuggestionAdapter.count).map { list.searchSuggestionAdapter.getItem(it) }

    /**
     * Each round drains the main looper, then sleeps 50 ms in real time so background threads can
     * post their results.
     */
    private fun settle() {
        for (i in 0 until 10) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /** What the list shows once it follows the top search state. */
    private fun shown(activity: MainActivity, list: TaskListFragment): List<String> {
        // Up to 40 rounds, stopping once the adapter holds the very object the view model
        // publishes.
        for (i in 0 until 40) {
            settle()
            val paged = activity.taskListViewModel.pagedTasks.value
            if (paged != null && list.taskListAdapter.currentList === paged) break
        }
        // Ends running animations so rows being removed are no longer children of the
        // RecyclerView.
        list.binding.recyclerView.itemAnimator?.endAnimations()
        settle()
        val rows = list.binding.recyclerView
        // Reads display_text from each attached child, so only rows currently laid out are
        // counted.
        return (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.display_text)!!.text.toString() }
    }
}
