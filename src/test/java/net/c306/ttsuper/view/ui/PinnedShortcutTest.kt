package net.c306.ttsuper.view.ui

import android.content.pm.ShortcutManager
import kotlinx.coroutines.runBlocking
import net.c306.ttsuper.R
import net.c306.ttsuper.task.TodoTask
import net.c306.ttsuper.view.ui.taskList.TaskListFragment
import net.c306.ttsuper.view.ui.taskList.TaskListScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PinnedShortcutTest {

    private fun shownTasks(fragment: TaskListFragment): List<String> {
        val list = fragment.binding.recyclerView
        return (0 until list.childCount).mapNotNull { (list.getChildAt(it).tag as? TodoTask)?.originalString }
    }

    @Test
    fun aPinnedProjectShortcutOpensTheListOnThatProject() {
        val screen = TaskListScreen("Buy milk +home", "Call the plumber @phone", "Fix the door +home", "Pay rent +bills")
        // After this call the shortcut manager must hold exactly one pinned shortcut, whose id is
        // built from the project name.
        runBlocking { saveProject("+home", "+home", screen.activity, true) }
        val manager = screen.activity.getSystemService(ShortcutManager::class.java)!!
        val shortcut = manager.pinnedShortcuts.single()
        assertEquals("pinned_shortcut_+home", shortcut.id)

        // The launcher starts MainActivity with the shortcut's intent
        val activity = Robolectric.buildActivity(MainActivity::class.java, shortcut.intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.filterIsInstance<TaskListFragment>().single()
        // Two of the four tasks carry +home; the rows are sorted before comparing because list
        // order is not under test.
        assertTrue(screen.waitFor { shownTasks(fragment).size == 2 })
        assertEquals(listOf("Buy milk +home", "Fix the door +home"), shownTasks(fragment).sorted())
    }
}
