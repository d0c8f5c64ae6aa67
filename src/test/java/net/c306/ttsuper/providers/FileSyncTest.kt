package net.c306.ttsuper.providers

import android.net.Uri
import android.os.Looper
import androidx.work.WorkManager
import app.store.AppPrefs
import app.todo.TodoFormat
import kotlinx.coroutines.runBlocking
import net.c306.ttsuper.TestHost
import net.c306.ttsuper.database.TaskDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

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
        runBlocking { dao.insertTasks(TodoFormat.parseTasks("Buy milk", true)) }

        FileSyncWorker.enqueueSync(app, true, false)
        val workManager = WorkManager.getInstance(app)
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (workManager.getWorkInfosForUniqueWork(FileSyncWorker.ONE_TIME_SYNC).get().all { it.state.isFinished }) break
            Thread.sleep(50)
        }

        val tasks = runBlocking { dao.getAllTasks() }
        assertEquals(setOf("Call mum", "Pay rent +home", "Buy milk"), tasks.map { it.description }.toSet())
        assertTrue(tasks.all { it.synced })
        val lines = file.readLines().filter { it.isNotBlank() }
        assertEquals(3, lines.size)
        assertTrue(lines.toString(), lines.containsAll(listOf("Call mum", "(A) Pay rent +home")) && lines.any { it.endsWith(" Buy milk") })
    }
}
