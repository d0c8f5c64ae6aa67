/*
 * Covers the remove_unused_projects switch, which compares the saved project list with the
 * projects that tasks use. When a saved project is unused, turning the switch on asks for
 * confirmation: confirming removes those projects, and cancelling leaves the switch off. With
 * nothing unused, it turns on at once. Once on, deleting the last task that uses a project removes
 * that project too.
 */
package net.c306.ttsuper.settings

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.SwitchPreference
import app.projects.ProjectUtils
import app.projects.TagList
import net.c306.customcomponents.confirmation.ConfirmationDialog
import net.c306.ttsuper.R
import net.c306.ttsuper.view.ui.taskList.TaskListActionsOverflowMenuFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoveUnusedProjectsTest {
    @Test
    fun turningItOnListsTheUnusedProjectsAndRemovesThemOnConfirmation() {
        val screen = SettingsScreen("Call mum +family")
        // +garden is saved but no task uses it, so it is the one unused project.
        ProjectUtils.saveProjects(screen.activity, TagList(listOf("+family", "+garden")))
        val switch = screen.pref<SwitchPreference>("remove_unused_projects")

        switch.performClick()
        val dialog = confirmation(screen)
        // The message must name the unused project; its text is the failure message.
        assertTrue(message(dialog), message(dialog).contains("+garden"))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        screen.idle()

        // This is polled because the removal finishes after the dialog closes; only +family, still
        // used by Call mum, remains.
        assertTrue(screen.waitFor { ProjectUtils.getAvailableProjects(screen.activity, false) == TagList(listOf("+family")) })
        assertTrue(screen.prefs().getBoolean("remove_unused_projects", false))
        assertTrue(switch.isChecked)
    }

    @Test
    fun cancellingLeavesItOffAndWithoutUnusedProjectsItTurnsOnAtOnce() {
        val screen = SettingsScreen("Call mum +family")
        ProjectUtils.saveProjects(screen.activity, TagList(listOf("+family", "+garden")))
        val switch = screen.pref<SwitchPreference>("remove_unused_projects")

        switch.performClick()
        confirmation(screen).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        screen.idle()
        // Cancel leaves the switch, the stored value and the saved projects all unchanged.
        assertFalse(switch.isChecked)
        assertFalse(screen.prefs().getBoolean("remove_unused_projects", false))
        assertEquals(TagList(listOf("+family", "+garden")), ProjectUtils.getAvailableProjects(screen.activity, false))

        // Once no saved project is unused there is nothing to confirm
        ProjectUtils.saveProjects(screen.activity, TagList(listOf("+family")))
        switch.performClick()
        assertTrue(screen.waitFor { switch.isChecked })
        assertTrue(screen.prefs().getBoolean("remove_unused_projects", false))
        // Checking the top destination shows that no confirmation dialog was opened.
        assertTrue(screen.current() !is ConfirmationDialog)
    }

    @Test
    fun onceItIsOnAProjectLeavesTheListWithTheLastTaskUsingIt() {
        val screen = SettingsScreen("Call mum +family", "Buy milk +home")
        ProjectUtils.saveProjects(screen.activity, TagList(listOf("+family", "+home")))
        val switch = screen.pref<SwitchPreference>("remove_unused_projects")
        // Both saved projects are in use here, so the switch turns on without a dialog.
        switch.performClick()
        assertTrue(screen.waitFor { switch.isChecked })
        screen.activity.onBackPressedDispatcher.onBackPressed()
        screen.idle()

        // Buy milk is long-pressed and deleted from the selection's actions
        screen.list.row("Buy milk").itemView.performLongClick()
        screen.idle()
        // This button opens the selection's actions as an overflow menu fragment.
        screen.activity.findViewById<View>(R.id.button_selection_actions)!!.performClick()
        screen.idle()
        val parent = screen.list.fragment.parentFragmentManager
        // The menu is looked up in the list fragment's parent manager; the delete action among its
        // children is the one whose tag is the delete action id.
        val actions = parent.fragments.filterIsInstance<TaskListActionsOverflowMenuFragment>().single().requireView() as ViewGroup
        (0 until actions.childCount).map { actions.getChildAt(it) }.single { it.tag == R.id.tasks_list_action_delete_tasks }.performClick()
        screen.idle()
        (parent.fragments.filterIsInstance<ConfirmationDialog>().single().dialog as AlertDialog)
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Buy milk was the only task with +home, so +home leaves the saved list.
        assertTrue(screen.waitFor { ProjectUtils.getAvailableProjects(screen.activity, false) == TagList(listOf("+family")) })
    }

    /**
     * Waits for a ConfirmationDialog to be on top, then returns its platform AlertDialog so that
     * its buttons and message can be reached.
     */
    private fun confirmation(screen: SettingsScreen): AlertDialog {
        screen.waitFor { screen.current() is ConfirmationDialog }
        return (screen.current() as ConfirmationDialog).requireDialog() as AlertDialog
    }

    /**
     * The dialog's message sits in the platform android.R.id.message TextView.
     */
    private fun message(dialog: AlertDialog) = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
}
