/*
 * Opens the settings screen through SettingsScreen, over a task list built from the given lines,
 * flips one switch per test and checks that the running app reacts. The first test checks the
 * stored preference and the drawer view model. The other two go back to the list and check what it
 * shows after a filter or a project is picked in the drawer.
 */
package net.c306.ttsuper.settings

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.SwitchPreferenceCompat
import app.projects.ProjectUtils
import app.projects.TagList
import app.ui.navdrawer.drawerRow
import app.ui.navdrawer.listShownFor
import app.ui.navdrawer.openDrawer
import net.c306.ttsuper.R
import net.c306.ttsuper.view.ui.MainActivity
import net.c306.ttsuper.view.ui.addTask.QuickAddTaskFragment
import org.robolectric.Robolectric
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppSettingsTest {
    @Test
    fun aSwitchOnTheSettingsScreenIsStoredAndTakenUpByTheApp() {
        val screen = SettingsScreen("Call mum")
        val texts = visibleTexts(screen.fragment.requireView())
        assertEquals("Settings", screen.activity.supportActionBar!!.title.toString())
        // Auto-archive starts off, so a later true can only come from the switch.
        assertFalse(screen.activity.drawerViewModel.isAutoArchive())

        val archiveOnComplete = screen.pref<SwitchPreferenceCompat>("archive_on_complete")
        // The switch's title must be among the visible texts, which shows its row is actually on
        // screen and not just present in the preference tree.
        assertTrue(texts.toString(), archiveOnComplete.title.toString() in texts)
        archiveOnComplete.performClick()
        screen.idle()

        // Once the looper has idled, the click has stored the value in the default shared
        // preferences.
        assertTrue(screen.prefs().getBoolean("archive_on_complete", false))
        // The change listener passes it on: completed tasks are archived from now on
        assertTrue(screen.waitFor { screen.activity.drawerViewModel.isAutoArchive() })
    }

    @Test
    fun withRememberTheAppliedFilterOnTheAppOpensOnTheFilterItWasLeftOn() {
        val screen = SettingsScreen("Buy milk", "x 2026-01-02 Pay rent")
        screen.pref<SwitchPreferenceCompat>("remember_applied_filter").performClick()
        screen.activity.onBackPressedDispatcher.onBackPressed()
        screen.idle()
        // With the switch on, this picks the completed-tasks filter from the drawer; the list
        // shows descriptions, so Pay rent appears without its x and date.
        openDrawer(screen.activity).requireView().findViewById<View>(R.id.nav_drawer_completed_tasks)!!.performClick()
        assertEquals(listOf("Pay rent"), listShownFor(screen.activity))

        // A new MainActivity built in the same process keeps the preferences, so it must open on
        // the same filter.
        screen.activity.finish()
        val reopened = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(listOf("Pay rent"), listShownFor(reopened))
    }

    @Test
    fun byDefaultANewTaskStartsWithTheProjectOfTheFilteredList() {
        val screen = SettingsScreen("Buy milk +home", "Call mum +family")
        // The switch is on by default; the test only checks it and never clicks it.
        assertTrue(screen.pref<SwitchPreferenceCompat>("use_filtered_projects").isChecked)
        // Both projects are saved so that the drawer has a row for each of them.
        ProjectUtils.saveProjects(screen.activity, TagList(listOf("+family", "+home")))
        screen.activity.onBackPressedDispatcher.onBackPressed()
        screen.idle()
        val drawer = openDrawer(screen.activity)
        drawerRow(drawer, drawer.getString(R.string.bottom_nav_header_project)).performClick()
        drawerRow(drawer, "+home").performClick()
        assertEquals(listOf("Buy milk"), listShownFor(screen.activity))

        screen.activity.findViewById<View>(R.id.fab)!!.performClick()
        screen.idle()
        val quickAdd = screen.menu.host.childFragmentManager.fragments.filterIsInstance<QuickAddTaskFragment>().single()
        // The quick-add field starts with the filtered project, and trim() allows for a space
        // after it.
        assertEquals("+home", quickAdd.binding.quickAddTaskEditText.text.toString().trim())
    }

    /**
     * Collects the text of each visible TextView and skips every subtree under a view that is not
     * VISIBLE; other leaf views give nothing.
     */
    private fun visibleTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
