/*
 * Defines the concrete schema of the task database: a `tasks` table plus an FTS4 full-text index
 * `tasksFts` over each task's original_string, kept in step by four triggers. Room drives the
 * open-helper delegate at open time. It calls createAllTables on a new file, onPreMigrate and
 * onPostMigrate around migrations, onValidateSchema to compare the file with the expected layout,
 * and onOpen to record the handle and start change tracking. The invalidation tracker treats
 * tasksFts as a shadow of tasks, and taskDao lazily builds one DAO bound to this database.
 */
package net.c306.ttsuper.database;

import android.content.Context;
import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import app.task.dao.TaskDao;
import app.task.dao.TaskDaoImpl;
import androidx.room.InvalidationTracker;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.FtsTableInfo;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TaskDatabase_Impl extends TaskDatabase {
  // Volatile so that the unlocked read in taskDao sees a fully constructed DAO published by
  // another thread.
  public volatile TaskDao _taskDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Schema version 16 is what Room compares with the file's stored version to choose between
    // create, migrate or plain open; the first string after the delegate is the identity hash that
    // createAllTables writes into room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(16) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only id autoincrements; priority and the date and recurrance columns may be null, all
        // others are NOT NULL, and this layout must match onValidateSchema exactly or opening
        // fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tasks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `original_string` TEXT NOT NULL, `description` TEXT NOT NULL, `completed` INTEGER NOT NULL, `projects` TEXT NOT NULL, `priority` INTEGER, `created_date` TEXT, `due_date` TEXT, `completed_date` TEXT, `threshold_date` TEXT, `recurrance` TEXT, `deleted` INTEGER NOT NULL, `archived` INTEGER NOT NULL, `pre_delete_synced` INTEGER NOT NULL, `synced` INTEGER NOT NULL, `unsynced_original_string` TEXT NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_tasks_priority` ON `tasks` (`priority`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_tasks_completed` ON `tasks` (`completed`)");
        // External-content FTS4 table: it indexes original_string but reads row text from tasks,
        // so each docid must equal the rowid of its task.
        _db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `tasksFts` USING FTS4(`original_string` TEXT NOT NULL, content=`tasks`)");
        // The BEFORE triggers remove the old index entry before a row changes or is deleted, and
        // the AFTER triggers insert the new text, so an update becomes a delete plus a reinsert in
        // tasksFts.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_tasksFts_BEFORE_UPDATE BEFORE UPDATE ON `tasks` BEGIN DELETE FROM `tasksFts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_tasksFts_BEFORE_DELETE BEFORE DELETE ON `tasks` BEGIN DELETE FROM `tasksFts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_tasksFts_AFTER_UPDATE AFTER UPDATE ON `tasks` BEGIN INSERT INTO `tasksFts`(`docid`, `original_string`) VALUES (NEW.`rowid`, NEW.`original_string`); END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_tasksFts_AFTER_INSERT AFTER INSERT ON `tasks` BEGIN INSERT INTO `tasksFts`(`docid`, `original_string`) VALUES (NEW.`rowid`, NEW.`original_string`); END");
        // A single fixed-id row stores the identity hash, so Room can tell when the file's schema
        // no longer matches this code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e4c7487db2a94906bc2624a8c11361cb')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `tasks`");
        _db.execSQL("DROP TABLE IF EXISTS `tasksFts`");
        // Each registered callback is checked for null; a null entry throws NullPointerException.
        List<RoomDatabase.Callback> _callbacks = TaskDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(TaskDatabase_Impl.this.mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        List<RoomDatabase.Callback> _callbacks = TaskDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(TaskDatabase_Impl.this.mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database handle and the invalidation tracker are set up before any registered
        // callback receives onOpen.
        TaskDatabase_Impl.this.mDatabase = _db;
        TaskDatabase_Impl.this.internalInitInvalidationTracker(_db);
        List<RoomDatabase.Callback> _callbacks = TaskDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            TaskDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Migrations run with the sync triggers dropped by onPreMigrate, so they are recreated
        // here; IF NOT EXISTS keeps this harmless when a trigger is already present.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_tasksFts_BEFORE_UPDATE BEFORE UPDATE ON `tasks` BEGIN DELETE FROM `tasksFts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_tasksFts_BEFORE_DELETE BEFORE DELETE ON `tasks` BEGIN DELETE FROM `tasksFts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_tasksFts_AFTER_UPDATE AFTER UPDATE ON `tasks` BEGIN INSERT INTO `tasksFts`(`docid`, `original_string`) VALUES (NEW.`rowid`, NEW.`original_string`); END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_tasksFts_AFTER_INSERT AFTER INSERT ON `tasks` BEGIN INSERT INTO `tasksFts`(`docid`, `original_string`) VALUES (NEW.`rowid`, NEW.`original_string`); END");
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removing the FTS sync triggers first means statements that rewrite tasks during a
        // migration do not fire into tasksFts.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected tasks layout, column by column: in each Column the boolean is NOT NULL and the
        // number after it is the primary-key position, 1 only for id and 0 for the rest.
        final HashMap<String, TableInfo.Column> _columnsTasks = new HashMap<String, TableInfo.Column>(16);
        _columnsTasks.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTasks.put("original_string", new TableInfo.Column("original_string", "TEXT", true, 0, null, 1));
        _columnsTasks.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsTasks.put("completed", new TableInfo.Column("completed", "INTEGER", true, 0, null, 1));
        _columnsTasks.put("projects", new TableInfo.Column("projects", "TEXT", true, 0, null, 1));
        _columnsTasks.put("priority", new TableInfo.Column("priority", "INTEGER", false, 0, null, 1));
        _columnsTasks.put("created_date", new TableInfo.Column("created_date", "TEXT", false, 0, null, 1));
        _columnsTasks.put("due_date", new TableInfo.Column("due_date", "TEXT", false, 0, null, 1));
        _columnsTasks.put("completed_date", new TableInfo.Column("completed_date", "TEXT", false, 0, null, 1));
        _columnsTasks.put("threshold_date", new TableInfo.Column("threshold_date", "TEXT", false, 0, null, 1));
        _columnsTasks.put("recurrance", new TableInfo.Column("recurrance", "TEXT", false, 0, null, 1));
        _columnsTasks.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
        _columnsTasks.put("archived", new TableInfo.Column("archived", "INTEGER", true, 0, null, 1));
        _columnsTasks.put("pre_delete_synced", new TableInfo.Column("pre_delete_synced", "INTEGER", true, 0, null, 1));
        _columnsTasks.put("synced", new TableInfo.Column("synced", "INTEGER", true, 0, null, 1));
        _columnsTasks.put("unsynced_original_string", new TableInfo.Column("unsynced_original_string", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTasks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTasks = new HashSet<TableInfo.Index>(2);
        _indicesTasks.add(new TableInfo.Index("index_tasks_priority", false, Arrays.asList("priority"), Arrays.asList("ASC")));
        _indicesTasks.add(new TableInfo.Index("index_tasks_completed", false, Arrays.asList("completed"), Arrays.asList("ASC")));
        final TableInfo _infoTasks = new TableInfo("tasks", _columnsTasks, _foreignKeysTasks, _indicesTasks);
        // The actual layout is read from the file; any difference in a column, type, nullability,
        // key or index fails validation with both layouts in the message.
        final TableInfo _existingTasks = TableInfo.read(_db, "tasks");
        if (!_infoTasks.equals(_existingTasks)) {
          return new RoomOpenHelper.ValidationResult(false, "tasks(net.c306.ttsuper.task.TodoTask).\n"
                  + " Expected:\n" + _infoTasks + "\n"
                  + " Found:\n" + _existingTasks);
        }
        // The FTS table is compared by its set of column names and its creation SQL, not by a
        // TableInfo.
        final HashSet<String> _columnsTasksFts = new HashSet<String>(1);
        _columnsTasksFts.add("original_string");
        final FtsTableInfo _infoTasksFts = new FtsTableInfo("tasksFts", _columnsTasksFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `tasksFts` USING FTS4(`original_string` TEXT NOT NULL, content=`tasks`)");
        final Cursor _ftsCursor = _db.query("PRAGMA table_info(`tasksFts`)");
        final Set<String> _foundColumnsTasksFts = new HashSet<String>();
        try {
          if (_ftsCursor.getColumnCount() > 0) {
            final int _nameColumnIndex = _ftsCursor.getColumnIndex("name");
            while (_ftsCursor.moveToNext()) {
              _foundColumnsTasksFts.add(_ftsCursor.getString(_nameColumnIndex));
            }
          }
        } finally {
          _ftsCursor.close();
        }
        final String _ftsSql;
        // The creation SQL is taken from sqlite_master; when no row matches, an empty string
        // stands in so that FtsTableInfo can still be built and compared.
        final Cursor _ftsOptionsCursor = _db.query("SELECT * FROM sqlite_master WHERE `name` = 'tasksFts'");
        try {
          if (_ftsOptionsCursor.moveToFirst()) {
            _ftsSql = _ftsOptionsCursor.getString(_ftsOptionsCursor.getColumnIndexOrThrow("sql"));
          } else {
            _ftsSql = "";
          }
        } finally {
          _ftsOptionsCursor.close();
        }
        final FtsTableInfo _existingTasksFts = new FtsTableInfo("tasksFts", _foundColumnsTasksFts, _ftsSql);
        if (!_infoTasksFts.equals(_existingTasksFts)) {
          return new RoomOpenHelper.ValidationResult(false, "tasksFts(net.c306.ttsuper.task.TodoTaskFts).\n"
                  + " Expected:\n" + _infoTasksFts + "\n"
                  + " Found:\n" + _existingTasksFts);
        }
        // Both tables matched, so success is reported with no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e4c7487db2a94906bc2624a8c11361cb", "7ffb2bcb57da22d7939da3d04875605c");
    final Context _context = config.context;
    final String _name = config.name;
    // A null context cannot open a SQLite file, so this fails fast before the helper is built.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The open callback built above is attached here, so every create, migrate, validate and open
    // step goes through the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread; all rows of both tables are deleted in one transaction,
    // so a failure leaves both tables intact.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tasks`");
      _db.execSQL("DELETE FROM `tasksFts`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint and a VACUUM reclaim the freed space;
      // VACUUM is skipped while an outer transaction is still open, because SQLite cannot vacuum
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(1);
    // tasksFts holds no rows of its own, so observers of it are resolved to its content table
    // tasks.
    _shadowTablesMap.put("tasksFts", "tasks");
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tasks","tasksFts");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // TaskDao declares no type converters.
    _typeConvertersMap.put(TaskDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // There are no auto-migrations; upgrades rely on the manual migrations that TaskDatabase
    // registers on the builder.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public TaskDao taskDao() {
    // Double-checked locking: the volatile fast path skips the lock once the DAO exists, and the
    // recheck inside the lock ensures that only one TaskDaoImpl is created for this database.
    if (_taskDao != null) {
      return _taskDao;
    } else {
      synchronized(this) {
        if(_taskDao == null) {
          _taskDao = new TaskDaoImpl(this);
        }
        return _taskDao;
      }
    }
  }
}
