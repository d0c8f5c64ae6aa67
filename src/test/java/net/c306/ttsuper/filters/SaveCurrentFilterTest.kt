/*
 * Tests the save-current-filter dialog end to end. A local-storage app starts with one saved
 * filter, "Work", and MainActivity is built. The test then navigates to the save destination with
 * a SearchState argument, types names into the dialog's field and clicks its positive button.
 * After each click it idles the main looper, so the posted click handling has run before the
 * assertions read the repository and the activity's saved-search view model, which must agree
 * after a save.
 */
package net.c306.ttsuper.filters

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import app.filter.SavedFilterRepository
import app.projects.TagList
import app.store.AppPrefs
import net.c306.ttsuper.R
import net.c306.ttsuper.TestHost
import net.c306.ttsuper.providers.StorageProvider
import net.c306.ttsuper.search.SearchState
import net.c306.ttsuper.view.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SaveCurrentFilterTest {
    /**
     * Runs every task queued on the main looper, so navigation, fragment transactions and click
     * handling posted there take effect before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theCurrentSearchIsSavedUnderANewNameOnly() {
        val app = TestHost.start()
        AppPrefs.factory.getInstance(app).saveProviderType(StorageProvider.ProviderType.LOCAL)
        val repository = SavedFilterRepository.getInstance(app)
        // Seeded so that "Work" is already taken when the loop below tries it as a name.
        repository.addFilter(SearchState(name = "Work", searchTerm = "report", id = 1))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        idle()

        // The menu's "save filter" for a search of "milk" in +shop
        val current = SearchState(searchTerm = "milk", projects = TagList("+shop"))
        // The search goes in as the "searchState" argument; the prefilled name checked below shows
        // that the dialog received it.
        host.navController.navigate(R.id.action_saveCurrentFilter, bundleOf("searchState" to current))
        idle()
        val dialog = host.childFragmentManager.fragments.filterIsInstance<SaveFilterDialogFragment>().single()
        val name = dialog.requireView().findViewById<EditText>(R.id.input_field)!!
        val save = dialog.requireView().findViewById<View>(R.id.button_positive)!!
        // The field starts with the search's title string built with the true flag, and for this
        // search that title includes the project +shop.
        assertEquals(current.getTitleString(activity, true), name.text.toString())
        assertTrue(name.text.contains("+shop"))

        // A blank name or the name of another saved filter is refused and the dialog stays open
        for (refused in listOf("  ", "Work")) {
            name.setText(refused)
            save.performClick()
            idle()
            assertNotNull(name.error)
            assertEquals(listOf("Work"), repository.getSavedFilters().map { it.name })
        }

        name.setText("Shopping")
        save.performClick()
        idle()
        val saved = repository.getSavedFilters()
        // The new filter follows the existing one, so the order is the order in which filters were
        // added.
        assertEquals(listOf("Work", "Shopping"), saved.map { it.name })
        assertEquals(listOf("+shop"), saved[1].projects?.toList())
        assertEquals("milk", saved[1].searchTerm)
        // The saved filters the screens list include it at once
        assertEquals(listOf("Work", "Shopping"), activity.savedSearchViewModel.filters.value?.map { it.name })
        // The dialog closes only after an accepted name; the refused names above left it open.
        assertTrue(host.childFragmentManager.fragments.none { it is SaveFilterDialogFragment })
    }
}
