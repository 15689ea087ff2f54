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



public final class KeyMapDao_Impl implements KeyMapDao {

  private final RoomDatabase __db;



  private final EntityInsertionAdapter<KeyMap> __insertionAdapterOfKeyMap_REPLACE;

  private final EntityDeletionOrUpdateAdapter<KeyMap> __updateAdapterOfKeyMap;

  public KeyMapDao_Impl(RoomDatabase __db) {

    this.__db = __db;

    this.__insertionAdapterOfKeyMap_REPLACE = new EntityInsertionAdapter<KeyMap>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `KeyMap` (`address`,`rws`,`bud`,`scenario`,`clickType`,`mmi`,`description`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KeyMap value) {
        if (value.getAddress() == null) { stmt.bindNull(1); } else { stmt.bindString(1, value.getAddress()); }
        stmt.bindLong(2, value.getRws() ? 1 : 0);
        stmt.bindLong(3, value.getBud());
        stmt.bindLong(4, value.getScenario());
        stmt.bindLong(5, value.getClickType());
        stmt.bindLong(6, value.getMmi());
        if (value.getDescription() == null) { stmt.bindNull(7); } else { stmt.bindString(7, value.getDescription()); }
      }
    };

    this.__updateAdapterOfKeyMap = new EntityDeletionOrUpdateAdapter<KeyMap>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `KeyMap` SET `address` = ?,`rws` = ?,`bud` = ?,`scenario` = ?,`clickType` = ?,`mmi` = ?,`description` = ? WHERE `address` = ? AND `rws` = ? AND `bud` = ? AND `scenario` = ? AND `clickType` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KeyMap value) {
        if (value.getAddress() == null) { stmt.bindNull(1); } else { stmt.bindString(1, value.getAddress()); }
        stmt.bindLong(2, value.getRws() ? 1 : 0);
        stmt.bindLong(3, value.getBud());
        stmt.bindLong(4, value.getScenario());
        stmt.bindLong(5, value.getClickType());
        stmt.bindLong(6, value.getMmi());
        if (value.getDescription() == null) { stmt.bindNull(7); } else { stmt.bindString(7, value.getDescription()); }
        if (value.getAddress() == null) { stmt.bindNull(8); } else { stmt.bindString(8, value.getAddress()); }
        stmt.bindLong(9, value.getRws() ? 1 : 0);
        stmt.bindLong(10, value.getBud());
        stmt.bindLong(11, value.getScenario());
        stmt.bindLong(12, value.getClickType());
      }
    };

  }

  @Override
  public LiveData<List<KeyMap>> getKeyMapsLive(String address, byte scenario, byte bud) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM KeyMap WHERE address = ? AND scenario = ? AND bud = ?", 3);
    if (address == null) { _statement.bindNull(1); } else { _statement.bindString(1, address); }
    _statement.bindLong(2, scenario);
    _statement.bindLong(3, bud);
    return __db.getInvalidationTracker().createLiveData(new String[]{"KeyMap"}, false, new Callable<List<KeyMap>>() {
      @Override
      public List<KeyMap> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfRws = CursorUtil.getColumnIndexOrThrow(_cursor, "rws");
          final int _cursorIndexOfBud = CursorUtil.getColumnIndexOrThrow(_cursor, "bud");
          final int _cursorIndexOfScenario = CursorUtil.getColumnIndexOrThrow(_cursor, "scenario");
          final int _cursorIndexOfClickType = CursorUtil.getColumnIndexOrThrow(_cursor, "clickType");
          final int _cursorIndexOfMmi = CursorUtil.getColumnIndexOrThrow(_cursor, "mmi");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final List<KeyMap> _result = new ArrayList<KeyMap>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final KeyMap _item;
        final String _tmpAddress = _cursor.isNull(_cursorIndexOfAddress) ? null : _cursor.getString(_cursorIndexOfAddress);
        final boolean _tmpRws = _cursor.getInt(_cursorIndexOfRws) != 0;
        final byte _tmpBud = (byte) _cursor.getShort(_cursorIndexOfBud);
        final byte _tmpScenario = (byte) _cursor.getShort(_cursorIndexOfScenario);
        final byte _tmpClickType = (byte) _cursor.getShort(_cursorIndexOfClickType);
        final byte _tmpMmi = (byte) _cursor.getShort(_cursorIndexOfMmi);
        final String _tmpDescription = _cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription);
        _item = new KeyMap(_tmpAddress, _tmpRws, _tmpBud, _tmpScenario, _tmpClickType, _tmpMmi, _tmpDescription);
        _result.add(_item);
      }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public KeyMap getKeyMaps(String address, byte scenario, byte bud, int clickType) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM KeyMap WHERE address = ? AND scenario = ? AND bud = ? AND clickType = ?", 4);
    if (address == null) { _statement.bindNull(1); } else { _statement.bindString(1, address); }
    _statement.bindLong(2, scenario);
    _statement.bindLong(3, bud);
    _statement.bindLong(4, clickType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfRws = CursorUtil.getColumnIndexOrThrow(_cursor, "rws");
      final int _cursorIndexOfBud = CursorUtil.getColumnIndexOrThrow(_cursor, "bud");
      final int _cursorIndexOfScenario = CursorUtil.getColumnIndexOrThrow(_cursor, "scenario");
      final int _cursorIndexOfClickType = CursorUtil.getColumnIndexOrThrow(_cursor, "clickType");
      final int _cursorIndexOfMmi = CursorUtil.getColumnIndexOrThrow(_cursor, "mmi");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      KeyMap _result = null;
      if (_cursor.moveToNext()) {
        final KeyMap _item;
        final String _tmpAddress = _cursor.isNull(_cursorIndexOfAddress) ? null : _cursor.getString(_cursorIndexOfAddress);
        final boolean _tmpRws = _cursor.getInt(_cursorIndexOfRws) != 0;
        final byte _tmpBud = (byte) _cursor.getShort(_cursorIndexOfBud);
        final byte _tmpScenario = (byte) _cursor.getShort(_cursorIndexOfScenario);
        final byte _tmpClickType = (byte) _cursor.getShort(_cursorIndexOfClickType);
        final byte _tmpMmi = (byte) _cursor.getShort(_cursorIndexOfMmi);
        final String _tmpDescription = _cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription);
        _item = new KeyMap(_tmpAddress, _tmpRws, _tmpBud, _tmpScenario, _tmpClickType, _tmpMmi, _tmpDescription);
        _result = _item;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public KeyMap getKeyMap(String address, byte scenario, byte bud) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM KeyMap WHERE address = ? AND scenario = ? AND bud = ? LIMIT 1", 3);
    if (address == null) { _statement.bindNull(1); } else { _statement.bindString(1, address); }
    _statement.bindLong(2, scenario);
    _statement.bindLong(3, bud);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfRws = CursorUtil.getColumnIndexOrThrow(_cursor, "rws");
      final int _cursorIndexOfBud = CursorUtil.getColumnIndexOrThrow(_cursor, "bud");
      final int _cursorIndexOfScenario = CursorUtil.getColumnIndexOrThrow(_cursor, "scenario");
      final int _cursorIndexOfClickType = CursorUtil.getColumnIndexOrThrow(_cursor, "clickType");
      final int _cursorIndexOfMmi = CursorUtil.getColumnIndexOrThrow(_cursor, "mmi");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      KeyMap _result = null;
      if (_cursor.moveToNext()) {
        final KeyMap _item;
        final String _tmpAddress = _cursor.isNull(_cursorIndexOfAddress) ? null : _cursor.getString(_cursorIndexOfAddress);
        final boolean _tmpRws = _cursor.getInt(_cursorIndexOfRws) != 0;
        final byte _tmpBud = (byte) _cursor.getShort(_cursorIndexOfBud);
        final byte _tmpScenario = (byte) _cursor.getShort(_cursorIndexOfScenario);
        final byte _tmpClickType = (byte) _cursor.getShort(_cursorIndexOfClickType);
        final byte _tmpMmi = (byte) _cursor.getShort(_cursorIndexOfMmi);
        final String _tmpDescription = _cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription);
        _item = new KeyMap(_tmpAddress, _tmpRws, _tmpBud, _tmpScenario, _tmpClickType, _tmpMmi, _tmpDescription);
        _result = _item;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<KeyMap> getKeyMaps(String address) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM KeyMap WHERE address = ?", 1);
    if (address == null) { _statement.bindNull(1); } else { _statement.bindString(1, address); }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfRws = CursorUtil.getColumnIndexOrThrow(_cursor, "rws");
      final int _cursorIndexOfBud = CursorUtil.getColumnIndexOrThrow(_cursor, "bud");
      final int _cursorIndexOfScenario = CursorUtil.getColumnIndexOrThrow(_cursor, "scenario");
      final int _cursorIndexOfClickType = CursorUtil.getColumnIndexOrThrow(_cursor, "clickType");
      final int _cursorIndexOfMmi = CursorUtil.getColumnIndexOrThrow(_cursor, "mmi");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final List<KeyMap> _result = new ArrayList<KeyMap>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final KeyMap _item;
        final String _tmpAddress = _cursor.isNull(_cursorIndexOfAddress) ? null : _cursor.getString(_cursorIndexOfAddress);
        final boolean _tmpRws = _cursor.getInt(_cursorIndexOfRws) != 0;
        final byte _tmpBud = (byte) _cursor.getShort(_cursorIndexOfBud);
        final byte _tmpScenario = (byte) _cursor.getShort(_cursorIndexOfScenario);
        final byte _tmpClickType = (byte) _cursor.getShort(_cursorIndexOfClickType);
        final byte _tmpMmi = (byte) _cursor.getShort(_cursorIndexOfMmi);
        final String _tmpDescription = _cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription);
        _item = new KeyMap(_tmpAddress, _tmpRws, _tmpBud, _tmpScenario, _tmpClickType, _tmpMmi, _tmpDescription);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<KeyMap> getKeyMaps(String address, boolean rws) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM KeyMap WHERE address = ? AND rws = ?", 2);
    if (address == null) { _statement.bindNull(1); } else { _statement.bindString(1, address); }
    _statement.bindLong(2, rws ? 1 : 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfRws = CursorUtil.getColumnIndexOrThrow(_cursor, "rws");
      final int _cursorIndexOfBud = CursorUtil.getColumnIndexOrThrow(_cursor, "bud");
      final int _cursorIndexOfScenario = CursorUtil.getColumnIndexOrThrow(_cursor, "scenario");
      final int _cursorIndexOfClickType = CursorUtil.getColumnIndexOrThrow(_cursor, "clickType");
      final int _cursorIndexOfMmi = CursorUtil.getColumnIndexOrThrow(_cursor, "mmi");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final List<KeyMap> _result = new ArrayList<KeyMap>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final KeyMap _item;
        final String _tmpAddress = _cursor.isNull(_cursorIndexOfAddress) ? null : _cursor.getString(_cursorIndexOfAddress);
        final boolean _tmpRws = _cursor.getInt(_cursorIndexOfRws) != 0;
        final byte _tmpBud = (byte) _cursor.getShort(_cursorIndexOfBud);
        final byte _tmpScenario = (byte) _cursor.getShort(_cursorIndexOfScenario);
        final byte _tmpClickType = (byte) _cursor.getShort(_cursorIndexOfClickType);
        final byte _tmpMmi = (byte) _cursor.getShort(_cursorIndexOfMmi);
        final String _tmpDescription = _cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription);
        _item = new KeyMap(_tmpAddress, _tmpRws, _tmpBud, _tmpScenario, _tmpClickType, _tmpMmi, _tmpDescription);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<KeyMap> getKeyMaps(String address, boolean rws, byte scenario, byte bud) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM KeyMap WHERE address = ? AND rws = ? AND scenario = ? AND bud = ?", 4);
    if (address == null) { _statement.bindNull(1); } else { _statement.bindString(1, address); }
    _statement.bindLong(2, rws ? 1 : 0);
    _statement.bindLong(3, scenario);
    _statement.bindLong(4, bud);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfRws = CursorUtil.getColumnIndexOrThrow(_cursor, "rws");
      final int _cursorIndexOfBud = CursorUtil.getColumnIndexOrThrow(_cursor, "bud");
      final int _cursorIndexOfScenario = CursorUtil.getColumnIndexOrThrow(_cursor, "scenario");
      final int _cursorIndexOfClickType = CursorUtil.getColumnIndexOrThrow(_cursor, "clickType");
      final int _cursorIndexOfMmi = CursorUtil.getColumnIndexOrThrow(_cursor, "mmi");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final List<KeyMap> _result = new ArrayList<KeyMap>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final KeyMap _item;
        final String _tmpAddress = _cursor.isNull(_cursorIndexOfAddress) ? null : _cursor.getString(_cursorIndexOfAddress);
        final boolean _tmpRws = _cursor.getInt(_cursorIndexOfRws) != 0;
        final byte _tmpBud = (byte) _cursor.getShort(_cursorIndexOfBud);
        final byte _tmpScenario = (byte) _cursor.getShort(_cursorIndexOfScenario);
        final byte _tmpClickType = (byte) _cursor.getShort(_cursorIndexOfClickType);
        final byte _tmpMmi = (byte) _cursor.getShort(_cursorIndexOfMmi);
        final String _tmpDescription = _cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription);
        _item = new KeyMap(_tmpAddress, _tmpRws, _tmpBud, _tmpScenario, _tmpClickType, _tmpMmi, _tmpDescription);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(KeyMap key) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfKeyMap_REPLACE.insert(key);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(KeyMap key) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfKeyMap.handle(key);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM KeyMap");

    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      closeStatement(_stmt);
    }
  }

  @Override
  public void deleteByAddress(String address) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM KeyMap WHERE address = ?");
    if (address == null) { _stmt.bindNull(1); } else { _stmt.bindString(1, address); }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      closeStatement(_stmt);
    }
  }

  @Override
  public void deleteAll(String address, boolean rws) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM KeyMap WHERE address = ? AND rws = ?");
    if (address == null) { _stmt.bindNull(1); } else { _stmt.bindString(1, address); }
    _stmt.bindLong(2, rws ? 1 : 0);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      closeStatement(_stmt);
    }
  }

  private static void closeStatement(SupportSQLiteStatement stmt) {
    try {
      stmt.close();
    } catch (IOException ignored) {
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}