package app.task.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.ArrayList;
import java.util.List;

import net.c306.ttsuper.task.TodoTask;

public class TodoTaskLiveData extends LimitOffsetDataSource<TodoTask> {

    public final TaskDaoImpl dao;

    public TodoTaskLiveData(TaskDaoImpl dao, RoomDatabase database, SupportSQLiteQuery query, boolean useTransaction, boolean registerObserver, String... tables) {
        super(database, query, useTransaction, registerObserver, tables);

        this.dao = dao;
    }

    @Override
    public List<TodoTask> convertRows(Cursor cursor) {

        // The list is sized from the cursor's row count, then filled by walking the rows from the
        // cursor's current position, one task per row.
        ArrayList<TodoTask> arrayList = new ArrayList<>(cursor.getCount());

        while (cursor.moveToNext()) {
            arrayList.add(this.dao.__entityCursorConverter_netCTTsuperTaskTodoTask(cursor));
        }

        return arrayList;
    }
}
