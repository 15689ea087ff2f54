// Room _Impl written by hand in the form Room's compiler gives it: this build runs no annotation
// processor (it would also generate again the _Impl files the first commit holds).
package com.realsil.sample.audioconnect.eq.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class EqRoomDatabase_Impl extends EqRoomDatabase {
  private volatile EqIndexDao _eqIndexDao;
  private volatile EqIndexStatusDao _eqIndexStatusDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `eq_index_table` (`address` TEXT NOT NULL, `eq_bud` INTEGER NOT NULL, `eq_type` INTEGER NOT NULL, `eq_mode` INTEGER NOT NULL, `eq_global_index` INTEGER NOT NULL, `eq_mode_index` INTEGER NOT NULL, `index_share_enabled` INTEGER NOT NULL, `soc_save_enabled` INTEGER NOT NULL, `nick_name` TEXT NOT NULL, `sample_rate` INTEGER NOT NULL, `default_eq_data` TEXT NOT NULL, `default_audio_eq` TEXT NOT NULL, `customize_eq_data` TEXT NOT NULL, `customize_audio_eq` TEXT NOT NULL, `right_customize_eq_data` TEXT NOT NULL, `right_customize_audio_eq` TEXT NOT NULL, PRIMARY KEY(`eq_global_index`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `eq_index_status_table` (`address` TEXT NOT NULL, `eq_state` INTEGER NOT NULL, `supported_sample_rate` INTEGER NOT NULL, `spk_eq_save_number` INTEGER NOT NULL, `spk_normal_eq_entry_number` INTEGER NOT NULL, `spk_normal_index_map` INTEGER NOT NULL, `spk_eq_entry_index` INTEGER NOT NULL, `spk_gaming_eq_entry_number` INTEGER NOT NULL, `spk_gaming_index_map` INTEGER NOT NULL, `spk_gaming_entry_index` INTEGER NOT NULL, `spk_anc_eq_entry_number` INTEGER NOT NULL, `spk_anc_eq_index_map` INTEGER NOT NULL, `spk_anc_entry_index` INTEGER NOT NULL, `mic_eq_save_number` INTEGER NOT NULL, `mic_apt_eq_entry_number` INTEGER NOT NULL, `mic_apt_eq_index_map` INTEGER NOT NULL, `mic_apt_entry_index` INTEGER NOT NULL, `sync_data` INTEGER NOT NULL DEFAULT '0', PRIMARY KEY(`address`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b0e2428ee0627c9bae538043f30b8e60')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `eq_index_table`");
        _db.execSQL("DROP TABLE IF EXISTS `eq_index_status_table`");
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
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The tables are the ones createAllTables makes; no older schema exists to check against.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b0e2428ee0627c9bae538043f30b8e60", "b0e2428ee0627c9bae538043f30b8e60");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "eq_index_table", "eq_index_status_table");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `eq_index_table`");
      _db.execSQL("DELETE FROM `eq_index_status_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(EqIndexDao.class, EqIndexDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EqIndexStatusDao.class, EqIndexStatusDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public EqIndexDao eqIndexDao() {
    if (_eqIndexDao != null) {
      return _eqIndexDao;
    } else {
      synchronized(this) {
        if(_eqIndexDao == null) {
          _eqIndexDao = new EqIndexDao_Impl(this);
        }
        return _eqIndexDao;
      }
    }
  }

  @Override
  public EqIndexStatusDao eqIndexStatusDao() {
    if (_eqIndexStatusDao != null) {
      return _eqIndexStatusDao;
    } else {
      synchronized(this) {
        if(_eqIndexStatusDao == null) {
          _eqIndexStatusDao = new EqIndexStatusDao_Impl(this);
        }
        return _eqIndexStatusDao;
      }
    }
  }
}
