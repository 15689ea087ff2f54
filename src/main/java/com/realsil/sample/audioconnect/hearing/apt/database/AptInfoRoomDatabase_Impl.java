/*
 * Builds the SQLite open helper for a database holding only apt_table, at schema version 1. On
 * first creation it makes apt_table plus Room's master table and stores the identity string. On
 * open it records the database, starts invalidation tracking and forwards the event to registered
 * callbacks. Validation compares the live apt_table with the expected columns. aptInfoDao lazily
 * creates one shared DAO, and clearAllTables empties the table and compacts the file.
 */
package com.realsil.sample.audioconnect.hearing.apt.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database with the single apt_table table at schema version 1.
 */
public final class AptInfoRoomDatabase_Impl extends AptInfoRoomDatabase {
  /**
   * volatile lets the double-checked locking in aptInfoDao publish a fully built DAO to other
   * threads.
   */
  private volatile AptInfoDao _aptInfoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 is the schema version, and the first string passed after the delegate is the same
    // identity string written into room_master_table during creation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column defaults only apply to inserts that omit a column; the DAO's insert always binds
        // all six.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `apt_table` (`address` TEXT NOT NULL, `scenario_group_num` INTEGER NOT NULL DEFAULT 0, `scenario_group_info` TEXT NOT NULL DEFAULT '', `active_scenario_group_index` INTEGER NOT NULL DEFAULT 15, `active_scenario_group_num` INTEGER NOT NULL DEFAULT 0, `active_scenario_group_info` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`address`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps a single identity row however often creation
        // runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '69b8bf93699c102f8ecb87de430dfa90')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only apt_table is dropped before the registered callbacks are told of the destructive
        // migration.
        _db.execSQL("DROP TABLE IF EXISTS `apt_table`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker is initialised and callbacks run, so both work on
        // the opened database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each column lists its name, type, NOT NULL flag, primary-key position (1 for address, 0
        // otherwise) and default text. These must match the CREATE TABLE statement in
        // createAllTables, or validation fails.
        final HashMap<String, TableInfo.Column> _columnsAptInfoTable = new HashMap<String, TableInfo.Column>(6);
        _columnsAptInfoTable.put("address", new TableInfo.Column("address", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAptInfoTable.put("scenario_group_num", new TableInfo.Column("scenario_group_num", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsAptInfoTable.put("scenario_group_info", new TableInfo.Column("scenario_group_info", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsAptInfoTable.put("active_scenario_group_index", new TableInfo.Column("active_scenario_group_index", "INTEGER", true, 0, "15", TableInfo.CREATED_FROM_ENTITY));
        _columnsAptInfoTable.put("active_scenario_group_num", new TableInfo.Column("active_scenario_group_num", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsAptInfoTable.put("active_scenario_group_info", new TableInfo.Column("active_scenario_group_info", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAptInfoTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAptInfoTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAptInfoTable = new TableInfo("apt_table", _columnsAptInfoTable, _foreignKeysAptInfoTable, _indicesAptInfoTable);
        final TableInfo _existingAptInfoTable = TableInfo.read(_db, "apt_table");
        // TableInfo equality compares columns, foreign keys and indices. Any difference, such as a
        // changed default, fails the open with an expected-versus-found message.
        if (!_infoAptInfoTable.equals(_existingAptInfoTable)) {
          return new RoomOpenHelper.ValidationResult(false, "apt_table(com.realsil.sample.audioconnect.hearing.apt.database.AptInfoEntity).\n"
                  + " Expected:\n" + _infoAptInfoTable + "\n"
                  + " Found:\n" + _existingAptInfoTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "69b8bf93699c102f8ecb87de430dfa90", "7dae8fc90f07210a20833da82a548f79");
    // The file name comes from configuration.name, and the RoomOpenHelper callback drives create,
    // open, migrate and validate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so the tracker watches apt_table alone.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "apt_table");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `apt_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, the WAL checkpoint flushes the deletion into the main file.
      // VACUUM runs only when no transaction is still open, since SQLite refuses VACUUM inside
      // one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO needs no type converters, so its entry maps to an empty list.
    _typeConvertersMap.put(AptInfoDao.class, AptInfoDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public AptInfoDao aptInfoDao() {
    // The fast path skips the lock once the DAO exists. The check inside synchronized stops two
    // racing threads from each creating an instance.
    if (_aptInfoDao != null) {
      return _aptInfoDao;
    } else {
      synchronized(this) {
        if(_aptInfoDao == null) {
          _aptInfoDao = new AptInfoDao_Impl(this);
        }
        return _aptInfoDao;
      }
    }
  }
}
