/*
 * Writes a version 12 task database by hand under the file name TaskDatabase opens. It then opens
 * it through the DAO, which must upgrade it. Finally it checks that ids, original strings, and the
 * synced and archived flags survive.
 */
package app.task.dao

import android.content.Context
import kotlinx.coroutines.runBlocking
import net.c306.ttsuper.TestHost
import net.c306.ttsuper.database.TaskDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UpgradeDatabaseTest {
    @Test
    fun tasksOfAVersion12DatabaseKeepTheirIdsAndStatesAfterTheUpgrade() = runBlocking {
        val app = TestHost.start()
        // A version 12 file: the first table with each later column added at its end, as 8→9 to 11→12 add them
        app.openOrCreateDatabase("tt-super-tasks-db", Context.MODE_PRIVATE, null).use { db ->
            db.execSQL("CREATE TABLE tasks (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, original_string TEXT NOT NULL, description TEXT NOT NULL, completed INTEGER NOT NULL, projects TEXT NOT NULL, priority INTEGER, created_date TEXT, due_date TEXT, completed_date TEXT, synced INTEGER NOT NULL)")
            db.execSQL("CREATE INDEX index_tasks_priority ON tasks (priority)")
            db.execSQL("CREATE INDEX index_tasks_completed ON tasks (completed)")
            db.execSQL("ALTER TABLE tasks ADD COLUMN deleted INTEGER NOT NULL DEFAULT 0")
            db.execSQL("ALTER TABLE tasks ADD COLUMN pre_delete_synced INTEGER NOT NULL DEFAULT 1")
            db.execSQL("ALTER TABLE tasks ADD COLUMN archived INTEGER NOT NULL DEFAULT 0")
            db.execSQL("ALTER TABLE tasks ADD COLUMN unsynced_original_string TEXT NOT NULL DEFAULT ''")
            // With no column list, the values follow table order: id, strings, completed,
            // projects, priority, three dates, synced, deleted, pre_delete_synced, archived,
            // unsynced string. Row 7 is synced 0 and archived 0; row 9 is synced 1 and archived 1.
            // Both have deleted 0, so both are active.
            db.execSQL("INSERT INTO tasks VALUES (7, 'Call the plumber', 'Call the plumber', 0, '', NULL, NULL, NULL, NULL, 0, 0, 1, 0, 'Call the plumber'), " +
                "(9, 'x Read a book', 'Read a book', 1, '', NULL, NULL, NULL, NULL, 1, 0, 1, 1, 'x Read a book')")
            // Sets SQLite's user_version, which marks the file as schema version 12.
            db.version = 12
        }

        // Sorted by id so the check does not depend on getActiveTasks' order.
        val tasks = TaskDatabase.getTaskDao(app).getActiveTasks().sortedBy { it.id }
        assertEquals(listOf(7 to "Call the plumber", 9 to "x Read a book"), tasks.map { it.id to it.originalString })
        // Row 7 must give false to false and row 9 true to true, matching the flags inserted
        // above.
        assertEquals(listOf(false to false, true to true), tasks.map { it.synced to it.archived })
    }
}
