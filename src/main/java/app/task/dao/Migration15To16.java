/*
 * Moves the database from version 15 to 16 by adding a nullable recurrance text column, which is
 * NULL for every existing task since no default is given.
 */
package app.task.dao;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;
import kotlin.jvm.internal.Intrinsics;

public final class Migration15To16 extends Migration {

    public Migration15To16() {
        super(15, 16);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {

        Intrinsics.checkNotNullParameter(database, "database");
        database.execSQL("ALTER TABLE tasks ADD COLUMN recurrance TEXT");
    }
}
