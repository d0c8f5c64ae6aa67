package net.c306.ttsuper.settings

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.TextView
import androidx.preference.SwitchPreference
import app.projects.ProjectUtils
import app.projects.TagList
import net.c306.customcomponents.confirmation.ConfirmationDialog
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
        ProjectUtils.saveProjects(screen.activity, TagList(listOf("+family", "+garden")))
        val switch = screen.pref<SwitchPreference>("remove_unused_projects")

        switch.performClick()
        val dialog = confirmation(screen)
        assertTrue(message(dialog), message(dialog).contains("+garden"))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        screen.idle()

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
        assertFalse(switch.isChecked)
        assertFalse(screen.prefs().getBoolean("remove_unused_projects", false))
        assertEquals(TagList(listOf("+family", "+garden")), ProjectUtils.getAvailableProjects(screen.activity, false))

        // Once no saved project is unused there is nothing to confirm
        ProjectUtils.saveProjects(screen.activity, TagList(listOf("+family")))
        switch.performClick()
        assertTrue(screen.waitFor { switch.isChecked })
        assertTrue(screen.prefs().getBoolean("remove_unused_projects", false))
        assertTrue(screen.current() !is ConfirmationDialog)
    }

    private fun confirmation(screen: SettingsScreen): AlertDialog {
        screen.waitFor { screen.current() is ConfirmationDialog }
        return (screen.current() as ConfirmationDialog).requireDialog() as AlertDialog
    }

    private fun message(dialog: AlertDialog) = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
}
