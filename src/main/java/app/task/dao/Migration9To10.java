/*
 * Moves the database from version 9 to 10 by adding pre_delete_synced. The default of 1 only
 * satisfies SQLite's rule for new NOT NULL columns; the UPDATE that follows overwrites it with
 * each row's synced value.
 */
package app.task.dao;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;
import kotlin.jvm.internal.Intrinsics;

public final class Migration9To10 extends Migration {

    public Migration9To10() {
        super(9, 10);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {

        Intrinsics.checkNotNullParameter(database, "database");

        database.execSQL("ALTER TABLE tasks ADD COLUMN pre_delete_synced INTEGER NOT NULL DEFAULT 1");
        database.execSQL("UPDATE tasks SET pre_delete_synced = synced");
    }
}
