/*
 * Checks that the detail view's help overlay opens by itself only the first time a task's details
 * are shown. The close button dismisses it and saves KEY_DETAIL_HELP_VIEWED, and that saved flag
 * keeps it from opening on the second visit.
 */
package net.c306.ttsuper.view.ui.info.help

import android.view.View
import app.store.AppPrefs
import net.c306.ttsuper.R
import net.c306.ttsuper.view.ui.MainMenu
import net.c306.ttsuper.view.ui.taskDetailView.DetailViewFragment
import net.c306.ttsuper.view.ui.taskList.TaskListScreen
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DetailViewHelpTest {
    @Test
    fun theHelpShowsOnTheFirstDetailViewOnlyAndClosesWithItsButton() {
        val screen = TaskListScreen("Call mum")
        val host = MainMenu.hostOf(screen.activity)
        fun open() {
            // A tap on the task's row
            screen.row("Call mum").itemView.performClick()
            // Returns only once a DetailViewFragment is among the host's fragments, so the help
            // check that follows starts from an opened detail view.
            screen.waitFor { host.childFragmentManager.fragments.any { it is DetailViewFragment } }
        }
        fun help() = host.childFragmentManager.fragments.filterIsInstance<DetailViewHelpFragment>().singleOrNull()

        open()
        // The help fragment is checked for a view, not just for existing, so the close button
        // lookup can't miss.
        assertTrue(screen.waitFor { help()?.view != null })
        help()!!.requireView().findViewById<View>(R.id.close)!!.performClick()
        assertTrue(screen.waitFor { help() == null })
        assertTrue(AppPrefs.factory.getInstance(screen.activity).getPrefs().getBoolean("KEY_DETAIL_HELP_VIEWED", false))

        // Seen once, it no longer opens by itself
        host.navController.popBackStack(R.id.taskListFragment, false)
        open()
        // A condition that is already true idles the main looper once and returns, giving a help
        // screen that was going to open the chance to appear.
        screen.waitFor { true }
        assertFalse(help() != null)
    }
}
