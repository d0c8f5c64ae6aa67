package app.ui.navdrawer

import net.c306.ttsuper.TestHost
import android.os.Looper
import android.widget.TextView
import app.billing.model.SearchStateViewModel
import app.store.AppPrefs
import app.todo.TodoFormat
import kotlinx.coroutines.runBlocking
import net.c306.ttsuper.R
import net.c306.ttsuper.database.TaskDatabase
import net.c306.ttsuper.providers.StorageProvider
import net.c306.ttsuper.view.ui.BottomNavDrawerFragment
import net.c306.ttsuper.view.ui.MainActivity
import net.c306.ttsuper.view.ui.taskList.TaskListFragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A LOCAL user with these todo.txt lines in the task database, on the main screen. */
fun startWithTasks(todoTxt: String): MainActivity {
    val app = TestHost.start()
    // The database and prefs are cached in statics, which outlive one test's application
    AppPrefs.factory.getInstance(app).saveProviderType(StorageProvider.ProviderType.LOCAL)
    runBlocking { TaskDatabase.getTaskDao(app).insertTasks(TodoFormat.parseTasks(todoTxt, false)) }
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    settle()
    return activity
}

fun settle() {
    for (i in 0 until 10) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }
}

/** Opens the drawer the way the task list's navigation icon does. */
fun openDrawer(activity: MainActivity): BottomNavDrawerFragment {
    val list = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.primaryNavigationFragment as net.c306.ttsuper.view.ui.taskList.TaskListFragment
    // The toolbar's menu icon
    (0 until list.binding.toolbar.childCount).map { list.binding.toolbar.getChildAt(it) }
        .first { it is android.widget.ImageButton }.performClick()
    settle()
    return list.childFragmentManager.fragments.plus(list.parentFragmentManager.fragments)
        .filterIsInstance<BottomNavDrawerFragment>().single()
}

/** The task texts the list shows once it follows the search state, top to bottom. */
fun listShownFor(activity: MainActivity): List<String> = shownTasks(activity)

fun shownTasks(activity: MainActivity): List<String> {
    val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
    val fragment = host.childFragmentManager.primaryNavigationFragment as TaskListFragment
    for (i in 0 until 40) {
        settle()
        val paged = activity.taskListViewModel.pagedTasks.value
        if (paged != null && fragment.taskListAdapter.currentList === paged) break
    }
    val list = fragment.binding.recyclerView
    // Rows still fading out after the change are not part of the list
    list.itemAnimator?.endAnimations()
    settle()
    return (0 until list.childCount).map {
        list.getChildAt(it).findViewById<TextView>(R.id.display_text)!!.text.toString().trim()
    }
}

/** The row of the drawer's lists (filters, projects, contexts, tags) showing this title. */
fun drawerRow(drawer: BottomNavDrawerFragment, title: String): android.view.View {
    val rows = drawer.binding.llProjectsList
    return (0 until rows.childCount).map { rows.getChildAt(it) }
        .first { (it.tag as BottomNavDrawerFragment.BottomNavListItem).title == title }
}
