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

import java.io.IOException;

import java.lang.Class;

import java.util.ArrayList;

import java.util.Collections;

import java.util.List;

import java.util.concurrent.Callable;



public final class EqIndexDao_Impl implements EqIndexDao {

  private final RoomDatabase __db;



  private final EntityInsertionAdapter<EqIndexEntity> __insertionAdapterOfEqIndexEntity_REPLACE;

  private final EntityDeletionOrUpdateAdapter<EqIndexEntity> __updateAdapterOfEqIndexEntity;

  public EqIndexDao_Impl(RoomDatabase __db) {

    this.__db = __db;

    this.__insertionAdapterOfEqIndexEntity_REPLACE = new EntityInsertionAdapter<EqIndexEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `eq_index_table` (`address`,`eq_bud`,`eq_type`,`eq_mode`,`eq_global_index`,`eq_mode_index`,`index_share_enabled`,`soc_save_enabled`,`nick_name`,`sample_rate`,`default_eq_data`,`default_audio_eq`,`customize_eq_data`,`customize_audio_eq`,`right_customize_eq_data`,`right_customize_audio_eq`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EqIndexEntity value) {
        if (value.getAddress() == null) { stmt.bindNull(1); } else { stmt.bindString(1, value.getAddress()); }
        stmt.bindLong(2, value.getEqBud());
        stmt.bindLong(3, value.getEqType());
        stmt.bindLong(4, value.getEqMode());
        stmt.bindLong(5, value.getEqGlobalIndex());
        stmt.bindLong(6, value.getEqModeIndex());
        stmt.bindLong(7, value.getIndexShareEnabled() ? 1 : 0);
        stmt.bindLong(8, value.getSocSaveEnabled() ? 1 : 0);
        if (value.getNickName() == null) { stmt.bindNull(9); } else { stmt.bindString(9, value.getNickName()); }
        stmt.bindLong(10, value.getSampleRate());
        if (value.getDefaultEqData() == null) { stmt.bindNull(11); } else { stmt.bindString(11, value.getDefaultEqData()); }
        if (value.getDefaultAudioEq() == null) { stmt.bindNull(12); } else { stmt.bindString(12, value.getDefaultAudioEq()); }
        if (value.getCustomizeEqData() == null) { stmt.bindNull(13); } else { stmt.bindString(13, value.getCustomizeEqData()); }
        if (value.getCustomizeAudioEq() == null) { stmt.bindNull(14); } else { stmt.bindString(14, value.getCustomizeAudioEq()); }
        if (value.getRightCustomizeEqData() == null) { stmt.bindNull(15); } else { stmt.bindString(15, value.getRightCustomizeEqData()); }
        if (value.getRightCustomizeAudioEq() == null) { stmt.bindNull(16); } else { stmt.bindString(16, value.getRightCustomizeAudioEq()); }
      }
    };

    this.__updateAdapterOfEqIndexEntity = new EntityDeletionOrUpdateAdapter<EqIndexEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `eq_index_table` SET `address` = ?,`eq_bud` = ?,`eq_type` = ?,`eq_mode` = ?,`eq_global_index` = ?,`eq_mode_index` = ?,`index_share_enabled` = ?,`soc_save_enabled` = ?,`nick_name` = ?,`sample_rate` = ?,`default_eq_data` = ?,`default_audio_eq` = ?,`customize_eq_data` = ?,`customize_audio_eq` = ?,`right_customize_eq_data` = ?,`right_customize_audio_eq` = ? WHERE `eq_global_index` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EqIndexEntity value) {
        if (value.getAddress() == null) { stmt.bindNull(1); } else { stmt.bindString(1, value.getAddress()); }
        stmt.bindLong(2, value.getEqBud());
        stmt.bindLong(3, value.getEqType());
        stmt.bindLong(4, value.getEqMode());
        stmt.bindLong(5, value.getEqGlobalIndex());
        stmt.bindLong(6, value.getEqModeIndex());
        stmt.bindLong(7, value.getIndexShareEnabled() ? 1 : 0);
        stmt.bindLong(8, value.getSocSaveEnabled() ? 1 : 0);
        if (value.getNickName() == null) { stmt.bindNull(9); } else { stmt.bindString(9, value.getNickName()); }
        stmt.bindLong(10, value.getSampleRate());
        if (value.getDefaultEqData() == null) { stmt.bindNull(11); } else { stmt.bindString(11, value.getDefaultEqData()); }
        if (value.getDefaultAudioEq() == null) { stmt.bindNull(12); } else { stmt.bindString(12, value.getDefaultAudioEq()); }
        if (value.getCustomizeEqData() == null) { stmt.bindNull(13); } else { stmt.bindString(13, value.getCustomizeEqData()); }
        if (value.getCustomizeAudioEq() == null) { stmt.bindNull(14); } else { stmt.bindString(14, value.getCustomizeAudioEq()); }
        if (value.getRightCustomizeEqData() == null) { stmt.bindNull(15); } else { stmt.bindString(15, value.getRightCustomizeEqData()); }
        if (value.getRightCustomizeAudioEq() == null) { stmt.bindNull(16); } else { stmt.bindString(16, value.getRightCustomizeAudioEq()); }
        stmt.bindLong(17, value.getEqGlobalIndex());
      }
    };

  }

  @Override
  public List<EqIndexEntity> getGlobalEqIndex(String address, int eqType, int globalIndex) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM eq_index_table WHERE address = ? AND eq_global_index = ? AND eq_type = ?", 3);
    if (address == null) { _statement.bindNull(1); } else { _statement.bindString(1, address); }
    _statement.bindLong(2, globalIndex);
    _statement.bindLong(3, eqType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfEqBud = CursorUtil.getColumnIndexOrThrow(_cursor, "eq_bud");
      final int _cursorIndexOfEqType = CursorUtil.getColumnIndexOrThrow(_cursor, "eq_type");
      final int _cursorIndexOfEqMode = CursorUtil.getColumnIndexOrThrow(_cursor, "eq_mode");
      final int _cursorIndexOfEqGlobalIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "eq_global_index");
      final int _cursorIndexOfEqModeIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "eq_mode_index");
      final int _cursorIndexOfIndexShareEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "index_share_enabled");
      final int _cursorIndexOfSocSaveEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "soc_save_enabled");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nick_name");
      final int _cursorIndexOfSampleRate = CursorUtil.getColumnIndexOrThrow(_cursor, "sample_rate");
      final int _cursorIndexOfDefaultEqData = CursorUtil.getColumnIndexOrThrow(_cursor, "default_eq_data");
      final int _cursorIndexOfDefaultAudioEq = CursorUtil.getColumnIndexOrThrow(_cursor, "default_audio_eq");
      final int _cursorIndexOfCustomizeEqData = CursorUtil.getColumnIndexOrThrow(_cursor, "customize_eq_data");
      final int _cursorIndexOfCustomizeAudioEq = CursorUtil.getColumnIndexOrThrow(_cursor, "customize_audio_eq");
      final int _cursorIndexOfRightCustomizeEqData = CursorUtil.getColumnIndexOrThrow(_cursor, "right_customize_eq_data");
      final int _cursorIndexOfRightCustomizeAudioEq = CursorUtil.getColumnIndexOrThrow(_cursor, "right_customize_audio_eq");
      final List<EqIndexEntity> _result = new ArrayList<EqIndexEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EqIndexEntity _item;
        final String _tmpAddress = _cursor.isNull(_cursorIndexOfAddress) ? null : _cursor.getString(_cursorIndexOfAddress);
        final int _tmpEqBud = _cursor.getInt(_cursorIndexOfEqBud);
        final int _tmpEqType = _cursor.getInt(_cursorIndexOfEqType);
        final int _tmpEqMode = _cursor.getInt(_cursorIndexOfEqMode);
        final int _tmpEqGlobalIndex = _cursor.getInt(_cursorIndexOfEqGlobalIndex);
        final int _tmpEqModeIndex = _cursor.getInt(_cursorIndexOfEqModeIndex);
        final boolean _tmpIndexShareEnabled = _cursor.getInt(_cursorIndexOfIndexShareEnabled) != 0;
        final boolean _tmpSocSaveEnabled = _cursor.getInt(_cursorIndexOfSocSaveEnabled) != 0;
        final String _tmpNickName = _cursor.isNull(_cursorIndexOfNickName) ? null : _cursor.getString(_cursorIndexOfNickName);
        final byte _tmpSampleRate = (byte) _cursor.getShort(_cursorIndexOfSampleRate);
        final String _tmpDefaultEqData = _cursor.isNull(_cursorIndexOfDefaultEqData) ? null : _cursor.getString(_cursorIndexOfDefaultEqData);
        final String _tmpDefaultAudioEq = _cursor.isNull(_cursorIndexOfDefaultAudioEq) ? null : _cursor.getString(_cursorIndexOfDefaultAudioEq);
        final String _tmpCustomizeEqData = _cursor.isNull(_cursorIndexOfCustomizeEqData) ? null : _cursor.getString(_cursorIndexOfCustomizeEqData);
        final String _tmpCustomizeAudioEq = _cursor.isNull(_cursorIndexOfCustomizeAudioEq) ? null : _cursor.getString(_cursorIndexOfCustomizeAudioEq);
        final String _tmpRightCustomizeEqData = _cursor.isNull(_cursorIndexOfRightCustomizeEqData) ? null : _cursor.getString(_cursorIndexOfRightCustomizeEqData);
        final String _tmpRightCustomizeAudioEq = _cursor.isNull(_cursorIndexOfRightCustomizeAudioEq) ? null : _cursor.getString(_cursorIndexOfRightCustomizeAudioEq);
        _item = new EqIndexEntity(_tmpAddress, _tmpEqBud, _tmpEqType, _tmpEqMode, _tmpEqGlobalIndex, _tmpEqModeIndex, _tmpIndexShareEnabled, _tmpSocSaveEnabled, _tmpNickName, _tmpSampleRate, _tmpDefaultEqData, _tmpDefaultAudioEq, _tmpCustomizeEqData, _tmpCustomizeAudioEq, _tmpRightCustomizeEqData, _tmpRightCustomizeAudioEq);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EqIndexEntity getEqIndex(String address, int eqType, int index) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM eq_index_table WHERE address = ? AND eq_type = ? AND eq_mode_index = ?", 3);
    if (address == null) { _statement.bindNull(1); } else { _statement.bindString(1, address); }
    _statement.bindLong(2, eqType);
    _statement.bindLong(3, index);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfEqBud = CursorUtil.getColumnIndexOrThrow(_cursor, "eq_bud");
      final int _cursorIndexOfEqType = CursorUtil.getColumnIndexOrThrow(_cursor, "eq_type");
      final int _cursorIndexOfEqMode = CursorUtil.getColumnIndexOrThrow(_cursor, "eq_mode");
      final int _cursorIndexOfEqGlobalIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "eq_global_index");
      final int _cursorIndexOfEqModeIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "eq_mode_index");
      final int _cursorIndexOfIndexShareEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "index_share_enabled");
      final int _cursorIndexOfSocSaveEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "soc_save_enabled");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nick_name");
      final int _cursorIndexOfSampleRate = CursorUtil.getColumnIndexOrThrow(_cursor, "sample_rate");
      final int _cursorIndexOfDefaultEqData = CursorUtil.getColumnIndexOrThrow(_cursor, "default_eq_data");
      final int _cursorIndexOfDefaultAudioEq = CursorUtil.getColumnIndexOrThrow(_cursor, "default_audio_eq");
      final int _cursorIndexOfCustomizeEqData = CursorUtil.getColumnIndexOrThrow(_cursor, "customize_eq_data");
      final int _cursorIndexOfCustomizeAudioEq = CursorUtil.getColumnIndexOrThrow(_cursor, "customize_audio_eq");
      final int _cursorIndexOfRightCustomizeEqData = CursorUtil.getColumnIndexOrThrow(_cursor, "right_customize_eq_data");
      final int _cursorIndexOfRightCustomizeAudioEq = CursorUtil.getColumnIndexOrThrow(_cursor, "right_customize_audio_eq");
      EqIndexEntity _result = null;
      if (_cursor.moveToNext()) {
        final EqIndexEntity _item;
        final String _tmpAddress = _cursor.isNull(_cursorIndexOfAddress) ? null : _cursor.getString(_cursorIndexOfAddress);
        final int _tmpEqBud = _cursor.getInt(_cursorIndexOfEqBud);
        final int _tmpEqType = _cursor.getInt(_cursorIndexOfEqType);
        final int _tmpEqMode = _cursor.getInt(_cursorIndexOfEqMode);
        final int _tmpEqGlobalIndex = _cursor.getInt(_cursorIndexOfEqGlobalIndex);
        final int _tmpEqModeIndex = _cursor.getInt(_cursorIndexOfEqModeIndex);
        final boolean _tmpIndexShareEnabled = _cursor.getInt(_cursorIndexOfIndexShareEnabled) != 0;
        final boolean _tmpSocSaveEnabled = _cursor.getInt(_cursorIndexOfSocSaveEnabled) != 0;
        final String _tmpNickName = _cursor.isNull(_cursorIndexOfNickName) ? null : _cursor.getString(_cursorIndexOfNickName);
        final byte _tmpSampleRate = (byte) _cursor.getShort(_cursorIndexOfSampleRate);
        final String _tmpDefaultEqData = _cursor.isNull(_cursorIndexOfDefaultEqData) ? null : _cursor.getString(_cursorIndexOfDefaultEqData);
        final String _tmpDefaultAudioEq = _cursor.isNull(_cursorIndexOfDefaultAudioEq) ? null : _cursor.getString(_cursorIndexOfDefaultAudioEq);
        final String _tmpCustomizeEqData = _cursor.isNull(_cursorIndexOfCustomizeEqData) ? null : _cursor.getString(_cursorIndexOfCustomizeEqData);
        final String _tmpCustomizeAudioEq = _cursor.isNull(_cursorIndexOfCustomizeAudioEq) ? null : _cursor.getString(_cursorIndexOfCustomizeAudioEq);
        final String _tmpRightCustomizeEqData = _cursor.isNull(_cursorIndexOfRightCustomizeEqData) ? null : _cursor.getString(_cursorIndexOfRightCustomizeEqData);
        final String _tmpRightCustomizeAudioEq = _cursor.isNull(_cursorIndexOfRightCustomizeAudioEq) ? null : _cursor.getString(_cursorIndexOfRightCustomizeAudioEq);
        _item = new EqIndexEntity(_tmpAddress, _tmpEqBud, _tmpEqType, _tmpEqMode, _tmpEqGlobalIndex, _tmpEqModeIndex, _tmpIndexShareEnabled, _tmpSocSaveEnabled, _tmpNickName, _tmpSampleRate, _tmpDefaultEqData, _tmpDefaultAudioEq, _tmpCustomizeEqData, _tmpCustomizeAudioEq, _tmpRightCustomizeEqData, _tmpRightCustomizeAudioEq);
        _result = _item;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EqIndexEntity getEqIndex(String address, int eqType, int eqMode, int index) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM eq_index_table WHERE address = ? AND eq_type = ? AND eq_mode_index = ? AND eq_mode = ?", 4);
    if (address == null) { _statement.bindNull(1); } else { _statement.bindString(1, address); }
    _statement.bindLong(2, eqType);
    _statement.bindLong(3, index);
    _statement.bindLong(4, eqMode);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfEqBud = CursorUtil.getColumnIndexOrThrow(_cursor, "eq_bud");
      final int _cursorIndexOfEqType = CursorUtil.getColumnIndexOrThrow(_cursor, "eq_type");
      final int _cursorIndexOfEqMode = CursorUtil.getColumnIndexOrThrow(_cursor, "eq_mode");
      final int _cursorIndexOfEqGlobalIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "eq_global_index");
      final int _cursorIndexOfEqModeIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "eq_mode_index");
      final int _cursorIndexOfIndexShareEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "index_share_enabled");
      final int _cursorIndexOfSocSaveEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "soc_save_enabled");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nick_name");
      final int _cursorIndexOfSampleRate = CursorUtil.getColumnIndexOrThrow(_cursor, "sample_rate");
      final int _cursorIndexOfDefaultEqData = CursorUtil.getColumnIndexOrThrow(_cursor, "default_eq_data");
      final int _cursorIndexOfDefaultAudioEq = CursorUtil.getColumnIndexOrThrow(_cursor, "default_audio_eq");
      final int _cursorIndexOfCustomizeEqData = CursorUtil.getColumnIndexOrThrow(_cursor, "customize_eq_data");
      final int _cursorIndexOfCustomizeAudioEq = CursorUtil.getColumnIndexOrThrow(_cursor, "customize_audio_eq");
      final int _cursorIndexOfRightCustomizeEqData = CursorUtil.getColumnIndexOrThrow(_cursor, "right_customize_eq_data");
      final int _cursorIndexOfRightCustomizeAudioEq = CursorUtil.getColumnIndexOrThrow(_cursor, "right_customize_audio_eq");
      EqIndexEntity _result = null;
      if (_cursor.moveToNext()) {
        final EqIndexEntity _item;
        final String _tmpAddress = _cursor.isNull(_cursorIndexOfAddress) ? null : _cursor.getString(_cursorIndexOfAddress);
        final int _tmpEqBud = _cursor.getInt(_cursorIndexOfEqBud);
        final int _tmpEqType = _cursor.getInt(_cursorIndexOfEqType);
        final int _tmpEqMode = _cursor.getInt(_cursorIndexOfEqMode);
        final int _tmpEqGlobalIndex = _cursor.getInt(_cursorIndexOfEqGlobalIndex);
        final int _tmpEqModeIndex = _cursor.getInt(_cursorIndexOfEqModeIndex);
        final boolean _tmpIndexShareEnabled = _cursor.getInt(_cursorIndexOfIndexShareEnabled) != 0;
        final boolean _tmpSocSaveEnabled = _cursor.getInt(_cursorIndexOfSocSaveEnabled) != 0;
        final String _tmpNickName = _cursor.isNull(_cursorIndexOfNickName) ? null : _cursor.getString(_cursorIndexOfNickName);
        final byte _tmpSampleRate = (byte) _cursor.getShort(_cursorIndexOfSampleRate);
        final String _tmpDefaultEqData = _cursor.isNull(_cursorIndexOfDefaultEqData) ? null : _cursor.getString(_cursorIndexOfDefaultEqData);
        final String _tmpDefaultAudioEq = _cursor.isNull(_cursorIndexOfDefaultAudioEq) ? null : _cursor.getString(_cursorIndexOfDefaultAudioEq);
        final String _tmpCustomizeEqData = _cursor.isNull(_cursorIndexOfCustomizeEqData) ? null : _cursor.getString(_cursorIndexOfCustomizeEqData);
        final String _tmpCustomizeAudioEq = _cursor.isNull(_cursorIndexOfCustomizeAudioEq) ? null : _cursor.getString(_cursorIndexOfCustomizeAudioEq);
        final String _tmpRightCustomizeEqData = _cursor.isNull(_cursorIndexOfRightCustomizeEqData) ? null : _cursor.getString(_cursorIndexOfRightCustomizeEqData);
        final String _tmpRightCustomizeAudioEq = _cursor.isNull(_cursorIndexOfRightCustomizeAudioEq) ? null : _cursor.getString(_cursorIndexOfRightCustomizeAudioEq);
        _item = new EqIndexEntity(_tmpAddress, _tmpEqBud, _tmpEqType, _tmpEqMode, _tmpEqGlobalIndex, _tmpEqModeIndex, _tmpIndexShareEnabled, _tmpSocSaveEnabled, _tmpNickName, _tmpSampleRate, _tmpDefaultEqData, _tmpDefaultAudioEq, _tmpCustomizeEqData, _tmpCustomizeAudioEq, _tmpRightCustomizeEqData, _tmpRightCustomizeAudioEq);
        _result = _item;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EqIndexEntity getEqIndex(String address, int index, byte sampleRate) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM eq_index_table WHERE address = ? AND eq_index_table.sample_rate = ? AND eq_mode_index = ?", 3);
    if (address == null) { _statement.bindNull(1); } else { _statement.bindString(1, address); }
    _statement.bindLong(2, sampleRate);
    _statement.bindLong(3, index);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfEqBud = CursorUtil.getColumnIndexOrThrow(_cursor, "eq_bud");
      final int _cursorIndexOfEqType = CursorUtil.getColumnIndexOrThrow(_cursor, "eq_type");
      final int _cursorIndexOfEqMode = CursorUtil.getColumnIndexOrThrow(_cursor, "eq_mode");
      final int _cursorIndexOfEqGlobalIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "eq_global_index");
      final int _cursorIndexOfEqModeIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "eq_mode_index");
      final int _cursorIndexOfIndexShareEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "index_share_enabled");
      final int _cursorIndexOfSocSaveEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "soc_save_enabled");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nick_name");
      final int _cursorIndexOfSampleRate = CursorUtil.getColumnIndexOrThrow(_cursor, "sample_rate");
      final int _cursorIndexOfDefaultEqData = CursorUtil.getColumnIndexOrThrow(_cursor, "default_eq_data");
      final int _cursorIndexOfDefaultAudioEq = CursorUtil.getColumnIndexOrThrow(_cursor, "default_audio_eq");
      final int _cursorIndexOfCustomizeEqData = CursorUtil.getColumnIndexOrThrow(_cursor, "customize_eq_data");
      final int _cursorIndexOfCustomizeAudioEq = CursorUtil.getColumnIndexOrThrow(_cursor, "customize_audio_eq");
      final int _cursorIndexOfRightCustomizeEqData = CursorUtil.getColumnIndexOrThrow(_cursor, "right_customize_eq_data");
      final int _cursorIndexOfRightCustomizeAudioEq = CursorUtil.getColumnIndexOrThrow(_cursor, "right_customize_audio_eq");
      EqIndexEntity _result = null;
      if (_cursor.moveToNext()) {
        final EqIndexEntity _item;
        final String _tmpAddress = _cursor.isNull(_cursorIndexOfAddress) ? null : _cursor.getString(_cursorIndexOfAddress);
        final int _tmpEqBud = _cursor.getInt(_cursorIndexOfEqBud);
        final int _tmpEqType = _cursor.getInt(_cursorIndexOfEqType);
        final int _tmpEqMode = _cursor.getInt(_cursorIndexOfEqMode);
        final int _tmpEqGlobalIndex = _cursor.getInt(_cursorIndexOfEqGlobalIndex);
        final int _tmpEqModeIndex = _cursor.getInt(_cursorIndexOfEqModeIndex);
        final boolean _tmpIndexShareEnabled = _cursor.getInt(_cursorIndexOfIndexShareEnabled) != 0;
        final boolean _tmpSocSaveEnabled = _cursor.getInt(_cursorIndexOfSocSaveEnabled) != 0;
        final String _tmpNickName = _cursor.isNull(_cursorIndexOfNickName) ? null : _cursor.getString(_cursorIndexOfNickName);
        final byte _tmpSampleRate = (byte) _cursor.getShort(_cursorIndexOfSampleRate);
        final String _tmpDefaultEqData = _cursor.isNull(_cursorIndexOfDefaultEqData) ? null : _cursor.getString(_cursorIndexOfDefaultEqData);
        final String _tmpDefaultAudioEq = _cursor.isNull(_cursorIndexOfDefaultAudioEq) ? null : _cursor.getString(_cursorIndexOfDefaultAudioEq);
        final String _tmpCustomizeEqData = _cursor.isNull(_cursorIndexOfCustomizeEqData) ? null : _cursor.getString(_cursorIndexOfCustomizeEqData);
        final String _tmpCustomizeAudioEq = _cursor.isNull(_cursorIndexOfCustomizeAudioEq) ? null : _cursor.getString(_cursorIndexOfCustomizeAudioEq);
        final String _tmpRightCustomizeEqData = _cursor.isNull(_cursorIndexOfRightCustomizeEqData) ? null : _cursor.getString(_cursorIndexOfRightCustomizeEqData);
        final String _tmpRightCustomizeAudioEq = _cursor.isNull(_cursorIndexOfRightCustomizeAudioEq) ? null : _cursor.getString(_cursorIndexOfRightCustomizeAudioEq);
        _item = new EqIndexEntity(_tmpAddress, _tmpEqBud, _tmpEqType, _tmpEqMode, _tmpEqGlobalIndex, _tmpEqModeIndex, _tmpIndexShareEnabled, _tmpSocSaveEnabled, _tmpNickName, _tmpSampleRate, _tmpDefaultEqData, _tmpDefaultAudioEq, _tmpCustomizeEqData, _tmpCustomizeAudioEq, _tmpRightCustomizeEqData, _tmpRightCustomizeAudioEq);
        _result = _item;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EqIndexEntity> getEqIndexs(String address, int eqType, int eqMode) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM eq_index_table WHERE address = ? AND eq_type = ? AND eq_mode = ?", 3);
    if (address == null) { _statement.bindNull(1); } else { _statement.bindString(1, address); }
    _statement.bindLong(2, eqType);
    _statement.bindLong(3, eqMode);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfEqBud = CursorUtil.getColumnIndexOrThrow(_cursor, "eq_bud");
      final int _cursorIndexOfEqType = CursorUtil.getColumnIndexOrThrow(_cursor, "eq_type");
      final int _cursorIndexOfEqMode = CursorUtil.getColumnIndexOrThrow(_cursor, "eq_mode");
      final int _cursorIndexOfEqGlobalIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "eq_global_index");
      final int _cursorIndexOfEqModeIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "eq_mode_index");
      final int _cursorIndexOfIndexShareEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "index_share_enabled");
      final int _cursorIndexOfSocSaveEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "soc_save_enabled");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nick_name");
      final int _cursorIndexOfSampleRate = CursorUtil.getColumnIndexOrThrow(_cursor, "sample_rate");
      final int _cursorIndexOfDefaultEqData = CursorUtil.getColumnIndexOrThrow(_cursor, "default_eq_data");
      final int _cursorIndexOfDefaultAudioEq = CursorUtil.getColumnIndexOrThrow(_cursor, "default_audio_eq");
      final int _cursorIndexOfCustomizeEqData = CursorUtil.getColumnIndexOrThrow(_cursor, "customize_eq_data");
      final int _cursorIndexOfCustomizeAudioEq = CursorUtil.getColumnIndexOrThrow(_cursor, "customize_audio_eq");
      final int _cursorIndexOfRightCustomizeEqData = CursorUtil.getColumnIndexOrThrow(_cursor, "right_customize_eq_data");
      final int _cursorIndexOfRightCustomizeAudioEq = CursorUtil.getColumnIndexOrThrow(_cursor, "right_customize_audio_eq");
      final List<EqIndexEntity> _result = new ArrayList<EqIndexEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EqIndexEntity _item;
        final String _tmpAddress = _cursor.isNull(_cursorIndexOfAddress) ? null : _cursor.getString(_cursorIndexOfAddress);
        final int _tmpEqBud = _cursor.getInt(_cursorIndexOfEqBud);
        final int _tmpEqType = _cursor.getInt(_cursorIndexOfEqType);
        final int _tmpEqMode = _cursor.getInt(_cursorIndexOfEqMode);
        final int _tmpEqGlobalIndex = _cursor.getInt(_cursorIndexOfEqGlobalIndex);
        final int _tmpEqModeIndex = _cursor.getInt(_cursorIndexOfEqModeIndex);
        final boolean _tmpIndexShareEnabled = _cursor.getInt(_cursorIndexOfIndexShareEnabled) != 0;
        final boolean _tmpSocSaveEnabled = _cursor.getInt(_cursorIndexOfSocSaveEnabled) != 0;
        final String _tmpNickName = _cursor.isNull(_cursorIndexOfNickName) ? null : _cursor.getString(_cursorIndexOfNickName);
        final byte _tmpSampleRate = (byte) _cursor.getShort(_cursorIndexOfSampleRate);
        final String _tmpDefaultEqData = _cursor.isNull(_cursorIndexOfDefaultEqData) ? null : _cursor.getString(_cursorIndexOfDefaultEqData);
        final String _tmpDefaultAudioEq = _cursor.isNull(_cursorIndexOfDefaultAudioEq) ? null : _cursor.getString(_cursorIndexOfDefaultAudioEq);
        final String _tmpCustomizeEqData = _cursor.isNull(_cursorIndexOfCustomizeEqData) ? null : _cursor.getString(_cursorIndexOfCustomizeEqData);
        final String _tmpCustomizeAudioEq = _cursor.isNull(_cursorIndexOfCustomizeAudioEq) ? null : _cursor.getString(_cursorIndexOfCustomizeAudioEq);
        final String _tmpRightCustomizeEqData = _cursor.isNull(_cursorIndexOfRightCustomizeEqData) ? null : _cursor.getString(_cursorIndexOfRightCustomizeEqData);
        final String _tmpRightCustomizeAudioEq = _cursor.isNull(_cursorIndexOfRightCustomizeAudioEq) ? null : _cursor.getString(_cursorIndexOfRightCustomizeAudioEq);
        _item = new EqIndexEntity(_tmpAddress, _tmpEqBud, _tmpEqType, _tmpEqMode, _tmpEqGlobalIndex, _tmpEqModeIndex, _tmpIndexShareEnabled, _tmpSocSaveEnabled, _tmpNickName, _tmpSampleRate, _tmpDefaultEqData, _tmpDefaultAudioEq, _tmpCustomizeEqData, _tmpCustomizeAudioEq, _tmpRightCustomizeEqData, _tmpRightCustomizeAudioEq);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(EqIndexEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEqIndexEntity_REPLACE.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(EqIndexEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfEqIndexEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM eq_index_table");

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
    final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM eq_index_table WHERE address = ?");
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