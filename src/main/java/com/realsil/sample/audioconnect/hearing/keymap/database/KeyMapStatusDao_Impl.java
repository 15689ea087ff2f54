// Room _Impl written by hand in the form Room's compiler gives it: this build runs no annotation
// processor (it would also generate again the _Impl files the first commit holds).

package com.realsil.sample.audioconnect.hearing.keymap.database;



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

import java.io.IOException;
import java.lang.Class;

import java.util.ArrayList;

import java.util.Collections;

import java.util.List;

import java.util.concurrent.Callable;



public final class KeyMapStatusDao_Impl implements KeyMapStatusDao {

  private final RoomDatabase __db;



  private final EntityInsertionAdapter<KeyMapStatus> __insertionAdapterOfKeyMapStatus_ABORT;

  private final EntityDeletionOrUpdateAdapter<KeyMapStatus> __updateAdapterOfKeyMapStatus;

  public KeyMapStatusDao_Impl(RoomDatabase __db) {

    this.__db = __db;

    this.__insertionAdapterOfKeyMapStatus_ABORT = new EntityInsertionAdapter<KeyMapStatus>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `KeyMapStatus` (`address`,`supportedCallStatus`,`supportedClickType`,`supportedMmi`,`keyMapSyncData`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KeyMapStatus value) {
        if (value.getAddress() == null) { stmt.bindNull(1); } else { stmt.bindString(1, value.getAddress()); }
        if (value.getSupportedCallStatus() == null) { stmt.bindNull(2); } else { stmt.bindBlob(2, value.getSupportedCallStatus()); }
        if (value.getSupportedClickType() == null) { stmt.bindNull(3); } else { stmt.bindBlob(3, value.getSupportedClickType()); }
        if (value.getSupportedMmi() == null) { stmt.bindNull(4); } else { stmt.bindBlob(4, value.getSupportedMmi()); }
        stmt.bindLong(5, value.getKeyMapSyncData());
      }
    };

    this.__updateAdapterOfKeyMapStatus = new EntityDeletionOrUpdateAdapter<KeyMapStatus>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `KeyMapStatus` SET `address` = ?,`supportedCallStatus` = ?,`supportedClickType` = ?,`supportedMmi` = ?,`keyMapSyncData` = ? WHERE `address` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KeyMapStatus value) {
        if (value.getAddress() == null) { stmt.bindNull(1); } else { stmt.bindString(1, value.getAddress()); }
        if (value.getSupportedCallStatus() == null) { stmt.bindNull(2); } else { stmt.bindBlob(2, value.getSupportedCallStatus()); }
        if (value.getSupportedClickType() == null) { stmt.bindNull(3); } else { stmt.bindBlob(3, value.getSupportedClickType()); }
        if (value.getSupportedMmi() == null) { stmt.bindNull(4); } else { stmt.bindBlob(4, value.getSupportedMmi()); }
        stmt.bindLong(5, value.getKeyMapSyncData());
        if (value.getAddress() == null) { stmt.bindNull(6); } else { stmt.bindString(6, value.getAddress()); }
      }
    };

  }

  @Override
  public List<KeyMapStatus> getKeyMapStatusList() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM KeyMapStatus", 0);

    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfSupportedCallStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "supportedCallStatus");
      final int _cursorIndexOfSupportedClickType = CursorUtil.getColumnIndexOrThrow(_cursor, "supportedClickType");
      final int _cursorIndexOfSupportedMmi = CursorUtil.getColumnIndexOrThrow(_cursor, "supportedMmi");
      final int _cursorIndexOfKeyMapSyncData = CursorUtil.getColumnIndexOrThrow(_cursor, "keyMapSyncData");
      final List<KeyMapStatus> _result = new ArrayList<KeyMapStatus>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final KeyMapStatus _item;
        final String _tmpAddress = _cursor.isNull(_cursorIndexOfAddress) ? null : _cursor.getString(_cursorIndexOfAddress);
        final byte[] _tmpSupportedCallStatus = _cursor.isNull(_cursorIndexOfSupportedCallStatus) ? null : _cursor.getBlob(_cursorIndexOfSupportedCallStatus);
        final byte[] _tmpSupportedClickType = _cursor.isNull(_cursorIndexOfSupportedClickType) ? null : _cursor.getBlob(_cursorIndexOfSupportedClickType);
        final byte[] _tmpSupportedMmi = _cursor.isNull(_cursorIndexOfSupportedMmi) ? null : _cursor.getBlob(_cursorIndexOfSupportedMmi);
        final int _tmpKeyMapSyncData = _cursor.getInt(_cursorIndexOfKeyMapSyncData);
        _item = new KeyMapStatus(_tmpAddress, _tmpSupportedCallStatus, _tmpSupportedClickType, _tmpSupportedMmi, _tmpKeyMapSyncData);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public KeyMapStatus getKeyMapStatus(String address) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM KeyMapStatus WHERE address=? LIMIT 1", 1);
    if (address == null) { _statement.bindNull(1); } else { _statement.bindString(1, address); }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfSupportedCallStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "supportedCallStatus");
      final int _cursorIndexOfSupportedClickType = CursorUtil.getColumnIndexOrThrow(_cursor, "supportedClickType");
      final int _cursorIndexOfSupportedMmi = CursorUtil.getColumnIndexOrThrow(_cursor, "supportedMmi");
      final int _cursorIndexOfKeyMapSyncData = CursorUtil.getColumnIndexOrThrow(_cursor, "keyMapSyncData");
      KeyMapStatus _result = null;
      if (_cursor.moveToNext()) {
        final KeyMapStatus _item;
        final String _tmpAddress = _cursor.isNull(_cursorIndexOfAddress) ? null : _cursor.getString(_cursorIndexOfAddress);
        final byte[] _tmpSupportedCallStatus = _cursor.isNull(_cursorIndexOfSupportedCallStatus) ? null : _cursor.getBlob(_cursorIndexOfSupportedCallStatus);
        final byte[] _tmpSupportedClickType = _cursor.isNull(_cursorIndexOfSupportedClickType) ? null : _cursor.getBlob(_cursorIndexOfSupportedClickType);
        final byte[] _tmpSupportedMmi = _cursor.isNull(_cursorIndexOfSupportedMmi) ? null : _cursor.getBlob(_cursorIndexOfSupportedMmi);
        final int _tmpKeyMapSyncData = _cursor.getInt(_cursorIndexOfKeyMapSyncData);
        _item = new KeyMapStatus(_tmpAddress, _tmpSupportedCallStatus, _tmpSupportedClickType, _tmpSupportedMmi, _tmpKeyMapSyncData);
        _result = _item;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(KeyMapStatus entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfKeyMapStatus_ABORT.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(KeyMapStatus entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfKeyMapStatus.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM KeyMapStatus");

    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      try { _stmt.close(); } catch (IOException ignored) { }
    }
  }

  @Override
  public void deleteByAddress(String address) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM KeyMapStatus where address=?");
    if (address == null) { _stmt.bindNull(1); } else { _stmt.bindString(1, address); }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      try { _stmt.close(); } catch (IOException ignored) { }
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}