/*
 * Exercises the saved-filter screens against SavedFilterRepository, which the tests fill directly
 * before MainActivity starts. The first test calls FiltersListFragment's move and delete callbacks
 * as a drag and a swipe would, and checks that the stored sortOrder is rewritten and that deleting
 * the applied filter resets the activity's current filter. The second opens EditFilterFragment
 * with a saved filter as argument and checks that Save refuses a duplicate name, then replaces the
 * filter in place with a new name, query and chosen project. Each test starts from TestHost's
 * fresh process as a LOCAL-storage user.
 */
package net.c306.ttsuper.filters

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.widget.ListView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.filter.SavedFilterRepository
import app.projects.TagList
import app.store.AppPrefs
import net.c306.customcomponents.confirmation.ConfirmationDialog
import net.c306.ttsuper.R
import net.c306.ttsuper.TestHost
import net.c306.ttsuper.providers.StorageProvider
import net.c306.ttsuper.search.SearchState
import net.c306.ttsuper.view.ui.MainActivity
import net.c306.ttsuper.view.ui.MainMenu
import net.c306.ttsuper.view.ui.selectorDialogs.ProjectChooserDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ManageFiltersTest {
    /**
     * Runs every task posted to the main looper, so clicks and navigation take effect before the
     * next check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Up to 50 checks 50 ms apart, about 2.5 seconds; it returns false and does not throw, so
     * callers wrap it in assertTrue.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        for (i in 0 until 50) {
            idle()
            if (condition()) return true
            Thread.sleep(50)
        }
        return false
    }

    @Test
    fun reorderAndDeleteRewriteTheSavedFiltersAndDropTheAppliedOne() {
        val app = TestHost.start()
        AppPrefs.factory.getInstance(app).saveProviderType(StorageProvider.ProviderType.LOCAL)
        val repository = SavedFilterRepository.getInstance(app)
        // Work is added before Errands, so Work starts first in the list.
        val errands = SearchState(name = "Errands", projects = TagList("+shop"), id = 2)
        repository.addFilter(SearchState(name = "Work", searchTerm = "report", id = 1))
        repository.addFilter(errands)

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        idle()
        // From the unfiltered list the user applied the "Errands" filter
        activity.filterViewModel.pushState(SearchState())
        // Index 1 is Errands, from the add order; the unfiltered state pushed just before sits
        // beneath it.
        activity.filterViewModel.pushState(repository.getSavedFilters()[1])
        MainMenu(activity).click(R.id.menu_action_manage_filters)
        idle()
        val fragment = host.childFragmentManager.fragments.filterIsInstance<FiltersListFragment>().single()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.filters_list)!!
        // Reads only the rows the RecyclerView has laid out, in their on-screen order.
        fun shown() = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.name)!!.text.toString() }
        assertTrue(shown().toString(), waitFor { shown() == listOf("Work", "Errands") })

        // A drag of "Errands" to the top, dropped: the stored order follows
        fragment.onMove(1, 0)
        // onMove reorders the list as the drag passes; onMoveCommitted is the drop, which writes
        // Errands as 0 and Work as 1.
        fragment.onMoveCommitted(1, 0)
        assertEquals(listOf("Errands" to 0, "Work" to 1), repository.getSavedFilters().map { it.name to it.sortOrder })

        // Swipe right on "Errands", confirm: it is deleted and the list stops showing it
        fragment.onDelete("Errands", 0)
        idle()
        val dialog = host.childFragmentManager.fragments.filterIsInstance<ConfirmationDialog>().single().dialog as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(waitFor { shown() == listOf("Work") })
        // Work, left alone, is renumbered to sortOrder 0.
        assertEquals(listOf("Work" to 0), repository.getSavedFilters().map { it.name to it.sortOrder })
        // Errands was the applied filter, so after its deletion the current state's name is empty.
        assertEquals("", activity.filterViewModel.peekState().name)
    }

    // J31 edit: Save refuses a name another filter has; a free name replaces the filter in place,
    // keeping its id and place and taking the projects picked in the chooser, and the screen closes
    @Test
    fun editSaveRefusesATakenNameThenReplacesTheFilterInPlace() {
        val app = TestHost.start()
        AppPrefs.factory.getInstance(app).saveProviderType(StorageProvider.ProviderType.LOCAL)
        val repository = SavedFilterRepository.getInstance(app)
        repository.addFilter(SearchState(name = "Work", searchTerm = "report", id = 1))
        repository.addFilter(SearchState(name = "Errands", projects = TagList("+shop"), id = 2))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        idle()
        // The "filter" argument carries the saved filter with id 1, Work.
        host.navController.navigate(R.id.editFilterFragment, android.os.Bundle().apply { putParcelable("filter", repository.getSavedFilters().first { it.id == 1 }) })
        idle()
        val edit = host.childFragmentManager.fragments.filterIsInstance<EditFilterFragment>().single()
        edit.binding.filterName.setText("Errands")
        edit.binding.buttonSave.performClick()
        idle()
        // "Errands" belongs to filter 2, so Save sets an error on the name field and the stored
        // filters keep their names and order.
        assertTrue(edit.binding.filterName.error != null)
        assertEquals(listOf("Work", "Errands"), repository.getSavedFilters().sortedBy { it.sortOrder }.map { it.name })

        edit.binding.filterName.setText("Office")
        edit.binding.filterQuery.setText("invoice")
        // "All projects" opens the chooser; +quicktask picked there goes into the filter
        edit.binding.buttonProjectSelector.performClick()
        idle()
        val chooser = (host.childFragmentManager.fragments.filterIsInstance<ProjectChooserDialogFragment>().single().dialog as androidx.appcompat.app.AlertDialog)
        val projects = chooser.findViewById<ListView>(R.id.project_list)!!
        // Position of "+quicktask" in the chooser's adapter; first() throws if the project is not
        // offered.
        val position = (0 until projects.adapter.count).first { projects.adapter.getItem(it) == "+quicktask" }
        // The row view is built fresh from the adapter and passed along with its position, as a
        // tap would.
        projects.performItemClick(projects.adapter.getView(position, null, projects), position, position.toLong())
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        edit.binding.buttonSave.performClick()
        idle()
        val saved = repository.getSavedFilters().sortedBy { it.sortOrder }
        // Office keeps Work's id 1 and first place; Errands keeps id 2.
        assertEquals(listOf("Office" to 1, "Errands" to 2), saved.map { it.name to it.id })
        assertEquals("invoice", saved[0].searchTerm)
        assertEquals(TagList("+quicktask"), saved[0].projects)
        // A successful Save closes the edit screen, so no EditFilterFragment remains.
        assertTrue(host.childFragmentManager.fragments.none { it is EditFilterFragment })
    }
}
