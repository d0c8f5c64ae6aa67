/*
 * Opens the app's single Room task database on first use and hands out its DAO through a
 * synchronized static accessor. Both the database and the DAO are cached in static fields, so
 * every later call returns the same DAO without rebuilding anything.
 */
package net.c306.ttsuper.database;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.task.dao.Migration8To9;
import app.task.dao.Migration9To10;
import app.task.dao.Migration10To11;
import app.task.dao.Migration11To12;
import app.task.dao.Migration12To13;
import app.task.dao.Migration13To14;
import app.task.dao.Migration14To15;
import app.task.dao.Migration15To16;
import app.task.dao.TaskDao;

public abstract class TaskDatabase extends RoomDatabase {

    public abstract TaskDao taskDao();

    public static TaskDatabase instance;
    public static TaskDao taskDao;

    @NonNull
    public static final synchronized TaskDao getTaskDao(@NonNull Context context) {
        if (taskDao == null) {
            RoomDatabase.Builder<TaskDatabase> builder = Room.databaseBuilder(context,
                    TaskDatabase.class, "tt-super-tasks-db");
            // If no chain of registered migrations leads from the stored version to the current
            // one, Room drops and recreates the tables, so stored tasks are lost; the steps below
            // cover versions 8 through 16 one at a time.
            builder.fallbackToDestructiveMigration();
            builder.addMigrations(new Migration8To9());
            builder.addMigrations(new Migration9To10());
            builder.addMigrations(new Migration10To11());
            builder.addMigrations(new Migration11To12());
            builder.addMigrations(new Migration12To13());
            builder.addMigrations(new Migration13To14());
            builder.addMigrations(new Migration14To15());
            builder.addMigrations(new Migration15To16());
            instance = builder.build();

            taskDao = instance.taskDao();
        }
        return taskDao;
    }
}
