/*
 * Moves the database from version 14 to 15 by adding a nullable threshold_date text column. With
 * no default given, every existing task gets NULL there.
 */
package app.task.dao;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;
import kotlin.jvm.internal.Intrinsics;

public final class Migration14To15 extends Migration {

    public Migration14To15() {
        super(14, 15);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {

        Intrinsics.checkNotNullParameter(database, "database");
        database.execSQL("ALTER TABLE tasks ADD COLUMN threshold_date TEXT");
    }
}
