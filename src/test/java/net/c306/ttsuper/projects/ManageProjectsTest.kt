/*
 * Tests the manage-projects screen. open seeds the projectList preference and the tasks, builds
 * MainActivity on local storage and opens ProjectsListFragment from the main menu. Rows are read
 * by their view tags, and the dialogs are found among the nav host's child fragments. waitFor
 * polls, because the list and the task rewrites finish only after several idles. The tests check
 * rename, delete and clean against both the task lines and the stored projectList, and check the
 * add dialog's validation.
 */
package net.c306.ttsuper.projects

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.projects.ProjectUtils
import app.store.AppPrefs
import app.todo.TodoFormat
import kotlinx.coroutines.runBlocking
import net.c306.customcomponents.confirmation.ConfirmationDialog
import net.c306.ttsuper.R
import net.c306.ttsuper.TestHost
import net.c306.ttsuper.database.TaskDatabase
import net.c306.ttsuper.providers.StorageProvider
import net.c306.ttsuper.view.ui.MainActivity
import net.c306.ttsuper.view.ui.MainMenu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ManageProjectsTest {
    /**
     * JUnit makes a new instance for each test, so each test starts its own app and DAO here.
     */
    private val app = TestHost.start()
    private val dao = TaskDatabase.getTaskDao(app)
    private lateinit var host: NavHostFragment

    private fun open(projects: Set<String>, vararg lines: String): ProjectsListFragment {
        AppPrefs.factory.getInstance(app).saveProviderType(StorageProvider.ProviderType.LOCAL)
        // The screen's project set comes from this "projectList" preference; the asserts read the
        // same key back.
        ProjectUtils.getPreferences(app).edit().putStringSet("projectList", projects).commit()
        runBlocking { dao.insertTasks(TodoFormat.parseTasks(lines.joinToString("\n"), false)) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        idle()
        MainMenu(activity).click(R.id.menu_action_manage_projects)
        idle()
        return host.childFragmentManager.fragments.filterIsInstance<ProjectsListFragment>().single()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Up to 50 tries, 50 ms apart (about 2.5 s). The looper is idled on each try so results posted
     * to the main thread land. It returns false rather than throwing, so the caller's assert can
     * print its message.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        for (i in 0 until 50) {
            idle()
            if (condition()) return true
            Thread.sleep(50)
        }
        return false
    }

    private fun shownProjects(fragment: ProjectsListFragment): List<String> {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.projects_list)!!
        // Each row's tag holds its project name; only children currently attached to the list are
        // counted.
        return (0 until list.childCount).map { list.getChildAt(it).tag as String }
    }

    /**
     * single() fails unless exactly one fragment of type T is showing.
     */
    private inline fun <reified T : DialogFragment> dialog(): T =
        host.childFragmentManager.fragments.filterIsInstance<T>().single()

    /**
     * The message is read before the click, so callers can check what the dialog asked.
     */
    private fun confirm(): String {
        val confirmation = dialog<ConfirmationDialog>().dialog as AlertDialog
        val message = shadowOf(confirmation).message.toString()
        confirmation.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        return message
    }

    /**
     * Sorted so that comparisons do not depend on storage order.
     */
    private fun tasks() = runBlocking { dao.getAllTasks() }.map { it.originalString }.sorted()

    @Test
    fun renameDeleteAndCleanRewriteTasksAndProjectList() {
        // The mail address holds both names, not as tags: renames and deletes leave it as it is
        val fragment = open(setOf("+home", "+house", "+old"), "Buy milk +home", "Fix tap +house @hardware", "Mail bob+home+house@x.org +home +house")
        assertTrue(shownProjects(fragment).toString(), waitFor { shownProjects(fragment) == listOf("+home", "+house", "+old") })

        // Rename: tap the row, type the new name in the save dialog, save
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.projects_list)!!
        // Row 0 is +home, the first name in the order asserted above.
        list.getChildAt(0).performClick()
        idle()
        val save = dialog<SaveProjectDialogFragment>()
        val input = save.requireView().findViewById<EditText>(R.id.input_field)!!
        assertEquals("+home", input.text.toString())
        input.setText("+casa")
        save.requireView().findViewById<View>(R.id.button_positive)!!.performClick()
        // Only the +home tags become +casa; the address keeps its text, and the other tasks are
        // left as they are.
        assertTrue(tasks().toString(), waitFor { tasks() == listOf("Buy milk +casa", "Fix tap +house @hardware", "Mail bob+home+house@x.org +casa +house") })

        // Delete: swipe the row, confirm; the project leaves every task
        fragment.onSwipeAction("+house", 1)
        idle()
        confirm()
        assertTrue(tasks().toString(), waitFor { tasks() == listOf("Buy milk +casa", "Fix tap @hardware", "Mail bob+home+house@x.org +casa") })

        // Clean: the FAB lists the projects no task uses; confirming drops them
        fragment.requireView().findViewById<View>(R.id.fab_clean_projects)!!.performClick()
        assertTrue(waitFor { host.childFragmentManager.fragments.any { it is ConfirmationDialog } })
        // The confirmation lists the unused projects after a line break, and here that is only
        // +old.
        assertTrue(confirm().endsWith("\n+old"))
        // +old is dropped; the context @hardware, still in a task, stays
        assertTrue(waitFor { shownProjects(fragment) == listOf("+casa", "@hardware") })
        // The stored set matches the shown list after the clean.
        assertEquals(setOf("+casa", "@hardware"), ProjectUtils.getPreferences(app).getStringSet("projectList", null))
    }

    @Test
    fun theAddDialogRefusesInvalidAndTakenNamesAndAddsANewOne() {
        val fragment = open(setOf("+home"), "Buy milk +home")
        fragment.requireView().findViewById<View>(R.id.fab_add_project)!!.performClick()
        idle()
        val save = dialog<SaveProjectDialogFragment>()
        val input = save.requireView().findViewById<EditText>(R.id.input_field)!!
        assertEquals("", input.text.toString())
        // A name without the leading + and a name already in the list are both refused with an
        // error on the field.
        for (refused in listOf("garden", "+home")) {
            input.setText(refused)
            save.requireView().findViewById<View>(R.id.button_positive)!!.performClick()
            idle()
            assertTrue(refused, input.error != null)
        }
        // The surrounding spaces are dropped, as the stored "+garden" shows.
        input.setText(" +garden ")
        save.requireView().findViewById<View>(R.id.button_positive)!!.performClick()
        assertTrue(waitFor { shownProjects(fragment) == listOf("+garden", "+home") })
        assertEquals(setOf("+garden", "+home"), ProjectUtils.getPreferences(app).getStringSet("projectList", null))
        // Adding a project leaves the tasks as they are
        assertEquals(listOf("Buy milk +home"), tasks())
    }
}
