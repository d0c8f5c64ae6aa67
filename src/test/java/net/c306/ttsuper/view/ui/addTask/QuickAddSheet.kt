package net.c306.ttsuper.view.ui.addTask

import app.todo.TodoFormat
import net.c306.ttsuper.TestHost
import net.c306.ttsuper.task.TodoTask
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.billing.model.SelectionViewModel
import app.store.AppPrefs
import kotlinx.coroutines.runBlocking
import net.c306.ttsuper.R
import net.c306.ttsuper.database.TaskDatabase
import net.c306.ttsuper.providers.StorageProvider
import net.c306.ttsuper.view.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A LOCAL user's main screen with the quick add sheet open: for a new task from the FAB, for an
 * edit with the given arguments.
 */
class QuickAddSheet(args: Bundle? = null) {
    val activity: MainActivity
    val sheet: QuickAddTaskFragment
    // Where the sheet hands a submitted task to the activity
    val selection: SelectionViewModel

    init {
        val app = TestHost.start()
        AppPrefs.factory.getInstance(app).saveProviderType(StorageProvider.ProviderType.LOCAL)
        runBlocking { TaskDatabase.getTaskDao(app).deleteAllTasks() }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        idle()
        if (args == null) activity.findViewById<View>(R.id.fab)!!.performClick()
        else host.navController.navigate(R.id.quickAddTaskFragment, args)
        idle()
        sheet = host.childFragmentManager.fragments.filterIsInstance<QuickAddTaskFragment>().single()
        selection = ViewModelProvider(activity)[SelectionViewModel::class.java]
    }

    fun text(): String = sheet.binding.quickAddTaskEditText.text.toString()

    fun type(line: String) {
        sheet.binding.quickAddTaskEditText.setText(line)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Taps [button] on the sheet and returns the chooser of type [T] it opened. */
    inline fun <reified T : Fragment> open(button: View): T {
        button.performClick()
        idle()
        return chooser()
    }

    /** The one chooser of type [T] open over the sheet. */
    inline fun <reified T : Fragment> chooser(): T = sheet.parentFragmentManager.fragments.filterIsInstance<T>().single()

    fun addTask(id: Int, line: String) = runBlocking {
        TaskDatabase.getTaskDao(activity).insertTask(TodoFormat.parseTasks(line, false).single().also { it.id = id })
    }

    fun tasks(): List<TodoTask> = runBlocking { TaskDatabase.getTaskDao(activity).getAllTasks() }

    // The activity saves on background threads: waits until the rows match
    fun tasksWhen(condition: (List<TodoTask>) -> Boolean): List<TodoTask> {
        for (i in 0 until 50) {
            idle()
            val rows = tasks()
            if (condition(rows)) return rows
            Thread.sleep(50)
        }
        return tasks()
    }
}
