package net.c306.ttsuper.notify

import net.c306.ttsuper.TestHost
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import app.todo.TodoFormat
import kotlinx.coroutines.runBlocking
import net.c306.ttsuper.database.TaskDatabase
import net.c306.ttsuper.task.TodoTask
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Shared by the notification tests: tasks in the DB, and the work NotificationPublisher hands on. */
internal object NotifyTestSupport {
    val app: Application get() = RuntimeEnvironment.getApplication()
    val today: String get() = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
    val notificationManager: NotificationManager
        get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /** Each test starts as a fresh process of the app. */
    fun reset() {
        TestHost.start()
    }

    fun insertTasks(text: String): List<TodoTask> = runBlocking(kotlinx.coroutines.Dispatchers.IO) {
        val dao = TaskDatabase.getTaskDao(app)
        dao.insertTasks(TodoFormat.parseTasks(text, false))
        dao.queryTasks(androidx.sqlite.db.SimpleSQLiteQuery("SELECT * FROM tasks"))
    }

    /**
     * Delivers the intent to NotificationPublisher, as the system does, and then runs the work it
     * enqueued the way JobIntentService does: onHandleWork on a background thread, while the
     * main looper keeps running (the jobs post their notifications on Dispatchers.Main).
     */
    fun receive(intent: Intent) {
        NotificationPublisher().onReceive(app, intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun runEnqueuedWork(intent: Intent) {
        val service = Robolectric.buildService(NotificationIntentsService::class.java).create().get()
        var error: Throwable? = null
        val worker = Thread { try { service.onHandleWork(intent) } catch (t: Throwable) { error = t } }
        worker.start()
        while (worker.isAlive) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        error?.let { throw it }
    }
}
