/*
 * Imports tasks from a file the user picks on the settings screen. The test answers the
 * open-document request with a file URI, waits for ImportTasksFragment, unselects one listed task
 * and imports the rest. It then checks the database, the toast and that the import screen has
 * closed.
 */
package net.c306.ttsuper.settings

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.preference.Preference
import net.c306.ttsuper.R
import net.c306.ttsuper.task.TodoTask
import net.c306.ttsuper.view.ui.importTasks.ImportTasksFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImportTasksTest {
    @Test
    fun theTasksOfAChosenFileAreImportedLessTheOnesUnselected() {
        val screen = SettingsScreen("Call mum")
        val file = File(screen.activity.cacheDir, "import.txt")
        // The file has three lines, one of them completed, so the import can be seen to keep
        // priority, project and completion as written.
        file.writeText("(B) Water plants +garden\nBuy stamps @town\nx 2026-01-02 Old chore\n")

        screen.pref<Preference>("import_tasks").performClick()
        val request = shadowOf(screen.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
        shadowOf(screen.activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        assertTrue(screen.waitFor { screen.current() is ImportTasksFragment })
        val import = screen.current() as ImportTasksFragment
        screen.idle()

        // All three are listed; one is tapped off before importing
        val rows = taskRows(import.requireView())
        // There is one row for each line in the file.
        assertEquals(3, rows.size)
        // Tapping a row unselects it, so Buy stamps is left out of the import.
        rows.single { (it.tag as TodoTask).description.contains("stamps") }.performClick()
        import.requireView().findViewById<View>(R.id.button_import)!!.performClick()
        screen.idle()

        // Three means Call mum plus the two imported tasks.
        assertTrue(screen.waitFor { screen.list.dbTasks().size == 3 })
        val added = screen.list.dbTasks().filter { it.description != "Call mum" }
        assertEquals(setOf("(B) Water plants +garden", "x 2026-01-02 Old chore"), added.map { it.originalString }.toSet())
        // Not yet in the todo file
        assertFalse(added.any { it.synced })
        // The count in the toast leaves out the unselected task.
        assertEquals("Imported 2 tasks", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.current() !is ImportTasksFragment)
    }

    private fun taskRows(view: View): List<View> = when {
        view.tag is TodoTask -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { taskRows(view.getChildAt(it)) }
        else -> emptyList()
    }
}
