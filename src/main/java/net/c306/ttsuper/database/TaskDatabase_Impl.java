package net.c306.ttsuper.database;

import android.content.Context;
import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import app.task.dao.TaskDao;
import app.task.dao.TaskDaoImpl;
import app.room.m_2;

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
  public volatile TaskDao _taskDao;

  @Override
  public j1.d_2 createOpenHelper(DatabaseConfiguration config) {
    // Schema version 16 must match the last migration target, 15→16, and change together with the
    // identity hash.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(16) {
      @Override
      public void createAllTables(j1.b_2 _db) {
        _db.s("CREATE TABLE IF NOT EXISTS `tasks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `original_string` TEXT NOT NULL, `description` TEXT NOT NULL, `completed` INTEGER NOT NULL, `projects` TEXT NOT NULL, `priority` INTEGER, `created_date` TEXT, `due_date` TEXT, `completed_date` TEXT, `threshold_date` TEXT, `recurrance` TEXT, `deleted` INTEGER NOT NULL, `archived` INTEGER NOT NULL, `pre_delete_synced` INTEGER NOT NULL, `synced` INTEGER NOT NULL, `unsynced_original_string` TEXT NOT NULL)");
        _db.s("CREATE INDEX IF NOT EXISTS `index_tasks_priority` ON `tasks` (`priority`)");
        _db.s("CREATE INDEX IF NOT EXISTS `index_tasks_completed` ON `tasks` (`completed`)");
        // External-content FTS4 table over tasks that indexes only original_string. It stores no
        // text of its own, so the triggers below keep its index in step.
        _db.s("CREATE VIRTUAL TABLE IF NOT EXISTS `tasksFts` USING FTS4(`original_string` TEXT NOT NULL, content=`tasks`)");
        // The old row is removed from the index before an update or delete, and the new row is
        // added after an insert or update. rowid serves as docid.
        _db.s("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_tasksFts_BEFORE_UPDATE BEFORE UPDATE ON `tasks` BEGIN DELETE FROM `tasksFts` WHERE `docid`=OLD.`rowid`; END");
        _db.s("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_tasksFts_BEFORE_DELETE BEFORE DELETE ON `tasks` BEGIN DELETE FROM `tasksFts` WHERE `docid`=OLD.`rowid`; END");
        _db.s("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_tasksFts_AFTER_UPDATE AFTER UPDATE ON `tasks` BEGIN INSERT INTO `tasksFts`(`docid`, `original_string`) VALUES (NEW.`rowid`, NEW.`original_string`); END");
        _db.s("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_tasksFts_AFTER_INSERT AFTER INSERT ON `tasks` BEGIN INSERT INTO `tasksFts`(`docid`, `original_string`) VALUES (NEW.`rowid`, NEW.`original_string`); END");
        _db.s("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first hash passed to RoomOpenHelper. Room compares the stored
        // value against it to detect schema changes.
        _db.s("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e4c7487db2a94906bc2624a8c11361cb')");
      }

      @Override
      public void dropAllTables(j1.b_2 _db) {
        // SQLite drops the sync triggers along with tasks.
        _db.s("DROP TABLE IF EXISTS `tasks`");
        _db.s("DROP TABLE IF EXISTS `tasksFts`");
        List<RoomDatabase.Callback> _callbacks = TaskDatabase_Impl.this.g;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(TaskDatabase_Impl.this.g.get(_i));
          }
        }
      }

      @Override
      public void onCreate(j1.b_2 _db) {
        List<RoomDatabase.Callback> _callbacks = TaskDatabase_Impl.this.g;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(TaskDatabase_Impl.this.g.get(_i));
          }
        }
      }

      @Override
      public void onOpen(j1.b_2 _db) {
        TaskDatabase_Impl.this.a = _db;
        TaskDatabase_Impl.this.k(_db);
        List<RoomDatabase.Callback> _callbacks = TaskDatabase_Impl.this.g;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            TaskDatabase_Impl.this.g.get(_i).a(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(j1.b_2 _db) {
        // Triggers are recreated after migrations because a migration that rebuilds tasks drops
        // them. IF NOT EXISTS makes this a no-op otherwise.
        _db.s("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_tasksFts_BEFORE_UPDATE BEFORE UPDATE ON `tasks` BEGIN DELETE FROM `tasksFts` WHERE `docid`=OLD.`rowid`; END");
        _db.s("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_tasksFts_BEFORE_DELETE BEFORE DELETE ON `tasks` BEGIN DELETE FROM `tasksFts` WHERE `docid`=OLD.`rowid`; END");
        _db.s("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_tasksFts_AFTER_UPDATE AFTER UPDATE ON `tasks` BEGIN INSERT INTO `tasksFts`(`docid`, `original_string`) VALUES (NEW.`rowid`, NEW.`original_string`); END");
        _db.s("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_tasksFts_AFTER_INSERT AFTER INSERT ON `tasks` BEGIN INSERT INTO `tasksFts`(`docid`, `original_string`) VALUES (NEW.`rowid`, NEW.`original_string`); END");
      }

      @Override
      public void onPreMigrate(j1.b_2 _db) {
        i1.c_2.a(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(j1.b_2 _db) {
        // Expected tasks columns. Type, nullability or primary-key position (1 for id, 0 for the
        // rest) must match, or validation fails.
        final HashMap<String, i1.f_2.a_2> _columnsTasks = new HashMap<String, i1.f_2.a_2>(16);
        _columnsTasks.put("id", new i1.f_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsTasks.put("original_string", new i1.f_2.a_2("original_string", "TEXT", true, 0, null, 1));
        _columnsTasks.put("description", new i1.f_2.a_2("description", "TEXT", true, 0, null, 1));
        _columnsTasks.put("completed", new i1.f_2.a_2("completed", "INTEGER", true, 0, null, 1));
        _columnsTasks.put("projects", new i1.f_2.a_2("projects", "TEXT", true, 0, null, 1));
        _columnsTasks.put("priority", new i1.f_2.a_2("priority", "INTEGER", false, 0, null, 1));
        _columnsTasks.put("created_date", new i1.f_2.a_2("created_date", "TEXT", false, 0, null, 1));
        _columnsTasks.put("due_date", new i1.f_2.a_2("due_date", "TEXT", false, 0, null, 1));
        _columnsTasks.put("completed_date", new i1.f_2.a_2("completed_date", "TEXT", false, 0, null, 1));
        _columnsTasks.put("threshold_date", new i1.f_2.a_2("threshold_date", "TEXT", false, 0, null, 1));
        _columnsTasks.put("recurrance", new i1.f_2.a_2("recurrance", "TEXT", false, 0, null, 1));
        _columnsTasks.put("deleted", new i1.f_2.a_2("deleted", "INTEGER", true, 0, null, 1));
        _columnsTasks.put("archived", new i1.f_2.a_2("archived", "INTEGER", true, 0, null, 1));
        _columnsTasks.put("pre_delete_synced", new i1.f_2.a_2("pre_delete_synced", "INTEGER", true, 0, null, 1));
        _columnsTasks.put("synced", new i1.f_2.a_2("synced", "INTEGER", true, 0, null, 1));
        _columnsTasks.put("unsynced_original_string", new i1.f_2.a_2("unsynced_original_string", "TEXT", true, 0, null, 1));
        final HashSet<i1.f_2.b_2> _foreignKeysTasks = new HashSet<i1.f_2.b_2>(0);
        final HashSet<i1.f_2.d_2> _indicesTasks = new HashSet<i1.f_2.d_2>(2);
        _indicesTasks.add(new i1.f_2.d_2("index_tasks_priority", false, Arrays.asList("priority"), Arrays.asList("ASC")));
        _indicesTasks.add(new i1.f_2.d_2("index_tasks_completed", false, Arrays.asList("completed"), Arrays.asList("ASC")));
        final i1.f_2 _infoTasks = new i1.f_2("tasks", _columnsTasks, _foreignKeysTasks, _indicesTasks);
        // Reads the live schema from the database; any difference from the expected schema rejects
        // it.
        final i1.f_2 _existingTasks = i1.f_2.a(_db, "tasks");
        if (!_infoTasks.equals(_existingTasks)) {
          // The message lists expected and found schemas side by side, for diagnosing failed
          // migrations.
          return new RoomOpenHelper.ValidationResult(false, "tasks(net.c306.ttsuper.task.TodoTask).\n"
                  + " Expected:\n" + _infoTasks + "\n"
                  + " Found:\n" + _existingTasks);
        }
        final HashSet<String> _columnsTasksFts = new HashSet<String>(1);
        _columnsTasksFts.add("original_string");
        final i1.d_2 _infoTasksFts = new i1.d_2("tasksFts", _columnsTasksFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `tasksFts` USING FTS4(`original_string` TEXT NOT NULL, content=`tasks`)");
        final Cursor _ftsCursor = _db.e0("PRAGMA table_info(`tasksFts`)");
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
        final Cursor _ftsOptionsCursor = _db.e0("SELECT * FROM sqlite_master WHERE `name` = 'tasksFts'");
        try {
          if (_ftsOptionsCursor.moveToFirst()) {
            _ftsSql = _ftsOptionsCursor.getString(_ftsOptionsCursor.getColumnIndexOrThrow("sql"));
          } else {
            _ftsSql = "";
          }
        } finally {
          _ftsOptionsCursor.close();
        }
        final Set<String> _optionsTasksFts = i1.d_2.a(_ftsSql);
        final i1.d_2 _existingTasksFts = new i1.d_2("tasksFts", _foundColumnsTasksFts, _optionsTasksFts);
        if (!_infoTasksFts.equals(_existingTasksFts)) {
          return new RoomOpenHelper.ValidationResult(false, "tasksFts(net.c306.ttsuper.task.TodoTaskFts).\n"
                  + " Expected:\n" + _infoTasksFts + "\n"
                  + " Found:\n" + _existingTasksFts);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e4c7487db2a94906bc2624a8c11361cb", "7ffb2bcb57da22d7939da3d04875605c");
    // A configuration without a context fails here, before any helper is created.
    final Context _context = config.b;
    final String _name = config.c;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final j1.d_2.b_2 _sqliteConfig = new j1.d_2.b_2(_context, _name, _openCallback, false);
    final j1.d_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public m_2 createInvalidationTracker() {
    // Observers of tasksFts are tracked through tasks, its content table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(1);
    _shadowTablesMap.put("tasksFts", "tasks");
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new m_2(this, _shadowTablesMap, _viewTables, "tasks","tasksFts");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // TaskDao needs no type converters.
    _typeConvertersMap.put(TaskDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends g1.a_2>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends g1.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends g1.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<g1.b_2> getAutoMigrations(
      final Map<Class<? extends g1.a_2>, g1.a_2> autoMigrationSpecs) {
    // There are no auto-migrations; upgrades rely only on the manual migrations added in
    // TaskDatabase.
    final List<g1.b_2> _autoMigrations = Arrays.asList(new g1.b_2[0]);
    return _autoMigrations;
  }

  @Override
  public TaskDao taskDao() {
    // Double-checked locking on a volatile field means concurrent first calls still create a
    // single TaskDaoImpl.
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
