/*
 * Tests the saved sort orders screen. openSavedSorts seeds two named orders into SortOrderStore's
 * preferences, starts MainActivity with one of them current and opens the screen from the main
 * menu. The tests then reorder, swipe to delete and rename through the screen. They check three
 * things: the store's names and indexes, the visible rows, and the drawer view model's current
 * order, which must follow a delete or rename of the order in use.
 */
package net.c306.ttsuper.sorting

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.sorting.SortOrderStore
import app.store.AppPrefs
import net.c306.customcomponents.confirmation.ConfirmationDialog
import net.c306.ttsuper.R
import net.c306.ttsuper.TestHost
import net.c306.ttsuper.providers.StorageProvider
import net.c306.ttsuper.view.ui.MainActivity
import net.c306.ttsuper.view.ui.MainMenu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ManageSavedSortsTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls up to 50 times, 50 ms apart (about 2.5 s), idling the main looper before each check.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        for (i in 0 until 50) {
            idle()
            if (condition()) return true
            Thread.sleep(50)
        }
        return false
    }

    /**
     * Name and index pairs in the store's order, so both the order and the stored indexes are
     * compared.
     */
    private fun stored(store: SortOrderStore) = store.sortOrders.map { it.name to it.index }

    /**
     * A LOCAL subscriber (set here in the test only) with the saved orders "Urgent first" and
     * "By due", the list sorted by "By due", on the saved sort list opened from the main menu.
     */
    private fun openSavedSorts(store: SortOrderStore): MainActivity {
        AppPrefs.factory.getInstance(RuntimeEnvironment.getApplication()).saveProviderType(StorageProvider.ProviderType.LOCAL)
        // Both orders copy the default and differ only in id, name and index; indexes 0 and 1 fix
        // their listed order.
        val urgent = SortOrder.DEFAULT_SORT_ORDER.copy(id = "s1", name = "Urgent first", index = 0)
        val due = SortOrder.DEFAULT_SORT_ORDER.copy(id = "s2", name = "By due", index = 1)
        // The orders are written straight into the store's preferences in their stored string form
        // before the activity is built.
        store.prefs.edit().putStringSet("key_named_sort_orders", setOf(urgent.toStoredString(), due.toStoredString())).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // By due is made current after start-up, so deleting or renaming it must also change the
        // current order.
        activity.drawerViewModel.sortOrder.value = due
        activity.drawerViewModel.mutableHasPremiumAccess.value = true
        MainMenu(activity).click(R.id.menu_action_manage_sort_orders)
        idle()
        return activity
    }

    /** A finger drawn across [row] from its left edge to its right edge. */
    private fun swipeRight(list: RecyclerView, row: View) {
        // The touches run along the row's vertical middle.
        val y = row.top + row.height / 2f
        val start = SystemClock.uptimeMillis()
        // Eleven events 20 ms apart: DOWN at step 0, MOVE for steps 1 to 9 and UP at step 10. x
        // goes from 0 to the row's width in tenths, so a 1000 px row gives x 0, 100, …, 1000.
        for (step in 0..10) {
            val action = if (step == 0) MotionEvent.ACTION_DOWN else if (step == 10) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 20L, action, row.width * step / 10f, y, 0))
        }
        // Advances the paused main looper by a second so the swipe's animation and the dialog it
        // opens can complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun reorderAndDeleteRewriteTheStoredOrdersAndResetTheCurrentOne() {
        val store = SortOrderStore.getInstance(TestHost.start())
        val activity = openSavedSorts(store)
        val host = MainMenu.hostOf(activity)
        val fragment = host.childFragmentManager.fragments.filterIsInstance<SavedSortListFragment>().single()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.saved_sort_list)!!
        // Reads the name of each row currently laid out, from top to bottom.
        fun shown() = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.name)!!.text.toString() }
        assertTrue(shown().toString(), waitFor { shown() == listOf("Urgent first", "By due") })

        // Dragging the first row below the second stores the new order
        fragment.reorderSortOrders(0, 1)
        assertTrue(waitFor { stored(store) == listOf("By due" to 0, "Urgent first" to 1) })

        // Swiping "By due" right asks to delete it; Cancel keeps it listed
        fun confirmation() = host.childFragmentManager.fragments.filterIsInstance<ConfirmationDialog>().single().dialog as AlertDialog
        swipeRight(list, list.getChildAt(0))
        confirmation().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // After Cancel the row is back, and the order from the earlier reorder still holds.
        assertTrue(shown().toString(), waitFor { shown() == listOf("By due", "Urgent first") })

        // Confirming removes it and, being the current order, the list goes back to the default order
        swipeRight(list, list.getChildAt(0))
        val dialog = confirmation()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Urgent first is reindexed to 0 once By due is gone.
        assertTrue(waitFor { stored(store) == listOf("Urgent first" to 0) })
        assertTrue(waitFor { shown() == listOf("Urgent first") })
        // The current order must equal DEFAULT_SORT_ORDER itself, not just match it by name.
        assertEquals(SortOrder.DEFAULT_SORT_ORDER, activity.drawerViewModel.sortOrder.value)
    }

    @Test
    fun editingASavedSortRefusesATakenNameAndRenamesIt() {
        val store = SortOrderStore.getInstance(TestHost.start())
        val activity = openSavedSorts(store)
        val host = MainMenu.hostOf(activity)
        val list = host.childFragmentManager.fragments.filterIsInstance<SavedSortListFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.saved_sort_list)!!
        // Waits until both rows are laid out before tapping the second.
        assertTrue(waitFor { list.childCount == 2 })

        // Tapping "By due" opens it for editing
        list.getChildAt(1).performClick()
        idle()
        val edit = host.childFragmentManager.fragments.filterIsInstance<EditSavedSortFragment>().single().requireView()
        val name = edit.findViewById<EditText>(R.id.edittext_sort_name)!!
        assertEquals("By due", name.text.toString())
        name.setText("Urgent first")
        edit.findViewById<View>(R.id.button_save_edits)!!.performClick()
        idle()
        // A name that another saved order already has sets an error on the field; the same edit
        // screen is used for the next try.
        assertTrue(name.error != null)

        name.setText("Due soon")
        edit.findViewById<View>(R.id.button_save_edits)!!.performClick()
        // The rename keeps the order's index of 1.
        assertTrue(waitFor { stored(store) == listOf("Urgent first" to 0, "Due soon" to 1) })
        // It was the current order: the list now sorts by the renamed one
        assertEquals("Due soon", activity.drawerViewModel.sortOrder.value?.name)
    }
}
