/*
 * Adds full-text search for version 14: an FTS4 table over original_string that reads its content
 * from tasks. Such a table does not index existing rows by itself, so the insert loads every task
 * with its rowid set to the task id.
 */
package app.task.dao;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;
import kotlin.jvm.internal.Intrinsics;

public final class Migration13To14 extends Migration {

    public Migration13To14() {
        super(13, 14);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {

        Intrinsics.checkNotNullParameter(database, "database");
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `tasksFts` USING FTS4(`original_string`, content=`tasks`)");
        database.execSQL("INSERT INTO tasksFts (`rowid`, `original_string`) SELECT `id`, `original_string` from tasks");
    }
}
