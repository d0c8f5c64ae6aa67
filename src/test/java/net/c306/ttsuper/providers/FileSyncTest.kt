package net.c306.ttsuper.providers

import android.net.Uri
import android.os.Looper
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.store.AppPrefs
import app.todo.TodoFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import net.c306.ttsuper.TestHost
import net.c306.ttsuper.database.TaskDatabase
import net.c306.ttsuper.utility.AppPreferences
import net.c306.ttsuper.view.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FileSyncTest {
    // J12: a sync with a local todo file takes in the file's tasks and writes back the one added here
    @Test
    fun syncMergesTheTodoFileWithTasksAddedHere() {
        val app = TestHost.start()
        val file = File(app.filesDir, "todo.txt").apply { writeText("Call mum\n(A) Pay rent +home\n") }
        val prefs = AppPrefs.factory.getInstance(app)
        prefs.saveProviderType(StorageProvider.ProviderType.FILE)
        prefs.saveDropboxTodoLocation(Uri.fromFile(file).toString())
        val dao = TaskDatabase.getTaskDao(app)
        // This task is added before the sync, so only the sync can write it into the file.
        runBlocking { dao.insertTasks(TodoFormat.parseTasks("Buy milk", true)) }

        sync(app)

        val tasks = runBlocking { dao.getAllTasks() }
        assertEquals(setOf("Call mum", "Pay rent +home", "Buy milk"), tasks.map { it.description }.toSet())
        // After a sync, every task is marked synced, including the one added locally.
        assertTrue(tasks.all { it.synced })
        // Blank lines are dropped so that a trailing empty line does not count as a task.
        val lines = file.readLines().filter { it.isNotBlank() }
        assertEquals(3, lines.size)
        // The written line may carry a prefix, such as a creation date, so only its ending is
        // matched.
        assertTrue(lines.toString(), lines.containsAll(listOf("Call mum", "(A) Pay rent +home")) && lines.any { it.endsWith(" Buy milk") })
    }

    // J13: archived tasks leave the todo file and the list and go to the end of the done file
    @Test
    fun archivedTasksMoveToTheDoneFile() {
        val app = TestHost.start()
        val todo = File(app.filesDir, "todo.txt").apply { writeText("Call mum\nx 2026-12-01 Pay rent\n") }
        // There is no trailing newline here, yet the archived line must still land on a line of
        // its own after this one.
        val done = File(app.filesDir, "done.txt").apply { writeText("x 2026-11-01 Old task") }
        val prefs = AppPrefs.factory.getInstance(app)
        prefs.saveProviderType(StorageProvider.ProviderType.FILE)
        prefs.saveDropboxTodoLocation(Uri.fromFile(todo).toString())
        prefs.getPrefs().edit().putString("key_dropbox_archive_file_location", Uri.fromFile(done).toString()).commit()
        // The first sync loads both lines, so the completed Pay rent exists in the database to be
        // archived.
        sync(app)
        val dao = TaskDatabase.getTaskDao(app)
        runBlocking { dao.archiveCompleted() }
        // This records a local edit 1 s in the future, later than the first sync, so the archive
        // counts as a local change for the second sync.
        prefs.saveLastEditTimestamp(System.currentTimeMillis() + 1000)

        sync(app)

        assertEquals(listOf("Call mum"), runBlocking { dao.getAllTasks() }.map { it.originalString })
        assertEquals(listOf("Call mum"), todo.readLines().filter { it.isNotBlank() })
        assertEquals(listOf("x 2026-11-01 Old task", "x 2026-12-01 Pay rent"), done.readLines().filter { it.isNotBlank() })
    }

    // The periodic sync is scheduled when the app starts, at the interval the user chose (3 hours)
    @Test
    fun periodicSyncIsScheduledAtStartWithTheChosenInterval() {
        val app = TestHost.start()
        val prefs = AppPrefs.factory.getInstance(app)
        prefs.saveProviderType(StorageProvider.ProviderType.FILE)
        prefs.saveDropboxTodoLocation(Uri.fromFile(File(app.filesDir, "todo.txt").apply { writeText("Call mum\n") }).toString())
        // The interval is stored as a string set holding minutes; 180 means 3 hours.
        AppPreferences.getPreferences(app).edit().putStringSet("sync_frequency", setOf("180")).commit()

        Robolectric.buildActivity(MainActivity::class.java).setup()

        val work = WorkManagerImpl.getInstance(app).workDatabase.workSpecDao()
        // The query runs on Dispatchers.IO to keep WorkManager's Room query off the Robolectric
        // main thread; single() also fails if the name was scheduled more than once.
        val interval = runBlocking(Dispatchers.IO) { work.getWorkSpec(work.getWorkSpecIdAndStatesForName("FileSync_PeriodicSync").single().id).intervalDuration }
        // 180 minutes is 10,800,000 ms.
        assertEquals(TimeUnit.MINUTES.toMillis(180), interval)
    }

    /**
     * Waits for up to 100 polls, 50 ms apart, idling the main looper between them. It does not
     * fail on timeout and leaves that to the assertions that follow.
     */
    private fun sync(app: android.content.Context) {
        val workManager = WorkManager.getInstance(app)
        FileSyncWorker.enqueueSync(app, true, false)
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (workManager.getWorkInfosForUniqueWork(FileSyncWorker.ONE_TIME_SYNC).get().all { it.state.isFinished }) break
            Thread.sleep(50)
        }
    }
}
