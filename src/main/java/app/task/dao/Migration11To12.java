/*
 * Moves the database from version 11 to 12 by adding unsynced_original_string. The default exists
 * only so the NOT NULL column can be added; the UPDATE then copies each row's original_string into
 * it.
 */
package app.task.dao;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;
import kotlin.jvm.internal.Intrinsics;

public final class Migration11To12 extends Migration {

    public Migration11To12() {
        super(11, 12);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        Intrinsics.checkNotNullParameter(database, "database");

        database.execSQL("ALTER TABLE tasks ADD COLUMN unsynced_original_string TEXT NOT NULL DEFAULT ''");
        database.execSQL("UPDATE tasks SET unsynced_original_string = original_string");
    }
}
