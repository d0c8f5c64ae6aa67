package app.task.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import net.c306.ttsuper.task.TodoTask;

public class TodoTaskLiveData extends h1.b_2<TodoTask> {

    public final TaskDao.TasksDataSourceFactory factory;

    public TodoTaskLiveData(TaskDao.TasksDataSourceFactory factory, androidx.room.e_2 database, j1.f_2 query, boolean useTransaction, boolean registerObserver, String... tables) {
        super(database, query, useTransaction, registerObserver, tables);

        this.factory = factory;
    }

    @Override
    public List<TodoTask> i(Cursor cursor) {

        // The list is pre-sized to the row count. Rows are read from the cursor's current position
        // to the end, and an empty cursor gives an empty list.
        ArrayList<TodoTask> arrayList = new ArrayList<>(cursor.getCount());

        while (cursor.moveToNext()) {
            arrayList.add(this.factory.this$0.cursorToTask(cursor));
        }

        return arrayList;
    }
}
