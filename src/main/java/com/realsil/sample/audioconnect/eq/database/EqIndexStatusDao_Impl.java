// Room _Impl written by hand in the form Room's compiler gives it: this build runs no annotation
// processor (it would also generate again the _Impl files the first commit holds).

package com.realsil.sample.audioconnect.eq.database;



import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.EntityDeletionOrUpdateAdapter;

import androidx.room.EntityInsertionAdapter;

import androidx.room.RoomDatabase;

import androidx.room.RoomSQLiteQuery;

import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;

import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.lang.Class;

import java.util.ArrayList;

import java.util.Collections;

import java.util.List;

import java.util.concurrent.Callable;



public final class EqIndexStatusDao_Impl implements EqIndexStatusDao {

  private final RoomDatabase __db;



  private final EntityInsertionAdapter<EqIndexStatusEntity> __insertionAdapterOfEqIndexStatusEntity_REPLACE;

  private final EntityDeletionOrUpdateAdapter<EqIndexStatusEntity> __updateAdapterOfEqIndexStatusEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public EqIndexStatusDao_Impl(RoomDatabase __db) {

    this.__db = __db;

    this.__insertionAdapterOfEqIndexStatusEntity_REPLACE = new EntityInsertionAdapter<EqIndexStatusEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `eq_index_status_table` (`address`,`eq_state`,`supported_sample_rate`,`spk_eq_save_number`,`spk_normal_eq_entry_number`,`spk_normal_index_map`,`spk_eq_entry_index`,`spk_gaming_eq_entry_number`,`spk_gaming_index_map`,`spk_gaming_entry_index`,`spk_anc_eq_entry_number`,`spk_anc_eq_index_map`,`spk_anc_entry_index`,`mic_eq_save_number`,`mic_apt_eq_entry_number`,`mic_apt_eq_index_map`,`mic_apt_entry_index`,`sync_data`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EqIndexStatusEntity value) {
        if (value.getAddress() == null) { stmt.bindNull(1); } else { stmt.bindString(1, value.getAddress()); }
        stmt.bindLong(2, value.getEqState());
        stmt.bindLong(3, value.getSupportedSampleRate());
        stmt.bindLong(4, value.getSpkEqSaveNumber());
        stmt.bindLong(5, value.getEqEntryNumber());
        stmt.bindLong(6, value.getSpkNormalIndexMap());
        stmt.bindLong(7, value.getEqEntryIndex());
        stmt.bindLong(8, value.getGamingModeEqEntryNumber());
        stmt.bindLong(9, value.getSpkGamingIndexMap());
        stmt.bindLong(10, value.getGamingModeEqEntryIndex());
        stmt.bindLong(11, value.getSpkAncEqEntryNumber());
        stmt.bindLong(12, value.getSpkAncIndexMap());
        stmt.bindLong(13, value.getSpkAncEqEntryIndex());
        stmt.bindLong(14, value.getMicEqSaveNumber());
        stmt.bindLong(15, value.getMicAptModeEqEntryNumber());
        stmt.bindLong(16, value.getMicAptIndexMap());
        stmt.bindLong(17, value.getMicAptModeEqEntryIndex());
        stmt.bindLong(18, value.getSyncData());
      }
    };

    this.__updateAdapterOfEqIndexStatusEntity = new EntityDeletionOrUpdateAdapter<EqIndexStatusEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `eq_index_status_table` SET `address` = ?,`eq_state` = ?,`supported_sample_rate` = ?,`spk_eq_save_number` = ?,`spk_normal_eq_entry_number` = ?,`spk_normal_index_map` = ?,`spk_eq_entry_index` = ?,`spk_gaming_eq_entry_number` = ?,`spk_gaming_index_map` = ?,`spk_gaming_entry_index` = ?,`spk_anc_eq_entry_number` = ?,`spk_anc_eq_index_map` = ?,`spk_anc_entry_index` = ?,`mic_eq_save_number` = ?,`mic_apt_eq_entry_number` = ?,`mic_apt_eq_index_map` = ?,`mic_apt_entry_index` = ?,`sync_data` = ? WHERE `address` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EqIndexStatusEntity value) {
        if (value.getAddress() == null) { stmt.bindNull(1); } else { stmt.bindString(1, value.getAddress()); }
        stmt.bindLong(2, value.getEqState());
        stmt.bindLong(3, value.getSupportedSampleRate());
        stmt.bindLong(4, value.getSpkEqSaveNumber());
        stmt.bindLong(5, value.getEqEntryNumber());
        stmt.bindLong(6, value.getSpkNormalIndexMap());
        stmt.bindLong(7, value.getEqEntryIndex());
        stmt.bindLong(8, value.getGamingModeEqEntryNumber());
        stmt.bindLong(9, value.getSpkGamingIndexMap());
        stmt.bindLong(10, value.getGamingModeEqEntryIndex());
        stmt.bindLong(11, value.getSpkAncEqEntryNumber());
        stmt.bindLong(12, value.getSpkAncIndexMap());
        stmt.bindLong(13, value.getSpkAncEqEntryIndex());
        stmt.bindLong(14, value.getMicEqSaveNumber());
        stmt.bindLong(15, value.getMicAptModeEqEntryNumber());
        stmt.bindLong(16, value.getMicAptIndexMap());
        stmt.bindLong(17, value.getMicAptModeEqEntryIndex());
        stmt.bindLong(18, value.getSyncData());
        if (value.getAddress() == null) { stmt.bindNull(19); } else { stmt.bindString(19, value.getAddress()); }
      }
    };

    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM eq_index_status_table";
      }
    };

  }

  @Override
  public void insert(EqIndexStatusEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEqIndexStatusEntity_REPLACE.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(EqIndexStatusEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfEqIndexStatusEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();

    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<EqIndexStatusEntity> getEqIndexs() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM eq_index_status_table", 0);

    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfEqState = CursorUtil.getColumnIndexOrThrow(_cursor, "eq_state");
      final int _cursorIndexOfSupportedSampleRate = CursorUtil.getColumnIndexOrThrow(_cursor, "supported_sample_rate");
      final int _cursorIndexOfSpkEqSaveNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "spk_eq_save_number");
      final int _cursorIndexOfEqEntryNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "spk_normal_eq_entry_number");
      final int _cursorIndexOfSpkNormalIndexMap = CursorUtil.getColumnIndexOrThrow(_cursor, "spk_normal_index_map");
      final int _cursorIndexOfEqEntryIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "spk_eq_entry_index");
      final int _cursorIndexOfGamingModeEqEntryNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "spk_gaming_eq_entry_number");
      final int _cursorIndexOfSpkGamingIndexMap = CursorUtil.getColumnIndexOrThrow(_cursor, "spk_gaming_index_map");
      final int _cursorIndexOfGamingModeEqEntryIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "spk_gaming_entry_index");
      final int _cursorIndexOfSpkAncEqEntryNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "spk_anc_eq_entry_number");
      final int _cursorIndexOfSpkAncIndexMap = CursorUtil.getColumnIndexOrThrow(_cursor, "spk_anc_eq_index_map");
      final int _cursorIndexOfSpkAncEqEntryIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "spk_anc_entry_index");
      final int _cursorIndexOfMicEqSaveNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mic_eq_save_number");
      final int _cursorIndexOfMicAptModeEqEntryNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mic_apt_eq_entry_number");
      final int _cursorIndexOfMicAptIndexMap = CursorUtil.getColumnIndexOrThrow(_cursor, "mic_apt_eq_index_map");
      final int _cursorIndexOfMicAptModeEqEntryIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "mic_apt_entry_index");
      final int _cursorIndexOfSyncData = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_data");
      final List<EqIndexStatusEntity> _result = new ArrayList<EqIndexStatusEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EqIndexStatusEntity _item;
        final String _tmpAddress = _cursor.isNull(_cursorIndexOfAddress) ? null : _cursor.getString(_cursorIndexOfAddress);
        final byte _tmpEqState = (byte) _cursor.getShort(_cursorIndexOfEqState);
        final int _tmpSupportedSampleRate = _cursor.getInt(_cursorIndexOfSupportedSampleRate);
        final int _tmpSpkEqSaveNumber = _cursor.getInt(_cursorIndexOfSpkEqSaveNumber);
        final int _tmpEqEntryNumber = _cursor.getInt(_cursorIndexOfEqEntryNumber);
        final int _tmpSpkNormalIndexMap = _cursor.getInt(_cursorIndexOfSpkNormalIndexMap);
        final int _tmpEqEntryIndex = _cursor.getInt(_cursorIndexOfEqEntryIndex);
        final int _tmpGamingModeEqEntryNumber = _cursor.getInt(_cursorIndexOfGamingModeEqEntryNumber);
        final int _tmpSpkGamingIndexMap = _cursor.getInt(_cursorIndexOfSpkGamingIndexMap);
        final int _tmpGamingModeEqEntryIndex = _cursor.getInt(_cursorIndexOfGamingModeEqEntryIndex);
        final int _tmpSpkAncEqEntryNumber = _cursor.getInt(_cursorIndexOfSpkAncEqEntryNumber);
        final int _tmpSpkAncIndexMap = _cursor.getInt(_cursorIndexOfSpkAncIndexMap);
        final int _tmpSpkAncEqEntryIndex = _cursor.getInt(_cursorIndexOfSpkAncEqEntryIndex);
        final int _tmpMicEqSaveNumber = _cursor.getInt(_cursorIndexOfMicEqSaveNumber);
        final int _tmpMicAptModeEqEntryNumber = _cursor.getInt(_cursorIndexOfMicAptModeEqEntryNumber);
        final int _tmpMicAptIndexMap = _cursor.getInt(_cursorIndexOfMicAptIndexMap);
        final int _tmpMicAptModeEqEntryIndex = _cursor.getInt(_cursorIndexOfMicAptModeEqEntryIndex);
        final int _tmpSyncData = _cursor.getInt(_cursorIndexOfSyncData);
        _item = new EqIndexStatusEntity(_tmpAddress, _tmpEqState, _tmpSupportedSampleRate, _tmpSpkEqSaveNumber, _tmpEqEntryNumber, _tmpSpkNormalIndexMap, _tmpEqEntryIndex, _tmpGamingModeEqEntryNumber, _tmpSpkGamingIndexMap, _tmpGamingModeEqEntryIndex, _tmpSpkAncEqEntryNumber, _tmpSpkAncIndexMap, _tmpSpkAncEqEntryIndex, _tmpMicEqSaveNumber, _tmpMicAptModeEqEntryNumber, _tmpMicAptIndexMap, _tmpMicAptModeEqEntryIndex, _tmpSyncData);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EqIndexStatusEntity getEqIndex(String address) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM eq_index_status_table WHERE address = ?", 1);
    if (address == null) { _statement.bindNull(1); } else { _statement.bindString(1, address); }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfEqState = CursorUtil.getColumnIndexOrThrow(_cursor, "eq_state");
      final int _cursorIndexOfSupportedSampleRate = CursorUtil.getColumnIndexOrThrow(_cursor, "supported_sample_rate");
      final int _cursorIndexOfSpkEqSaveNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "spk_eq_save_number");
      final int _cursorIndexOfEqEntryNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "spk_normal_eq_entry_number");
      final int _cursorIndexOfSpkNormalIndexMap = CursorUtil.getColumnIndexOrThrow(_cursor, "spk_normal_index_map");
      final int _cursorIndexOfEqEntryIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "spk_eq_entry_index");
      final int _cursorIndexOfGamingModeEqEntryNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "spk_gaming_eq_entry_number");
      final int _cursorIndexOfSpkGamingIndexMap = CursorUtil.getColumnIndexOrThrow(_cursor, "spk_gaming_index_map");
      final int _cursorIndexOfGamingModeEqEntryIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "spk_gaming_entry_index");
      final int _cursorIndexOfSpkAncEqEntryNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "spk_anc_eq_entry_number");
      final int _cursorIndexOfSpkAncIndexMap = CursorUtil.getColumnIndexOrThrow(_cursor, "spk_anc_eq_index_map");
      final int _cursorIndexOfSpkAncEqEntryIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "spk_anc_entry_index");
      final int _cursorIndexOfMicEqSaveNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mic_eq_save_number");
      final int _cursorIndexOfMicAptModeEqEntryNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mic_apt_eq_entry_number");
      final int _cursorIndexOfMicAptIndexMap = CursorUtil.getColumnIndexOrThrow(_cursor, "mic_apt_eq_index_map");
      final int _cursorIndexOfMicAptModeEqEntryIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "mic_apt_entry_index");
      final int _cursorIndexOfSyncData = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_data");
      EqIndexStatusEntity _result = null;
      if (_cursor.moveToNext()) {
        final EqIndexStatusEntity _item;
        final String _tmpAddress = _cursor.isNull(_cursorIndexOfAddress) ? null : _cursor.getString(_cursorIndexOfAddress);
        final byte _tmpEqState = (byte) _cursor.getShort(_cursorIndexOfEqState);
        final int _tmpSupportedSampleRate = _cursor.getInt(_cursorIndexOfSupportedSampleRate);
        final int _tmpSpkEqSaveNumber = _cursor.getInt(_cursorIndexOfSpkEqSaveNumber);
        final int _tmpEqEntryNumber = _cursor.getInt(_cursorIndexOfEqEntryNumber);
        final int _tmpSpkNormalIndexMap = _cursor.getInt(_cursorIndexOfSpkNormalIndexMap);
        final int _tmpEqEntryIndex = _cursor.getInt(_cursorIndexOfEqEntryIndex);
        final int _tmpGamingModeEqEntryNumber = _cursor.getInt(_cursorIndexOfGamingModeEqEntryNumber);
        final int _tmpSpkGamingIndexMap = _cursor.getInt(_cursorIndexOfSpkGamingIndexMap);
        final int _tmpGamingModeEqEntryIndex = _cursor.getInt(_cursorIndexOfGamingModeEqEntryIndex);
        final int _tmpSpkAncEqEntryNumber = _cursor.getInt(_cursorIndexOfSpkAncEqEntryNumber);
        final int _tmpSpkAncIndexMap = _cursor.getInt(_cursorIndexOfSpkAncIndexMap);
        final int _tmpSpkAncEqEntryIndex = _cursor.getInt(_cursorIndexOfSpkAncEqEntryIndex);
        final int _tmpMicEqSaveNumber = _cursor.getInt(_cursorIndexOfMicEqSaveNumber);
        final int _tmpMicAptModeEqEntryNumber = _cursor.getInt(_cursorIndexOfMicAptModeEqEntryNumber);
        final int _tmpMicAptIndexMap = _cursor.getInt(_cursorIndexOfMicAptIndexMap);
        final int _tmpMicAptModeEqEntryIndex = _cursor.getInt(_cursorIndexOfMicAptModeEqEntryIndex);
        final int _tmpSyncData = _cursor.getInt(_cursorIndexOfSyncData);
        _item = new EqIndexStatusEntity(_tmpAddress, _tmpEqState, _tmpSupportedSampleRate, _tmpSpkEqSaveNumber, _tmpEqEntryNumber, _tmpSpkNormalIndexMap, _tmpEqEntryIndex, _tmpGamingModeEqEntryNumber, _tmpSpkGamingIndexMap, _tmpGamingModeEqEntryIndex, _tmpSpkAncEqEntryNumber, _tmpSpkAncIndexMap, _tmpSpkAncEqEntryIndex, _tmpMicEqSaveNumber, _tmpMicAptModeEqEntryNumber, _tmpMicAptIndexMap, _tmpMicAptModeEqEntryIndex, _tmpSyncData);
        _result = _item;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}