package net.c306.ttsuper.view.ui

import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import net.c306.ttsuper.R
import net.c306.ttsuper.view.ui.taskList.TaskListFragment
import org.robolectric.Shadows.shadowOf

/** The main menu sheet of a started MainActivity, opened by the task list's toolbar menu item. */
class MainMenu(val activity: MainActivity) {
    val host = hostOf(activity)
    val sheet: OverflowMenuFragment

    init {
        idle()
        check(toolbarItem(activity, R.id.menu_action_main_menu))
        idle()
        sheet = host.childFragmentManager.fragments.filterIsInstance<OverflowMenuFragment>().single()
    }

    /** The rows shown, by menu item id (each row carries its id as its tag). */
    fun rows(): Map<Int, View> {
        val list = sheet.requireView() as RecyclerView
        return (0 until list.childCount).map { list.getChildAt(it) }.associateBy { it.tag as Int }
    }

    fun click(id: Int) {
        rows().getValue(id).performClick()
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    companion object {
        /** Clicks an item of the task list's toolbar menu; false when the menu doesn't hold it. */
        fun toolbarItem(activity: MainActivity, id: Int): Boolean {
            val list = hostOf(activity).childFragmentManager.fragments.filterIsInstance<TaskListFragment>().single()
            return list.binding.toolbar.menu.performIdentifierAction(id, 0)
        }

        fun hostOf(activity: MainActivity) =
            activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    }
}
