package net.c306.ttsuper.view.ui.taskList

import net.c306.ttsuper.TestHost
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.store.AppPrefs
import app.todo.TodoFormat
import kotlinx.coroutines.runBlocking
import net.c306.ttsuper.R
import net.c306.ttsuper.database.TaskDatabase
import net.c306.ttsuper.providers.StorageProvider
import net.c306.ttsuper.task.TodoTask
import net.c306.ttsuper.view.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A LOCAL user's main screen over the given todo.txt lines, for the task list job tests. */
class TaskListScreen(vararg lines: String) {
    val dao = TaskDatabase.getTaskDao(TestHost.start())
    val activity: MainActivity
    val fragment: TaskListFragment

    init {
        val app = RuntimeEnvironment.getApplication()
        // The provider type is saved before the activity is built, so the activity starts as a
        // LOCAL user.
        AppPrefs.factory.getInstance(app).saveProviderType(StorageProvider.ProviderType.LOCAL)
        runBlocking {
            dao.deleteAllTasks()
            dao.insertTasks(TodoFormat.parseTasks(lines.joinToString("\n"), false))
        }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fragment = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment as TaskListFragment
        // Waits until one row per line is laid out. A timeout is not reported here, because the
        // boolean is ignored.
        waitFor { rows().size == lines.size }
    }

    fun rows(): List<View> {
        val list = fragment.binding.recyclerView
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.tag is TodoTask }
    }

    fun row(text: String): RecyclerView.ViewHolder {
        // Takes the first row whose description contains the text, and throws when none does.
        val view = rows().first { (it.tag as TodoTask).description.contains(text) }
        return fragment.binding.recyclerView.getChildViewHolder(view)
    }

    fun dbTasks(): List<TodoTask> = runBlocking { dao.getAllTasks() }

    /**
     * Up to 50 rounds: idle the main looper, test the condition, sleep 100 ms. It gives up with
     * false after about 5 s.
     */
    fun waitFor(condition: () -> Boolean): Boolean {
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(100)
        }
        return false
    }
}
