/*
 * Drives the task list's sorting screen through MainActivity under Robolectric and checks the
 * order the list then shows. Each test seeds prefs and tasks, builds MainActivity, and reaches
 * SortingFragment through the main menu, the list appearance dialog and its sort order button
 * (openSorting). applyFrom lets a test pick an order before tapping Apply. The save test instead
 * taps Save and fills in the name dialog. Every UI step is followed by settle, since navigation
 * and paging post work to the main looper, and shown waits until the adapter holds the view
 * model's newest page before reading the row texts.
 */
package net.c306.ttsuper.sorting

import net.c306.ttsuper.TestHost
import android.os.Looper
import android.widget.Spinner
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import app.billing.model.FilterAndSort
import app.sorting.SortOrderStore
import app.store.AppPrefs
import app.todo.TodoFormat
import kotlinx.coroutines.runBlocking
import net.c306.ttsuper.R
import net.c306.ttsuper.database.TaskDatabase
import net.c306.ttsuper.providers.StorageProvider
import net.c306.ttsuper.view.ui.MainActivity
import net.c306.ttsuper.view.ui.MainMenu
import net.c306.ttsuper.view.ui.taskList.ListAppearanceSettingsDialog
import net.c306.ttsuper.view.ui.taskList.TaskListFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J28: the sorting screen's Apply puts the chosen order on the task list. */
@RunWith(RobolectricTestRunner::class)
class SortTasksTest {
    // A small screen, where the sorting screen can't show all its rows at once
    @Test
    @Config(qualifiers = "w320dp-h480dp")
    fun appliedSortOrderReordersTheList() {
        val app = TestHost.start()
        // The database and prefs are cached in statics, which outlive one test's application
            AppPrefs.factory.getInstance(app).saveProviderType(StorageProvider.ProviderType.LOCAL)
        runBlocking {
            // Priorities A, C, none and B in file order, so the file order differs from both the
            // default order and the priority-ascending order checked below.
            TaskDatabase.getTaskDao(app).insertTasks(TodoFormat.parseTasks("(A) Alpha\n(C) Charlie\nNo priority\n(B) Bravo", false))
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // With no order chosen, the list shows priorities A, B, C and then the task without a
        // priority.
        assertEquals(listOf("Alpha", "Bravo", "Charlie", "No priority"), shown(activity))

        // Custom: priority ascending (lowest first)
        applyFrom(activity) { sorting ->
            sorting.binding.spinnerSavedSort.setSelection(0)
            // Entry 0 of the saved-sort spinner is Custom; settling lets the row list rebuild
            // before the rows are searched.
            settle()
            // Rows are found by the SortItem in their tag, not by position, but only laid-out
            // children are searched, so first() throws if the priority row is not among them on
            // this small screen.
            val rows = sorting.binding.listSortItems
            (0 until rows.childCount).map { rows.getChildAt(it) }
                .first { (it.tag as SortOrder.SortItem).type == SortOrder.SortColumn.PRIORITY }
                .findViewById<Spinner>(R.id.spinner)!!.setSelection(1)
        }
        // Ascending puts C first and A last, and the task without a priority still ends the list.
        assertEquals(listOf("Charlie", "Bravo", "Alpha", "No priority"), shown(activity))
        // Custom keeps every column, the rows off screen too
        assertEquals(SortOrder.DEFAULT_SORT_ORDER.map { it.type }, activity.drawerViewModel.sortOrder.value!!.map { it.type })

        // Back to Default
        applyFrom(activity) { it.binding.spinnerSavedSort.setSelection(1) }
        // Entry 1 of the saved-sort spinner is Default, which brings back the first order.
        assertEquals(listOf("Alpha", "Bravo", "Charlie", "No priority"), shown(activity))
    }

    // J28 Save: a built order is named in the name dialog, stored, and applied to the list
    @Test
    fun savedSortOrderIsNamedStoredAndApplied() {
        val app = TestHost.start()
        AppPrefs.factory.getInstance(app).saveProviderType(StorageProvider.ProviderType.LOCAL)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Saving orders is for subscribers
        activity.drawerViewModel.mutableHasPremiumAccess.value = true
        // The same steps as applyFrom, written out here because Save is tapped instead of Apply
        // and a name dialog follows.
        openSorting(activity)
        settle()
        val sorting = navHost(activity).childFragmentManager.primaryNavigationFragment as SortingFragment
        sorting.binding.spinnerSavedSort.setSelection(0)
        settle()
        val rows = sorting.binding.listSortItems
        (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { (it.tag as SortOrder.SortItem).type == SortOrder.SortColumn.PRIORITY }
            .findViewById<Spinner>(R.id.spinner)!!.setSelection(1)
        settle()
        // Save opens SortOrderNameDialogFragment in the nav host's child fragment manager instead
        // of applying at once.
        sorting.binding.buttonSaveApplySorting.performClick()
        settle()
        // single() fails the test if the name dialog is not open or is open more than once.
        val dialog = navHost(activity).childFragmentManager.fragments.filterIsInstance<SortOrderNameDialogFragment>().single().requireView()
        dialog.findViewById<android.widget.EditText>(R.id.input_field)!!.setText("Low first")
        dialog.findViewById<android.view.View>(R.id.button_positive)!!.performClick()
        settle()

        // The store must hold this order alone, and the drawer's current order must carry its
        // name, which shows the saved order was also applied.
        assertEquals(listOf("Low first"), SortOrderStore.getInstance(app).sortOrders.map { it.name })
        assertEquals("Low first", activity.drawerViewModel.sortOrder.value?.name)
    }

    /** Opens the sorting screen, lets [choose] pick the order, and taps Apply. */
    private fun applyFrom(activity: MainActivity, choose: (SortingFragment) -> Unit) {
        openSorting(activity)
        settle()
        // Once navigation has settled, the sorting screen is the nav host's primary navigation
        // fragment.
        val sorting = navHost(activity).childFragmentManager.primaryNavigationFragment as SortingFragment
        choose(sorting)
        // Settling after choose lets the posted spinner selection work run before Apply reads the
        // choice.
        settle()
        sorting.binding.buttonApplySorting.performClick()
        settle()
    }

    // Main menu, list appearance, then its sort order button
    private fun openSorting(activity: MainActivity) {
        // Building MainMenu opens the main menu sheet; list appearance then shows
        // ListAppearanceSettingsDialog, whose current_sort_order view leads to the sorting screen.
        MainMenu(activity).click(R.id.menu_action_list_appearance)
        navHost(activity).childFragmentManager.fragments.filterIsInstance<ListAppearanceSettingsDialog>().single()
            .requireView().findViewById<android.view.View>(R.id.current_sort_order)!!.performClick()
    }

    /**
     * The nav host's child fragment manager holds every screen and dialog these tests look for.
     */
    private fun navHost(activity: MainActivity) = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!

    private fun listFragment(activity: MainActivity) = navHost(activity).childFragmentManager.primaryNavigationFragment as TaskListFragment

    /**
     * Ten rounds of idling the main looper with 50 ms real sleeps, about half a second in all, so
     * work on other threads can post back and be run.
     */
    private fun settle() {
        for (i in 0 until 10) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    private fun shown(activity: MainActivity): List<String> {
        settle()
        val list = listFragment(activity)
        // Up to 40 settles (about 20 seconds), stopping once the adapter's current list is the
        // same object as the view model's latest paged list, so the rows read come from the newest
        // query and not the previous order.
        for (i in 0 until 40) {
            settle()
            val paged = activity.taskListViewModel.pagedTasks.value
            if (paged != null && list.taskListAdapter.currentList === paged) break
        }
        // Ending item animations finishes pending moves and removals, so childCount counts only
        // the rows now in place.
        list.binding.recyclerView.itemAnimator?.endAnimations()
        settle()
        val rows = list.binding.recyclerView
        // Reads each laid-out row's display text in layout order.
        return (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.display_text)!!.text.toString() }
    }
}
