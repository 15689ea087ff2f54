/*
 * Room's concrete BtMapDatabase. createOpenHelper gives the SQLite open helper a callback that
 * creates the single BtMapDb table, validates its schema on open and forwards lifecycle events to
 * registered callbacks. createInvalidationTracker watches that table, clearAllTables empties it,
 * and getMapDao hands out one lazily built DAO.
 */
package com.telrotra.contro.gearphone.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class BtMapDatabase_Impl extends BtMapDatabase {
  /**
   * volatile so that a DAO published under the lock is seen fully built by threads that read it
   * without the lock.
   */
  private volatile BtMapDao _btMapDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 matches the @Database version; the two hash strings are checked against
    // the one stored in the file to tell whether the schema changed.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Creates the table, then the master table, then stores the identity hash there so later
        // opens can check it; IF NOT EXISTS keeps this harmless on an existing file.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BtMapDb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lont` REAL NOT NULL, `lat` REAL NOT NULL, `btName` TEXT, `btMac` TEXT, `times` INTEGER NOT NULL, `mapAddress` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '522caadd5a5d9bafdb345b800930012a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `BtMapDb`");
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
        // mDatabase is set and the invalidation tracker started before user callbacks run, so they
        // see a ready database.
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
        // FTS sync triggers are dropped before any migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape: seven columns, where id alone has primary-key position 1, lont, lat and
        // times are NOT NULL, and the three text columns allow null.
        final HashMap<String, TableInfo.Column> _columnsBtMapDb = new HashMap<String, TableInfo.Column>(7);
        _columnsBtMapDb.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBtMapDb.put("lont", new TableInfo.Column("lont", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBtMapDb.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBtMapDb.put("btName", new TableInfo.Column("btName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBtMapDb.put("btMac", new TableInfo.Column("btMac", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBtMapDb.put("times", new TableInfo.Column("times", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBtMapDb.put("mapAddress", new TableInfo.Column("mapAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBtMapDb = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBtMapDb = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBtMapDb = new TableInfo("BtMapDb", _columnsBtMapDb, _foreignKeysBtMapDb, _indicesBtMapDb);
        final TableInfo _existingBtMapDb = TableInfo.read(_db, "BtMapDb");
        // If the table on disk differs in any column, key or index, the result is false with both
        // shapes in the message, and Room fails the open with it.
        if (! _infoBtMapDb.equals(_existingBtMapDb)) {
          return new RoomOpenHelper.ValidationResult(false, "BtMapDb(com.telrotra.contro.gearphone.db.BtMapDb).\n"
                  + " Expected:\n" + _infoBtMapDb + "\n"
                  + " Found:\n" + _existingBtMapDb);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "522caadd5a5d9bafdb345b800930012a", "17487a61119aef09ac8b6721bf440c8f");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow or view tables, so only BtMapDb is watched for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "BtMapDb");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, even though this database allows main-thread queries elsewhere.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `BtMapDb`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete commits, a full WAL checkpoint moves it into the main file; VACUUM then
      // shrinks the file, but only when no outer transaction is still open, since SQLite refuses
      // VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public BtMapDao getMapDao() {
    // Double-checked: the lock is taken only while the DAO is still null, and the second check
    // stops two racing threads from building two.
    if (_btMapDao != null) {
      return _btMapDao;
    } else {
      synchronized(this) {
        if(_btMapDao == null) {
          _btMapDao = new BtMapDao_Impl(this);
        }
        return _btMapDao;
      }
    }
  }
}
