/*
 * Opens the detail view for one task on a TaskListScreen by tapping its row and finds the card
 * shown for that task. It then checks that the card's share button starts a system chooser
 * wrapping a plain-text send of the task's full line.
 */
package net.c306.ttsuper.view.ui.taskDetailView

import android.content.Intent
import android.widget.TextView
import app.store.AppPrefs
import net.c306.ttsuper.R
import net.c306.ttsuper.task.TodoTask
import net.c306.ttsuper.view.ui.taskList.TaskListScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TaskDetailsTest {

    @Test
    fun theDetailCardShowsTheTaskAndSharesItsLine() {
        val screen = TaskListScreen("Buy milk +home", "(A) Call the plumber @phone due:2026-03-01")
        // This flag is set before the row is tapped, so it is already in place when the detail
        // view opens.
        AppPrefs.factory.getInstance(screen.activity).getPrefs().edit().putBoolean("KEY_DETAIL_HELP_VIEWED", true).commit()
        val task = screen.row("Call the plumber").itemView.tag as TodoTask
        // A tap on the row, with no tasks selected
        screen.row("Call the plumber").itemView.performClick()

        lateinit var detail: DetailViewFragment
        val card = { detail.binding.recyclerDetailView.let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { (it.tag as? TodoTask)?.id == task.id } } }
        screen.waitFor {
            // detail is assigned before card() runs, because card reads this lateinit field; until
            // the fragment exists, each round returns false.
            detail = screen.fragment.parentFragmentManager.fragments.filterIsInstance<DetailViewFragment>().singleOrNull() ?: return@waitFor false
            card() != null
        }
        val view = card()!!
        assertTrue(view.findViewById<TextView>(R.id.display_text)!!.text.toString().startsWith("Call the plumber"))

        view.findViewById<android.view.View>(R.id.button_share_task)!!.performClick()
        val chooser = shadowOf(screen.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        // The shared text is the whole stored line, priority and due tag included, not just the
        // description shown on the card.
        assertEquals("(A) Call the plumber @phone due:2026-03-01", send.getStringExtra(Intent.EXTRA_TEXT))
    }
}
