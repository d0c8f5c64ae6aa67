package app.task.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;

import app.calendar.SearchViewModel;
import app.calendar.SearchViewModel.TaskDates;
import androidx.paging.DataSource;
import app.projects.TagList;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.jvm.functions.Function1;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import kotlin.Unit;
import net.c306.ttsuper.database.Converters;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.coroutines.Continuation;
import net.c306.ttsuper.task.Recurrence;
import net.c306.ttsuper.task.TodoTask;

/**
 * Every method here targets the single `tasks` table, and the column lists in the insert, the
 * shared statements and the read loops all name the same sixteen columns, so adding or renaming a
 * column means touching each of them plus the entity cursor converter at the end.
 */
@SuppressWarnings("unchecked")
public final class TaskDaoImpl extends TaskDao {
  /**
   * Database handle for every statement, transaction and invalidation tracker used below; it is
   * set once in the constructor and never replaced.
   */
  public final RoomDatabase __db;
  
  public final EntityInsertionAdapter<TodoTask> __insertionAdapterOfTodoTask;
  
  /**
   * One converter instance shared by the insertion adapter and every read loop, so dates, tag
   * lists and recurrence values are encoded and decoded by the same object.
   */
  public final Converters __converters = new Converters();

  /**
   * Marks a task complete or not complete, rewrites its original string and archive flag, and
   * clears its synced flag; it is bound with five values in updateCompletion.
   */
  public final SharedSQLiteStatement __completionUpdateStatement;
  
  /**
   * Rewrites every editable column of one task by id and clears its synced flag; it is bound with
   * eleven values in updateTask.
   */
  public final SharedSQLiteStatement __taskUpdateStatement;
  
  /**
   * Flags one task as deleted without removing the row, saving its synced state first so the
   * restore statement can put it back.
   */
  public final SharedSQLiteStatement __softDeleteStatement;
  
  /**
   * Reverses the soft delete for one task by id, restoring synced from the saved copy.
   */
  public final SharedSQLiteStatement __restoreStatement;
  
  /**
   * Archives every completed task in one statement, with no parameters.
   */
  public final SharedSQLiteStatement __archiveCompletedStatement;
  
  /**
   * Physically removes every archived row; this is the only statement here, besides delete-all,
   * that drops rows from the table.
   */
  public final SharedSQLiteStatement __deleteArchivedStatement;
  
  /**
   * Moves every archived row into the soft-deleted state and clears its archived flag, using the
   * same synced bookkeeping as the single-task soft delete.
   */
  public final SharedSQLiteStatement __archiveDeletedStatement;
  
  /**
   * Removes every row in the table, used by deleteAllTasks and through it by resetDatabase.
   */
  public final SharedSQLiteStatement __deleteAllStatement;

  /**
   * Only wires up the statement objects; none of them touches the database until a method acquires
   * it, and each is reused across calls rather than rebuilt.
   */
  public TaskDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter's createQuery and bind must agree: the column list fixes the order of the
    // sixteen placeholders, and bind fills them by the same 1-based positions.
    this.__insertionAdapterOfTodoTask = new EntityInsertionAdapter<TodoTask>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a task that has not been stored yet is
        // inserted without an explicit id; any other id is written as given, and OR REPLACE means
        // a row that clashes on a unique constraint is replaced instead of causing a failure.
        return "INSERT OR REPLACE INTO `tasks` (`id`,`original_string`,`description`,`completed`,`projects`,`priority`,`created_date`,`due_date`,`completed_date`,`threshold_date`,`recurrance`,`deleted`,`archived`,`pre_delete_synced`,`synced`,`unsynced_original_string`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the sixteen placeholders for one task; nullable values are bound as SQL NULL
      // explicitly because the statement may be reused and must not keep a value from an earlier
      // row.
      @Override
      public void bind(SupportSQLiteStatement stmt, TodoTask value) {
        // The id goes to position 1, the value the nullif in the insert compares against 0.
        stmt.bindLong(1, value.getId());
        if (value.getOriginalString() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOriginalString());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0; the read loops turn any nonzero value back into true.
        _tmp = value.getCompleted() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final String _tmp_1;
        // The project list is stored as the string its toCommaSeparatedString method returns and
        // is bound without a null check, so getProjects must return an object here; reading turns
        // the string back into a TagList with tagListFromString.
        _tmp_1 = value.getProjects().toCommaSeparatedString();
        stmt.bindString(5, _tmp_1);
        // A null priority stays NULL; otherwise the char is widened to its numeric code, so a
        // priority of 'A' is stored as 65 and read back by casting the integer to char.
        if (value.getPriority() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getPriority());
        }
        final String _tmp_2;
        // The four date columns share one pattern: the converter turns the Date into a string, and
        // a null result from the converter is bound as SQL NULL rather than passed to bindString.
        _tmp_2 = __converters.dateToString(value.getCreatedDate());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __converters.dateToString(value.getDueDate());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __converters.dateToString(value.getCompletedDate());
        if (_tmp_4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = __converters.dateToString(value.getThresholdDate());
        if (_tmp_5 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_5);
        }
        final String _tmp_6;
        // Recurrence is stored as its toString text and read back with recurranceFromString, so
        // those two must stay inverse to each other; a null recurrence becomes NULL.
        final Recurrence _recurrance = value.getRecurrance();
        if (_recurrance == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _recurrance.toString();
        }
        if (_tmp_6 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_6);
        }
        // Positions 12 to 15 are the deleted, archived, pre-delete-synced and synced flags, each
        // written as 1 or 0 in that order.
        final int _tmp_7;
        _tmp_7 = value.getDeleted() ? 1 : 0;
        stmt.bindLong(12, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.getArchived() ? 1 : 0;
        stmt.bindLong(13, _tmp_8);
        final int _tmp_9;
        _tmp_9 = value.getPreDeleteSynced() ? 1 : 0;
        stmt.bindLong(14, _tmp_9);
        final int _tmp_10;
        _tmp_10 = value.getSynced() ? 1 : 0;
        stmt.bindLong(15, _tmp_10);
        // The unsynced original string is the last placeholder, position 16, and may be NULL.
        if (value.getUnSyncedOriginalString() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getUnSyncedOriginalString());
        }
      }
    };
    new AtomicBoolean(false);
    // Five placeholders in this order: completed, completed_date, original_string, archived, id;
    // synced is set to 0 by the statement itself, so any completion change marks the row as not
    // synced.
    this.__completionUpdateStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE tasks SET\n"
                + "        completed = ?,\n"
                + "        completed_date = ?,\n"
                + "        original_string = ?,\n"
                + "        synced = 0,\n"
                + "        archived = ?\n"
                + "        where\n"
                + "        id = ? ";
        return _query;
      }
    };
    // Eleven placeholders, with id last at position 11; the SQL column order here differs from the
    // parameter order of updateTask, which is why that method binds by explicit index.
    this.__taskUpdateStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE tasks SET\n"
                + "        original_string = ?,\n"
                + "        description = ?,\n"
                + "        completed = ?,\n"
                + "        priority = ?,\n"
                + "        created_date = ?,\n"
                + "        due_date = ?,\n"
                + "        threshold_date = ?,\n"
                + "        completed_date = ?,\n"
                + "        projects = ?,\n"
                + "        recurrance = ?,\n"
                + "        synced = 0\n"
                + "        where\n"
                + "        id = ?";
        return _query;
      }
    };
    // SQLite evaluates every right-hand side against the row as it was before the update, so
    // pre_delete_synced receives the old synced value. Example: a row with synced 1 ends with
    // pre_delete_synced 1, synced 0, deleted 1.
    this.__softDeleteStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE tasks SET pre_delete_synced = synced, synced = 0, deleted = 1 WHERE id = ?";
        return _query;
      }
    };
    // Continuing the example, restoring that row sets synced back to 1 from pre_delete_synced and
    // deleted to 0; pre_delete_synced itself is left as it was.
    this.__restoreStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE tasks SET synced = pre_delete_synced, deleted = 0 WHERE id = ?";
        return _query;
      }
    };
    // Completed tasks are archived whatever their deleted flag; rows already archived are matched
    // again and counted in the returned change count.
    this.__archiveCompletedStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE tasks SET archived = 1 WHERE completed = 1";
        return _query;
      }
    };
    // Rows removed here are gone for good, unlike the soft delete, and no synced state is kept for
    // them.
    this.__deleteArchivedStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tasks WHERE archived = 1";
        return _query;
      }
    };
    // Archived rows change from archived 1 to deleted 1 with archived 0, and their synced value is
    // copied into pre_delete_synced first, so the restore statement can later reinstate them one
    // by one.
    this.__archiveDeletedStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE tasks SET pre_delete_synced = synced, synced = 0, deleted = 1, archived = 0 WHERE archived = 1";
        return _query;
      }
    };
    // Takes no parameters and removes every row, whatever its flags.
    this.__deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete FROM tasks";
        return _query;
      }
    };
  }

  /**
   * Stores one task through the insertion adapter and suspends until the write has finished; the
   * returned value is the coroutine result, not a row id.
   */
  @Override
  public Object insertTask(final TodoTask task, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The same transaction pattern is used throughout: setTransactionSuccessful is only
        // reached when the work did not throw, and endTransaction in finally commits in that case
        // or rolls back otherwise.
        __db.beginTransaction();
        try {
          __insertionAdapterOfTodoTask.insert(task);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Soft-deletes one task by id and returns the number of rows changed, which is 0 when no row has
   * that id; the row stays in the table with deleted set to 1.
   */
  @Override
  public Object deleteTask(final int taskId, Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The statement is acquired and bound before the transaction begins, and released in
        // finally after endTransaction, so it goes back for reuse even when the update throws.
        final SupportSQLiteStatement _stmt = __softDeleteStatement.acquire();
        int _argIndex = 1;
        // The single placeholder is the task id; integer ids are widened to long for binding.
        _stmt.bindLong(_argIndex, taskId);
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          // Release must follow every acquire; skipping it would keep this shared statement marked
          // in use, so later calls could not reuse it.
          __softDeleteStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Undoes deleteTask for one id and returns the number of rows changed; calling it on a row that
   * was never soft-deleted still sets synced from whatever pre_delete_synced holds.
   */
  @Override
  public Object undeleteTask(final int taskId, Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __restoreStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, taskId);
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __restoreStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Writes completion state for one task and returns the number of rows changed, 1 for an existing
   * id and 0 otherwise; the caller supplies the new original string and archive flag together with
   * the completion so the row changes in one statement.
   */
  @Override
  public Object updateCompletion(final int id, final boolean completed, final Date completedDate,
      final String originalString, final boolean archived, Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __completionUpdateStatement.acquire();
        int _argIndex = 1;
        final int _tmp;
        // Position 1 takes the completed flag as 1 or 0.
        _tmp = completed ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        final String _tmp_1;
        // A null completedDate, or one the converter turns into null, is stored as NULL, which
        // clears any earlier completion date.
        _tmp_1 = __converters.dateToString(completedDate);
        if (_tmp_1 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp_1);
        }
        _argIndex = 3;
        // The original string goes to position 3 and may be NULL.
        if (originalString == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, originalString);
        }
        _argIndex = 4;
        final int _tmp_2;
        // Position 4 writes the archive flag directly, so completing a task can archive it in the
        // same update.
        _tmp_2 = archived ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp_2);
        _argIndex = 5;
        // The id is bound last, at position 5, matching the WHERE clause that ends the statement.
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __completionUpdateStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Overwrites all editable columns of one task and returns the number of rows changed; every
   * column listed in the statement is replaced, so passing null for an optional value clears it
   * rather than keeping the stored one.
   */
  @Override
  public Object updateTask(final int id, final boolean completed, final Date completedDate,
      final Date createdDate, final String description, final Date dueDate, final Date thresholdDate,
      final String originalString, final Character priority, final String projects,
      final Recurrence recurrance, Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __taskUpdateStatement.acquire();
        int _argIndex = 1;
        // Positions 1 and 2 take the original string and the description, each bound as NULL when
        // absent.
        if (originalString == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, originalString);
        }
        _argIndex = 2;
        if (description == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, description);
        }
        _argIndex = 3;
        final int _tmp;
        // Position 3 is the completed flag stored as 1 or 0.
        _tmp = completed ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 4;
        if (priority == null) {
          _stmt.bindNull(_argIndex);
        } else {
          // Priority uses the same char-to-code widening as the insert adapter, for example 'B'
          // stored as 66.
          _stmt.bindLong(_argIndex, priority);
        }
        _argIndex = 5;
        final String _tmp_1;
        // Positions 5 to 8 hold created, due, threshold and completed dates in that order, which
        // differs from the order of the method parameters.
        _tmp_1 = __converters.dateToString(createdDate);
        if (_tmp_1 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp_1);
        }
        _argIndex = 6;
        final String _tmp_2;
        _tmp_2 = __converters.dateToString(dueDate);
        if (_tmp_2 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp_2);
        }
        _argIndex = 7;
        final String _tmp_3;
        _tmp_3 = __converters.dateToString(thresholdDate);
        if (_tmp_3 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp_3);
        }
        _argIndex = 8;
        final String _tmp_4;
        _tmp_4 = __converters.dateToString(completedDate);
        if (_tmp_4 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp_4);
        }
        _argIndex = 9;
        // Unlike the insert adapter, projects arrive here already as a string and are bound
        // unchanged, so the caller must pass the same format that tagListFromString reads.
        if (projects == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, projects);
        }
        _argIndex = 10;
        final String _tmp_5;
        // Recurrence goes to position 10 through toString, or NULL when there is none.
        if (recurrance == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = recurrance.toString();
        }
        if (_tmp_5 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp_5);
        }
        _argIndex = 11;
        // The id is the eleventh and last placeholder, matching the WHERE clause.
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __taskUpdateStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Sets archived to 1 on every completed row and returns how many rows the update touched.
   */
  @Override
  public Object archiveCompleted(Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __archiveCompletedStatement.acquire();
        __db.beginTransaction();
        try {
          // executeUpdateDelete reports the number of rows changed; with no completed tasks it
          // returns 0 and the transaction still commits.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __archiveCompletedStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Permanently deletes every archived row; the change count from executeUpdateDelete is discarded
   * and the caller only learns that the work finished.
   */
  @Override
  public Object deleteArchived(Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __deleteArchivedStatement.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __deleteArchivedStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Runs the archived-to-deleted statement, so each archived row becomes soft-deleted with
   * archived cleared, and returns the number of rows it changed.
   */
  @Override
  public Object countDeletedTasks(Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __archiveDeletedStatement.acquire();
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __archiveDeletedStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Deletes the whole table contents inside a transaction; the change count is discarded.
   */
  @Override
  public Object deleteAllTasks(Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __deleteAllStatement.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __deleteAllStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getAllTasks(Continuation<? super List<TodoTask>> $completion) {
    // Each column is selected with an alias in a fixed order, which is why the loop below can use
    // the fixed indices 0 to 15 instead of looking columns up by name.
    final String _sql = "SELECT `tasks`.`id` AS `id`, `tasks`.`original_string` AS `original_string`, `tasks`.`description` AS `description`, `tasks`.`completed` AS `completed`, `tasks`.`projects` AS `projects`, `tasks`.`priority` AS `priority`, `tasks`.`created_date` AS `created_date`, `tasks`.`due_date` AS `due_date`, `tasks`.`completed_date` AS `completed_date`, `tasks`.`threshold_date` AS `threshold_date`, `tasks`.`recurrance` AS `recurrance`, `tasks`.`deleted` AS `deleted`, `tasks`.`archived` AS `archived`, `tasks`.`pre_delete_synced` AS `pre_delete_synced`, `tasks`.`synced` AS `synced`, `tasks`.`unsynced_original_string` AS `unsynced_original_string` FROM tasks WHERE archived = 0 AND deleted = 0";
    // The statement takes no arguments; it is released in the inner finally once the cursor has
    // been read, so it must not be used after the callable returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // The cancellation signal is handed to CoroutinesRoom so cancelling the calling coroutine can
    // cancel the running query.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<TodoTask>>() {
      @Override
      public List<TodoTask> call() throws Exception {
        // Reading inside a transaction keeps all rows of the cursor from one state of the table,
        // even if another writer runs at the same time.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfOriginalString = 1;
            final int _cursorIndexOfDescription = 2;
            final int _cursorIndexOfCompleted = 3;
            final int _cursorIndexOfProjects = 4;
            final int _cursorIndexOfPriority = 5;
            final int _cursorIndexOfCreatedDate = 6;
            final int _cursorIndexOfDueDate = 7;
            final int _cursorIndexOfCompletedDate = 8;
            final int _cursorIndexOfThresholdDate = 9;
            final int _cursorIndexOfRecurrance = 10;
            final int _cursorIndexOfDeleted = 11;
            final int _cursorIndexOfArchived = 12;
            final int _cursorIndexOfPreDeleteSynced = 13;
            final int _cursorIndexOfSynced = 14;
            final int _cursorIndexOfUnSyncedOriginalString = 15;
            // The cursor's row count only sizes the list up front; an empty result gives an empty
            // list, never null.
            final List<TodoTask> _result = new ArrayList<TodoTask>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final TodoTask _item;
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfId);
              final String _tmpOriginalString;
              // Nullable text columns are checked with isNull first, because reading a NULL with
              // getString would not show that the value was missing.
              if (_cursor.isNull(_cursorIndexOfOriginalString)) {
                _tmpOriginalString = null;
              } else {
                _tmpOriginalString = _cursor.getString(_cursorIndexOfOriginalString);
              }
              final String _tmpDescription;
              if (_cursor.isNull(_cursorIndexOfDescription)) {
                _tmpDescription = null;
              } else {
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
              }
              final boolean _tmpCompleted;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfCompleted);
              // Any nonzero value reads as true, so a stored 2 would also count as completed.
              _tmpCompleted = _tmp != 0;
              final TagList _tmpProjects;
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfProjects)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfProjects);
              }
              // The raw projects text, or null for a NULL column, is handed to the converter,
              // which decides what TagList a missing value becomes.
              _tmpProjects = __converters.tagListFromString(_tmp_1);
              final Character _tmpPriority;
              if (_cursor.isNull(_cursorIndexOfPriority)) {
                _tmpPriority = null;
              } else {
                // The stored code is cast back to char, so 65 becomes 'A'; NULL stays a null
                // Character.
                _tmpPriority = (char) (_cursor.getInt(_cursorIndexOfPriority));
              }
              final Date _tmpCreatedDate;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfCreatedDate);
              }
              _tmpCreatedDate = __converters.dateFromString(_tmp_2);
              final Date _tmpDueDate;
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfDueDate)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfDueDate);
              }
              _tmpDueDate = __converters.dateFromString(_tmp_3);
              final Date _tmpCompletedDate;
              final String _tmp_4;
              if (_cursor.isNull(_cursorIndexOfCompletedDate)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getString(_cursorIndexOfCompletedDate);
              }
              _tmpCompletedDate = __converters.dateFromString(_tmp_4);
              final Date _tmpThresholdDate;
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfThresholdDate)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfThresholdDate);
              }
              _tmpThresholdDate = __converters.dateFromString(_tmp_5);
              final Recurrence _tmpRecurrance;
              final String _tmp_6;
              if (_cursor.isNull(_cursorIndexOfRecurrance)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getString(_cursorIndexOfRecurrance);
              }
              // Recurrence text is parsed by the converter, which receives null when the column is
              // NULL.
              _tmpRecurrance = __converters.recurranceFromString(_tmp_6);
              final boolean _tmpDeleted;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfDeleted);
              _tmpDeleted = _tmp_7 != 0;
              final boolean _tmpArchived;
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfArchived);
              _tmpArchived = _tmp_8 != 0;
              final boolean _tmpPreDeleteSynced;
              final int _tmp_9;
              _tmp_9 = _cursor.getInt(_cursorIndexOfPreDeleteSynced);
              _tmpPreDeleteSynced = _tmp_9 != 0;
              final boolean _tmpSynced;
              final int _tmp_10;
              _tmp_10 = _cursor.getInt(_cursorIndexOfSynced);
              _tmpSynced = _tmp_10 != 0;
              final String _tmpUnSyncedOriginalString;
              if (_cursor.isNull(_cursorIndexOfUnSyncedOriginalString)) {
                _tmpUnSyncedOriginalString = null;
              } else {
                _tmpUnSyncedOriginalString = _cursor.getString(_cursorIndexOfUnSyncedOriginalString);
              }
              // Constructor arguments follow the column order of the select list, id first and
              // unsynced original string last.
              _item = new TodoTask(_tmpId,_tmpOriginalString,_tmpDescription,_tmpCompleted,_tmpProjects,_tmpPriority,_tmpCreatedDate,_tmpDueDate,_tmpCompletedDate,_tmpThresholdDate,_tmpRecurrance,_tmpDeleted,_tmpArchived,_tmpPreDeleteSynced,_tmpSynced,_tmpUnSyncedOriginalString);
              _result.add(_item);
            }
            // Marking success only after the loop means an exception while building any task skips
            // the commit.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor is closed and the query released whether or not building the list
            // succeeded.
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Has no WHERE clause, so it returns every row in the table, including deleted and archived
   * tasks, built with the same fixed-index loop as getAllTasks.
   */
  @Override
  public Object getActiveTasks(Continuation<? super List<TodoTask>> $completion) {
    final String _sql = "SELECT `tasks`.`id` AS `id`, `tasks`.`original_string` AS `original_string`, `tasks`.`description` AS `description`, `tasks`.`completed` AS `completed`, `tasks`.`projects` AS `projects`, `tasks`.`priority` AS `priority`, `tasks`.`created_date` AS `created_date`, `tasks`.`due_date` AS `due_date`, `tasks`.`completed_date` AS `completed_date`, `tasks`.`threshold_date` AS `threshold_date`, `tasks`.`recurrance` AS `recurrance`, `tasks`.`deleted` AS `deleted`, `tasks`.`archived` AS `archived`, `tasks`.`pre_delete_synced` AS `pre_delete_synced`, `tasks`.`synced` AS `synced`, `tasks`.`unsynced_original_string` AS `unsynced_original_string` FROM tasks";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<TodoTask>>() {
      @Override
      public List<TodoTask> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfOriginalString = 1;
            final int _cursorIndexOfDescription = 2;
            final int _cursorIndexOfCompleted = 3;
            final int _cursorIndexOfProjects = 4;
            final int _cursorIndexOfPriority = 5;
            final int _cursorIndexOfCreatedDate = 6;
            final int _cursorIndexOfDueDate = 7;
            final int _cursorIndexOfCompletedDate = 8;
            final int _cursorIndexOfThresholdDate = 9;
            final int _cursorIndexOfRecurrance = 10;
            final int _cursorIndexOfDeleted = 11;
            final int _cursorIndexOfArchived = 12;
            final int _cursorIndexOfPreDeleteSynced = 13;
            final int _cursorIndexOfSynced = 14;
            final int _cursorIndexOfUnSyncedOriginalString = 15;
            final List<TodoTask> _result = new ArrayList<TodoTask>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final TodoTask _item;
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfId);
              final String _tmpOriginalString;
              if (_cursor.isNull(_cursorIndexOfOriginalString)) {
                _tmpOriginalString = null;
              } else {
                _tmpOriginalString = _cursor.getString(_cursorIndexOfOriginalString);
              }
              final String _tmpDescription;
              if (_cursor.isNull(_cursorIndexOfDescription)) {
                _tmpDescription = null;
              } else {
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
              }
              final boolean _tmpCompleted;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfCompleted);
              _tmpCompleted = _tmp != 0;
              final TagList _tmpProjects;
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfProjects)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfProjects);
              }
              _tmpProjects = __converters.tagListFromString(_tmp_1);
              final Character _tmpPriority;
              if (_cursor.isNull(_cursorIndexOfPriority)) {
                _tmpPriority = null;
              } else {
                _tmpPriority = (char) (_cursor.getInt(_cursorIndexOfPriority));
              }
              final Date _tmpCreatedDate;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfCreatedDate);
              }
              _tmpCreatedDate = __converters.dateFromString(_tmp_2);
              final Date _tmpDueDate;
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfDueDate)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfDueDate);
              }
              _tmpDueDate = __converters.dateFromString(_tmp_3);
              final Date _tmpCompletedDate;
              final String _tmp_4;
              if (_cursor.isNull(_cursorIndexOfCompletedDate)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getString(_cursorIndexOfCompletedDate);
              }
              _tmpCompletedDate = __converters.dateFromString(_tmp_4);
              final Date _tmpThresholdDate;
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfThresholdDate)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfThresholdDate);
              }
              _tmpThresholdDate = __converters.dateFromString(_tmp_5);
              final Recurrence _tmpRecurrance;
              final String _tmp_6;
              if (_cursor.isNull(_cursorIndexOfRecurrance)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getString(_cursorIndexOfRecurrance);
              }
              _tmpRecurrance = __converters.recurranceFromString(_tmp_6);
              final boolean _tmpDeleted;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfDeleted);
              _tmpDeleted = _tmp_7 != 0;
              final boolean _tmpArchived;
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfArchived);
              _tmpArchived = _tmp_8 != 0;
              final boolean _tmpPreDeleteSynced;
              final int _tmp_9;
              _tmp_9 = _cursor.getInt(_cursorIndexOfPreDeleteSynced);
              _tmpPreDeleteSynced = _tmp_9 != 0;
              final boolean _tmpSynced;
              final int _tmp_10;
              _tmp_10 = _cursor.getInt(_cursorIndexOfSynced);
              _tmpSynced = _tmp_10 != 0;
              final String _tmpUnSyncedOriginalString;
              if (_cursor.isNull(_cursorIndexOfUnSyncedOriginalString)) {
                _tmpUnSyncedOriginalString = null;
              } else {
                _tmpUnSyncedOriginalString = _cursor.getString(_cursorIndexOfUnSyncedOriginalString);
              }
              _item = new TodoTask(_tmpId,_tmpOriginalString,_tmpDescription,_tmpCompleted,_tmpProjects,_tmpPriority,_tmpCreatedDate,_tmpDueDate,_tmpCompletedDate,_tmpThresholdDate,_tmpRecurrance,_tmpDeleted,_tmpArchived,_tmpPreDeleteSynced,_tmpSynced,_tmpUnSyncedOriginalString);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Returns every row whose archived flag is 1, whether or not its completed flag is set and
   * including rows also marked deleted; the mapping is the same fixed-index loop as the other list
   * reads.
   */
  @Override
  public Object getCompletedTasks(Continuation<? super List<TodoTask>> $completion) {
    final String _sql = "SELECT `tasks`.`id` AS `id`, `tasks`.`original_string` AS `original_string`, `tasks`.`description` AS `description`, `tasks`.`completed` AS `completed`, `tasks`.`projects` AS `projects`, `tasks`.`priority` AS `priority`, `tasks`.`created_date` AS `created_date`, `tasks`.`due_date` AS `due_date`, `tasks`.`completed_date` AS `completed_date`, `tasks`.`threshold_date` AS `threshold_date`, `tasks`.`recurrance` AS `recurrance`, `tasks`.`deleted` AS `deleted`, `tasks`.`archived` AS `archived`, `tasks`.`pre_delete_synced` AS `pre_delete_synced`, `tasks`.`synced` AS `synced`, `tasks`.`unsynced_original_string` AS `unsynced_original_string` FROM tasks WHERE archived = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<TodoTask>>() {
      @Override
      public List<TodoTask> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfOriginalString = 1;
            final int _cursorIndexOfDescription = 2;
            final int _cursorIndexOfCompleted = 3;
            final int _cursorIndexOfProjects = 4;
            final int _cursorIndexOfPriority = 5;
            final int _cursorIndexOfCreatedDate = 6;
            final int _cursorIndexOfDueDate = 7;
            final int _cursorIndexOfCompletedDate = 8;
            final int _cursorIndexOfThresholdDate = 9;
            final int _cursorIndexOfRecurrance = 10;
            final int _cursorIndexOfDeleted = 11;
            final int _cursorIndexOfArchived = 12;
            final int _cursorIndexOfPreDeleteSynced = 13;
            final int _cursorIndexOfSynced = 14;
            final int _cursorIndexOfUnSyncedOriginalString = 15;
            final List<TodoTask> _result = new ArrayList<TodoTask>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final TodoTask _item;
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfId);
              final String _tmpOriginalString;
              if (_cursor.isNull(_cursorIndexOfOriginalString)) {
                _tmpOriginalString = null;
              } else {
                _tmpOriginalString = _cursor.getString(_cursorIndexOfOriginalString);
              }
              final String _tmpDescription;
              if (_cursor.isNull(_cursorIndexOfDescription)) {
                _tmpDescription = null;
              } else {
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
              }
              final boolean _tmpCompleted;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfCompleted);
              _tmpCompleted = _tmp != 0;
              final TagList _tmpProjects;
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfProjects)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfProjects);
              }
              _tmpProjects = __converters.tagListFromString(_tmp_1);
              final Character _tmpPriority;
              if (_cursor.isNull(_cursorIndexOfPriority)) {
                _tmpPriority = null;
              } else {
                _tmpPriority = (char) (_cursor.getInt(_cursorIndexOfPriority));
              }
              final Date _tmpCreatedDate;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfCreatedDate);
              }
              _tmpCreatedDate = __converters.dateFromString(_tmp_2);
              final Date _tmpDueDate;
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfDueDate)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfDueDate);
              }
              _tmpDueDate = __converters.dateFromString(_tmp_3);
              final Date _tmpCompletedDate;
              final String _tmp_4;
              if (_cursor.isNull(_cursorIndexOfCompletedDate)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getString(_cursorIndexOfCompletedDate);
              }
              _tmpCompletedDate = __converters.dateFromString(_tmp_4);
              final Date _tmpThresholdDate;
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfThresholdDate)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfThresholdDate);
              }
              _tmpThresholdDate = __converters.dateFromString(_tmp_5);
              final Recurrence _tmpRecurrance;
              final String _tmp_6;
              if (_cursor.isNull(_cursorIndexOfRecurrance)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getString(_cursorIndexOfRecurrance);
              }
              _tmpRecurrance = __converters.recurranceFromString(_tmp_6);
              final boolean _tmpDeleted;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfDeleted);
              _tmpDeleted = _tmp_7 != 0;
              final boolean _tmpArchived;
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfArchived);
              _tmpArchived = _tmp_8 != 0;
              final boolean _tmpPreDeleteSynced;
              final int _tmp_9;
              _tmp_9 = _cursor.getInt(_cursorIndexOfPreDeleteSynced);
              _tmpPreDeleteSynced = _tmp_9 != 0;
              final boolean _tmpSynced;
              final int _tmp_10;
              _tmp_10 = _cursor.getInt(_cursorIndexOfSynced);
              _tmpSynced = _tmp_10 != 0;
              final String _tmpUnSyncedOriginalString;
              if (_cursor.isNull(_cursorIndexOfUnSyncedOriginalString)) {
                _tmpUnSyncedOriginalString = null;
              } else {
                _tmpUnSyncedOriginalString = _cursor.getString(_cursorIndexOfUnSyncedOriginalString);
              }
              _item = new TodoTask(_tmpId,_tmpOriginalString,_tmpDescription,_tmpCompleted,_tmpProjects,_tmpPriority,_tmpCreatedDate,_tmpDueDate,_tmpCompletedDate,_tmpThresholdDate,_tmpRecurrance,_tmpDeleted,_tmpArchived,_tmpPreDeleteSynced,_tmpSynced,_tmpUnSyncedOriginalString);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Returns one TagList per task that is neither deleted nor archived, in cursor order; tags
   * repeated across tasks are not merged, and with no matching tasks the list is empty.
   */
  @Override
  public Object getProjectSummaries(Continuation<? super List<TagList>> $completion) {
    final String _sql = "SELECT projects FROM tasks WHERE deleted = 0 AND archived = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<TagList>>() {
      @Override
      public List<TagList> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final List<TagList> _result = new ArrayList<TagList>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final TagList _item;
              final String _tmp;
              // Only one column is selected, so index 0 is the projects text, passed to the
              // converter as null when the column is NULL.
              if (_cursor.isNull(0)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(0);
              }
              _item = __converters.tagListFromString(_tmp);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Looks up one task by id and returns it, or null when no row has that id.
   */
  @Override
  public Object getTaskById(final int taskId, Continuation<? super TodoTask> $completion) {
    // SELECT * leaves the column order to the table definition, so the indices below are looked up
    // by name instead of assumed.
    final String _sql = "SELECT * FROM tasks WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, taskId);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<TodoTask>() {
      @Override
      public TodoTask call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // getColumnIndexOrThrow fails at once if a named column is absent, instead of reading
            // a wrong column later.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfOriginalString = CursorUtil.getColumnIndexOrThrow(_cursor, "original_string");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
            final int _cursorIndexOfProjects = CursorUtil.getColumnIndexOrThrow(_cursor, "projects");
            final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
            final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
            final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "due_date");
            final int _cursorIndexOfCompletedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "completed_date");
            final int _cursorIndexOfThresholdDate = CursorUtil.getColumnIndexOrThrow(_cursor, "threshold_date");
            final int _cursorIndexOfRecurrance = CursorUtil.getColumnIndexOrThrow(_cursor, "recurrance");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
            final int _cursorIndexOfPreDeleteSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "pre_delete_synced");
            final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
            final int _cursorIndexOfUnSyncedOriginalString = CursorUtil.getColumnIndexOrThrow(_cursor, "unsynced_original_string");
            final TodoTask _result;
            // Only the first row is read; with no row the result is null, and the transaction
            // still commits.
            if(_cursor.moveToFirst()) {
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfId);
              final String _tmpOriginalString;
              if (_cursor.isNull(_cursorIndexOfOriginalString)) {
                _tmpOriginalString = null;
              } else {
                _tmpOriginalString = _cursor.getString(_cursorIndexOfOriginalString);
              }
              final String _tmpDescription;
              if (_cursor.isNull(_cursorIndexOfDescription)) {
                _tmpDescription = null;
              } else {
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
              }
              final boolean _tmpCompleted;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfCompleted);
              _tmpCompleted = _tmp != 0;
              final TagList _tmpProjects;
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfProjects)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfProjects);
              }
              _tmpProjects = __converters.tagListFromString(_tmp_1);
              final Character _tmpPriority;
              if (_cursor.isNull(_cursorIndexOfPriority)) {
                _tmpPriority = null;
              } else {
                _tmpPriority = (char) (_cursor.getInt(_cursorIndexOfPriority));
              }
              final Date _tmpCreatedDate;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfCreatedDate);
              }
              _tmpCreatedDate = __converters.dateFromString(_tmp_2);
              final Date _tmpDueDate;
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfDueDate)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfDueDate);
              }
              _tmpDueDate = __converters.dateFromString(_tmp_3);
              final Date _tmpCompletedDate;
              final String _tmp_4;
              if (_cursor.isNull(_cursorIndexOfCompletedDate)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getString(_cursorIndexOfCompletedDate);
              }
              _tmpCompletedDate = __converters.dateFromString(_tmp_4);
              final Date _tmpThresholdDate;
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfThresholdDate)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfThresholdDate);
              }
              _tmpThresholdDate = __converters.dateFromString(_tmp_5);
              final Recurrence _tmpRecurrance;
              final String _tmp_6;
              if (_cursor.isNull(_cursorIndexOfRecurrance)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getString(_cursorIndexOfRecurrance);
              }
              _tmpRecurrance = __converters.recurranceFromString(_tmp_6);
              final boolean _tmpDeleted;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfDeleted);
              _tmpDeleted = _tmp_7 != 0;
              final boolean _tmpArchived;
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfArchived);
              _tmpArchived = _tmp_8 != 0;
              final boolean _tmpPreDeleteSynced;
              final int _tmp_9;
              _tmp_9 = _cursor.getInt(_cursorIndexOfPreDeleteSynced);
              _tmpPreDeleteSynced = _tmp_9 != 0;
              final boolean _tmpSynced;
              final int _tmp_10;
              _tmp_10 = _cursor.getInt(_cursorIndexOfSynced);
              _tmpSynced = _tmp_10 != 0;
              final String _tmpUnSyncedOriginalString;
              if (_cursor.isNull(_cursorIndexOfUnSyncedOriginalString)) {
                _tmpUnSyncedOriginalString = null;
              } else {
                _tmpUnSyncedOriginalString = _cursor.getString(_cursorIndexOfUnSyncedOriginalString);
              }
              _result = new TodoTask(_tmpId,_tmpOriginalString,_tmpDescription,_tmpCompleted,_tmpProjects,_tmpPriority,_tmpCreatedDate,_tmpDueDate,_tmpCompletedDate,_tmpThresholdDate,_tmpRecurrance,_tmpDeleted,_tmpArchived,_tmpPreDeleteSynced,_tmpSynced,_tmpUnSyncedOriginalString);
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Runs a caller-built query and returns the integer in the first column of its first row, for
   * example the value of a count(*) query, or null when the query returns no rows or a NULL value.
   */
  @Override
  public Object countTasksMatching(final SupportSQLiteQuery query, Continuation<? super Integer> $completion) {
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // Passing false runs the query outside a transaction, and the caller's query object is not
    // released here, so it stays owned by the caller.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
          final Integer _result;
          // moveToFirst returning false means an empty result, which is reported as null rather
          // than 0.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, $completion);
  }

  /**
   * Wraps the same first-column integer read in LiveData that the invalidation tracker re-runs
   * when the `tasks` table changes, so observers get a fresh value after each write.
   */
  @Override
  public LiveData<Integer> countTasksLive(final SupportSQLiteQuery query) {
    // Only the `tasks` table is watched, so a query passed in that also reads other tables will
    // not refresh when only those tables change.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tasks"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Each refresh runs the caller's query again on the same query object, so that object must
        // stay valid for as long as the LiveData is observed.
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public DataSource.Factory<Integer, TodoTask> getTasksPagedFactory(final SupportSQLiteQuery query) {
    return new DataSource.Factory<Integer, net.c306.ttsuper.task.TodoTask>() {
      @Override
      public DataSource<Integer, TodoTask> create() {
        // The DAO itself, the database, the caller's query and the table name `tasks` are passed
        // through, together with two true flags whose meaning lies in that class.
        return new TodoTaskLiveData(TaskDaoImpl.this, __db, query, true, true, "tasks");
      }
    };
  }

  /**
   * Runs a caller-built query synchronously on the calling thread and maps every row with the
   * entity cursor converter, so the query may select any subset of task columns.
   */
  @Override
  public List<TodoTask> queryTasks(final SupportSQLiteQuery query) {
    // Room throws here if this blocking method is called from inside a suspending transaction on
    // this thread, where it could deadlock instead of waiting.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, query, false, null);
      try {
        final List<TodoTask> _result = new ArrayList<TodoTask>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final TodoTask _item;
          _item = __entityCursorConverter_netCTTsuperTaskTodoTask(_cursor);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // Only the cursor is closed; the query belongs to the caller and is not released.
        _cursor.close();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns tasks that are neither archived nor deleted and whose projects text matches a SQL LIKE
   * pattern; the pattern is bound as given, so the caller adds wildcards, for example "%home%" to
   * match any project string containing home.
   */
  @Override
  public Object queryTasksByPattern(final String pattern,
      Continuation<? super List<TodoTask>> $completion) {
    final String _sql = "SELECT * FROM tasks WHERE archived = 0 AND deleted = 0 AND projects LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null pattern is bound as NULL, and LIKE NULL is never true, so the result is then an empty
    // list.
    if (pattern == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pattern);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<TodoTask>>() {
      @Override
      public List<TodoTask> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // Column positions are looked up by name because the query uses SELECT *, the same way
            // getTaskById does.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfOriginalString = CursorUtil.getColumnIndexOrThrow(_cursor, "original_string");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
            final int _cursorIndexOfProjects = CursorUtil.getColumnIndexOrThrow(_cursor, "projects");
            final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
            final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
            final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "due_date");
            final int _cursorIndexOfCompletedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "completed_date");
            final int _cursorIndexOfThresholdDate = CursorUtil.getColumnIndexOrThrow(_cursor, "threshold_date");
            final int _cursorIndexOfRecurrance = CursorUtil.getColumnIndexOrThrow(_cursor, "recurrance");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
            final int _cursorIndexOfPreDeleteSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "pre_delete_synced");
            final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
            final int _cursorIndexOfUnSyncedOriginalString = CursorUtil.getColumnIndexOrThrow(_cursor, "unsynced_original_string");
            // Rows are mapped with the same per-column steps as the other list reads; an empty
            // result gives an empty list.
            final List<TodoTask> _result = new ArrayList<TodoTask>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final TodoTask _item;
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfId);
              final String _tmpOriginalString;
              if (_cursor.isNull(_cursorIndexOfOriginalString)) {
                _tmpOriginalString = null;
              } else {
                _tmpOriginalString = _cursor.getString(_cursorIndexOfOriginalString);
              }
              final String _tmpDescription;
              if (_cursor.isNull(_cursorIndexOfDescription)) {
                _tmpDescription = null;
              } else {
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
              }
              final boolean _tmpCompleted;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfCompleted);
              _tmpCompleted = _tmp != 0;
              final TagList _tmpProjects;
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfProjects)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfProjects);
              }
              _tmpProjects = __converters.tagListFromString(_tmp_1);
              final Character _tmpPriority;
              if (_cursor.isNull(_cursorIndexOfPriority)) {
                _tmpPriority = null;
              } else {
                _tmpPriority = (char) (_cursor.getInt(_cursorIndexOfPriority));
              }
              final Date _tmpCreatedDate;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfCreatedDate);
              }
              _tmpCreatedDate = __converters.dateFromString(_tmp_2);
              final Date _tmpDueDate;
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfDueDate)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfDueDate);
              }
              _tmpDueDate = __converters.dateFromString(_tmp_3);
              final Date _tmpCompletedDate;
              final String _tmp_4;
              if (_cursor.isNull(_cursorIndexOfCompletedDate)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getString(_cursorIndexOfCompletedDate);
              }
              _tmpCompletedDate = __converters.dateFromString(_tmp_4);
              final Date _tmpThresholdDate;
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfThresholdDate)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfThresholdDate);
              }
              _tmpThresholdDate = __converters.dateFromString(_tmp_5);
              final Recurrence _tmpRecurrance;
              final String _tmp_6;
              if (_cursor.isNull(_cursorIndexOfRecurrance)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getString(_cursorIndexOfRecurrance);
              }
              _tmpRecurrance = __converters.recurranceFromString(_tmp_6);
              final boolean _tmpDeleted;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfDeleted);
              _tmpDeleted = _tmp_7 != 0;
              final boolean _tmpArchived;
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfArchived);
              _tmpArchived = _tmp_8 != 0;
              final boolean _tmpPreDeleteSynced;
              final int _tmp_9;
              _tmp_9 = _cursor.getInt(_cursorIndexOfPreDeleteSynced);
              _tmpPreDeleteSynced = _tmp_9 != 0;
              final boolean _tmpSynced;
              final int _tmp_10;
              _tmp_10 = _cursor.getInt(_cursorIndexOfSynced);
              _tmpSynced = _tmp_10 != 0;
              final String _tmpUnSyncedOriginalString;
              if (_cursor.isNull(_cursorIndexOfUnSyncedOriginalString)) {
                _tmpUnSyncedOriginalString = null;
              } else {
                _tmpUnSyncedOriginalString = _cursor.getString(_cursorIndexOfUnSyncedOriginalString);
              }
              _item = new TodoTask(_tmpId,_tmpOriginalString,_tmpDescription,_tmpCompleted,_tmpProjects,_tmpPriority,_tmpCreatedDate,_tmpDueDate,_tmpCompletedDate,_tmpThresholdDate,_tmpRecurrance,_tmpDeleted,_tmpArchived,_tmpPreDeleteSynced,_tmpSynced,_tmpUnSyncedOriginalString);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Returns LiveData of completed and due dates for tasks that are neither archived nor deleted,
   * re-queried whenever the `tasks` table changes.
   */
  @Override
  public LiveData<List<SearchViewModel.TaskDates>> getProjectsLive() {
    // A row is kept when it is completed with a completion date, or still open with a due date; a
    // completed task with no completion date, or an open one with no due date, is left out.
    final String _sql = "SELECT completed_date, due_date FROM tasks WHERE ((completed = 1 AND completed_date IS NOT NULL) OR (completed = 0 AND due_date IS NOT NULL)) AND archived = 0 AND deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // No transaction is opened here; each refresh runs the single query directly.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tasks"}, false, new Callable<List<TaskDates>>() {
      @Override
      public List<TaskDates> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<TaskDates> _result = new ArrayList<TaskDates>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TaskDates _item;
            final Date _tmpCompleted_date;
            final String _tmp;
            // Column 0 is completed_date and column 1 is due_date, matching the select list;
            // either may still come back null, for example the due date of a completed task.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(0);
            }
            _tmpCompleted_date = __converters.dateFromString(_tmp);
            final Date _tmpDue_date;
            final String _tmp_1;
            if (_cursor.isNull(1)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(1);
            }
            _tmpDue_date = __converters.dateFromString(_tmp_1);
            // Each TaskDates holds both converted dates in the order completed date first, due
            // date second.
            _item = new TaskDates(_tmpCompleted_date,_tmpDue_date);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is reused for every refresh, so it is released only when this callable is
      // finalized rather than after each run.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the number of rows with a non-null id across the whole table, including deleted and
   * archived rows.
   */
  @Override
  public Object countTasks(Continuation<? super Integer> $completion) {
    final String _sql = "SELECT count(id) FROM tasks";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // false runs the count outside a transaction; a single aggregate statement needs none to give
    // a consistent answer.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // count always yields exactly one non-null row, so in practice the null branches are not
          // reached and an empty table gives 0.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Same statement as deleteAllTasks.
   */
  @Override
  public Object resetDatabase(Continuation<? super Unit> $completion) {
    // The same continuation is passed straight through, so this call suspends and finishes exactly
    // as deleteAllTasks does.
    return deleteAllTasks($completion);
  }

  /**
   * Counts rows that are unsynced, soft-deleted or archived; a row meeting several of these
   * conditions is counted once. Example: rows with (synced 0, deleted 0, archived 0), (synced 1,
   * deleted 1, archived 1) and (synced 1, deleted 0, archived 0) give 2.
   */
  @Override
  public Object countCompletedTasks(Continuation<? super Integer> $completion) {
    final String _sql = "SELECT count(*) FROM tasks WHERE synced = 0 OR deleted = 1 OR archived = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // As with countTasks, count(*) always returns one row, so the result is 0 rather than
          // null for an empty table.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Writes a whole list through the insertion adapter in one transaction, so if any row fails none
   * of the list is kept; an empty list commits without changing anything.
   */
  @Override
  public Object insertTasks(final List<TodoTask> tasks, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfTodoTask.insert(tasks);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Runs the inherited saveTasks inside Room's suspending transaction, so all database work it
   * does through this DAO commits together or is rolled back together.
   */
  @Override
  public Object saveTasks(final List<TodoTask> tasks, Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, new Function1<Continuation<? super Unit>, Object>() {
      @Override
      public Object invoke(Continuation<? super Unit> $completion) {
        // TaskDaoImpl.super reaches the implementation in TaskDao; calling saveTasks on this would
        // re-enter this override and open a transaction inside the transaction.
        return TaskDaoImpl.super.saveTasks(tasks, $completion);
      }
    }, $completion);
  }

  public final TodoTask __entityCursorConverter_netCTTsuperTaskTodoTask(final Cursor cursor) {
    // getColumnIndex returns -1 for a column the query did not select, and each field below checks
    // for -1 before reading.
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfOriginalString = cursor.getColumnIndex("original_string");
    final int _cursorIndexOfDescription = cursor.getColumnIndex("description");
    final int _cursorIndexOfCompleted = cursor.getColumnIndex("completed");
    final int _cursorIndexOfProjects = cursor.getColumnIndex("projects");
    final int _cursorIndexOfPriority = cursor.getColumnIndex("priority");
    final int _cursorIndexOfCreatedDate = cursor.getColumnIndex("created_date");
    final int _cursorIndexOfDueDate = cursor.getColumnIndex("due_date");
    final int _cursorIndexOfCompletedDate = cursor.getColumnIndex("completed_date");
    final int _cursorIndexOfThresholdDate = cursor.getColumnIndex("threshold_date");
    final int _cursorIndexOfRecurrance = cursor.getColumnIndex("recurrance");
    final int _cursorIndexOfDeleted = cursor.getColumnIndex("deleted");
    final int _cursorIndexOfArchived = cursor.getColumnIndex("archived");
    final int _cursorIndexOfPreDeleteSynced = cursor.getColumnIndex("pre_delete_synced");
    final int _cursorIndexOfSynced = cursor.getColumnIndex("synced");
    final int _cursorIndexOfUnSyncedOriginalString = cursor.getColumnIndex("unsynced_original_string");
    final TodoTask _entity;
    final int _tmpId;
    // A missing id column yields 0, the same value the insert adapter's nullif treats as a task
    // that has no id yet.
    if (_cursorIndexOfId == -1) {
      _tmpId = 0;
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId);
    }
    final String _tmpOriginalString;
    if (_cursorIndexOfOriginalString == -1) {
      _tmpOriginalString = null;
    } else {
      if (cursor.isNull(_cursorIndexOfOriginalString)) {
        _tmpOriginalString = null;
      } else {
        _tmpOriginalString = cursor.getString(_cursorIndexOfOriginalString);
      }
    }
    final String _tmpDescription;
    if (_cursorIndexOfDescription == -1) {
      _tmpDescription = null;
    } else {
      if (cursor.isNull(_cursorIndexOfDescription)) {
        _tmpDescription = null;
      } else {
        _tmpDescription = cursor.getString(_cursorIndexOfDescription);
      }
    }
    final boolean _tmpCompleted;
    if (_cursorIndexOfCompleted == -1) {
      // Missing boolean columns default to false, so a partial query reports tasks as not
      // completed, not deleted, not archived and not synced.
      _tmpCompleted = false;
    } else {
      final int _tmp;
      _tmp = cursor.getInt(_cursorIndexOfCompleted);
      _tmpCompleted = _tmp != 0;
    }
    final TagList _tmpProjects;
    if (_cursorIndexOfProjects == -1) {
      // A missing projects column gives a null TagList without calling the converter, while a
      // present but NULL column is passed to tagListFromString, so the two cases may differ.
      _tmpProjects = null;
    } else {
      final String _tmp_1;
      if (cursor.isNull(_cursorIndexOfProjects)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = cursor.getString(_cursorIndexOfProjects);
      }
      _tmpProjects = __converters.tagListFromString(_tmp_1);
    }
    final Character _tmpPriority;
    if (_cursorIndexOfPriority == -1) {
      _tmpPriority = null;
    } else {
      if (cursor.isNull(_cursorIndexOfPriority)) {
        _tmpPriority = null;
      } else {
        // A present priority code is cast back to char as in the other reads; a missing or NULL
        // column leaves it null.
        _tmpPriority = (char) (cursor.getInt(_cursorIndexOfPriority));
      }
    }
    final Date _tmpCreatedDate;
    // Each date is null when its column is missing; when present, the stored string or null goes
    // through dateFromString.
    if (_cursorIndexOfCreatedDate == -1) {
      _tmpCreatedDate = null;
    } else {
      final String _tmp_2;
      if (cursor.isNull(_cursorIndexOfCreatedDate)) {
        _tmp_2 = null;
      } else {
        _tmp_2 = cursor.getString(_cursorIndexOfCreatedDate);
      }
      _tmpCreatedDate = __converters.dateFromString(_tmp_2);
    }
    final Date _tmpDueDate;
    if (_cursorIndexOfDueDate == -1) {
      _tmpDueDate = null;
    } else {
      final String _tmp_3;
      if (cursor.isNull(_cursorIndexOfDueDate)) {
        _tmp_3 = null;
      } else {
        _tmp_3 = cursor.getString(_cursorIndexOfDueDate);
      }
      _tmpDueDate = __converters.dateFromString(_tmp_3);
    }
    final Date _tmpCompletedDate;
    if (_cursorIndexOfCompletedDate == -1) {
      _tmpCompletedDate = null;
    } else {
      final String _tmp_4;
      if (cursor.isNull(_cursorIndexOfCompletedDate)) {
        _tmp_4 = null;
      } else {
        _tmp_4 = cursor.getString(_cursorIndexOfCompletedDate);
      }
      _tmpCompletedDate = __converters.dateFromString(_tmp_4);
    }
    final Date _tmpThresholdDate;
    if (_cursorIndexOfThresholdDate == -1) {
      _tmpThresholdDate = null;
    } else {
      final String _tmp_5;
      if (cursor.isNull(_cursorIndexOfThresholdDate)) {
        _tmp_5 = null;
      } else {
        _tmp_5 = cursor.getString(_cursorIndexOfThresholdDate);
      }
      _tmpThresholdDate = __converters.dateFromString(_tmp_5);
    }
    final Recurrence _tmpRecurrance;
    // Recurrence follows the same rule: null when absent, otherwise parsed by recurranceFromString
    // even when the stored value is NULL.
    if (_cursorIndexOfRecurrance == -1) {
      _tmpRecurrance = null;
    } else {
      final String _tmp_6;
      if (cursor.isNull(_cursorIndexOfRecurrance)) {
        _tmp_6 = null;
      } else {
        _tmp_6 = cursor.getString(_cursorIndexOfRecurrance);
      }
      _tmpRecurrance = __converters.recurranceFromString(_tmp_6);
    }
    final boolean _tmpDeleted;
    if (_cursorIndexOfDeleted == -1) {
      _tmpDeleted = false;
    } else {
      final int _tmp_7;
      _tmp_7 = cursor.getInt(_cursorIndexOfDeleted);
      _tmpDeleted = _tmp_7 != 0;
    }
    final boolean _tmpArchived;
    if (_cursorIndexOfArchived == -1) {
      _tmpArchived = false;
    } else {
      final int _tmp_8;
      _tmp_8 = cursor.getInt(_cursorIndexOfArchived);
      _tmpArchived = _tmp_8 != 0;
    }
    final boolean _tmpPreDeleteSynced;
    if (_cursorIndexOfPreDeleteSynced == -1) {
      _tmpPreDeleteSynced = false;
    } else {
      final int _tmp_9;
      _tmp_9 = cursor.getInt(_cursorIndexOfPreDeleteSynced);
      _tmpPreDeleteSynced = _tmp_9 != 0;
    }
    final boolean _tmpSynced;
    if (_cursorIndexOfSynced == -1) {
      _tmpSynced = false;
    } else {
      final int _tmp_10;
      _tmp_10 = cursor.getInt(_cursorIndexOfSynced);
      _tmpSynced = _tmp_10 != 0;
    }
    final String _tmpUnSyncedOriginalString;
    // The unsynced original string is null both when its column is missing and when the stored
    // value is NULL.
    if (_cursorIndexOfUnSyncedOriginalString == -1) {
      _tmpUnSyncedOriginalString = null;
    } else {
      if (cursor.isNull(_cursorIndexOfUnSyncedOriginalString)) {
        _tmpUnSyncedOriginalString = null;
      } else {
        _tmpUnSyncedOriginalString = cursor.getString(_cursorIndexOfUnSyncedOriginalString);
      }
    }
    // Arguments are passed in the same order as in the fixed-index reads, so any defaults chosen
    // above flow straight into the new object.
    _entity = new TodoTask(_tmpId,_tmpOriginalString,_tmpDescription,_tmpCompleted,_tmpProjects,_tmpPriority,_tmpCreatedDate,_tmpDueDate,_tmpCompletedDate,_tmpThresholdDate,_tmpRecurrance,_tmpDeleted,_tmpArchived,_tmpPreDeleteSynced,_tmpSynced,_tmpUnSyncedOriginalString);
    return _entity;
  }
}
