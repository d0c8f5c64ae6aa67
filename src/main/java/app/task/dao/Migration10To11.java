/*
 * Moves the database from version 10 to 11 by adding an archived flag. The default 0, required for
 * a new NOT NULL column, is what every existing task receives.
 */
package app.task.dao;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;
import kotlin.jvm.internal.Intrinsics;

public final class Migration10To11 extends Migration {

    public Migration10To11() {
        super(10, 11);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {

        Intrinsics.checkNotNullParameter(database, "database");
        database.execSQL("ALTER TABLE tasks ADD COLUMN archived INTEGER NOT NULL DEFAULT 0");
    }
}
