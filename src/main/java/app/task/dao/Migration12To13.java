/*
 * Rebuilds the tasks table for version 13 by creating, copying, dropping and renaming, since
 * SQLite's ALTER TABLE cannot change existing column definitions. The new table declares id as an
 * autoincrement primary key, keeps priority and the three dates nullable, and makes every other
 * column NOT NULL. The indexes on priority and completed move to the new table.
 */
package app.task.dao;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;
import kotlin.jvm.internal.Intrinsics;

public final class Migration12To13 extends Migration {

    public Migration12To13() {
        super(12, 13);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {

        Intrinsics.checkNotNullParameter(database, "database");
        database.execSQL("CREATE TABLE IF NOT EXISTS `tasks_new` (\n                                    `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n                                    `original_string` TEXT NOT NULL,\n                                    `description` TEXT NOT NULL,\n                                    `completed` INTEGER NOT NULL,\n                                    `projects` TEXT NOT NULL,\n                                    `priority` INTEGER,\n                                    `created_date` TEXT,\n                                    `due_date` TEXT,\n                                    `completed_date` TEXT,\n                                    `deleted` INTEGER NOT NULL,\n                                    `archived` INTEGER NOT NULL,\n                                    `pre_delete_synced` INTEGER NOT NULL,\n                                    `synced` INTEGER NOT NULL,\n                                    `unsynced_original_string` TEXT NOT NULL)");
        // Index names share one namespace per database, so the old indexes must be dropped before
        // indexes with the same names can be built on tasks_new. Without IF EXISTS, these drops
        // fail if either index is absent.
        database.execSQL("DROP INDEX `index_tasks_priority`");
        database.execSQL("DROP INDEX `index_tasks_completed`");
        database.execSQL("CREATE  INDEX `index_tasks_priority` ON `tasks_new` (`priority`)");
        database.execSQL("CREATE  INDEX `index_tasks_completed` ON `tasks_new` (`completed`)");
        // Every column, id included, is copied by name, so the old table's column order does not
        // matter and each task keeps its id.
        database.execSQL("INSERT OR REPLACE INTO `tasks_new`(\n                                    `id`,\n                                    `original_string`,\n                                    `description`,\n                                    `completed`,\n                                    `projects`,\n                                    `priority`,\n                                    `created_date`,\n                                    `due_date`,\n                                    `completed_date`,\n                                    `deleted`,\n                                    `archived`,\n                                    `pre_delete_synced`,\n                                    `synced`,\n                                    `unsynced_original_string`\n                                    ) SELECT `id`, `original_string`, `description`, `completed`, `projects`, `priority`, `created_date`, `due_date`, `completed_date`, `deleted`, `archived`, `pre_delete_synced`, `synced`, `unsynced_original_string` FROM `tasks`");
        // The old table is dropped only after its rows are copied, and the rename then gives the
        // new table the name tasks, taking its indexes along. INSERT OR REPLACE means a row
        // already present in tasks_new with the same id is overwritten rather than causing a
        // conflict.
        database.execSQL("DROP TABLE tasks");
        database.execSQL("ALTER TABLE tasks_new RENAME TO tasks");
    }
}
