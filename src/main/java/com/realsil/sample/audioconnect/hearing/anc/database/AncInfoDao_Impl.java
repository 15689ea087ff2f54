// Room _Impl written by hand in the form Room's compiler gives it: this build runs no annotation
// processor (it would also generate again the _Impl files the first commit holds).
package com.realsil.sample.audioconnect.hearing.anc.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class AncInfoDao_Impl implements AncInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AncInfoEntity> __insertionAdapterOfAncInfoEntity;

  private final EntityDeletionOrUpdateAdapter<AncInfoEntity> __updateAdapterOfAncInfoEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AncInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAncInfoEntity = new EntityInsertionAdapter<AncInfoEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `audioconnect_anc_table` (`address`,`scenario_group_num`,`scenario_group_info`,`active_scenario_group_index`,`active_scenario_group_num`,`active_scenario_group_info`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AncInfoEntity value) {
        bindEntity(stmt, value);
      }
    };
    this.__updateAdapterOfAncInfoEntity = new EntityDeletionOrUpdateAdapter<AncInfoEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `audioconnect_anc_table` SET `address` = ?,`scenario_group_num` = ?,`scenario_group_info` = ?,`active_scenario_group_index` = ?,`active_scenario_group_num` = ?,`active_scenario_group_info` = ? WHERE `address` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AncInfoEntity value) {
        bindEntity(stmt, value);
        stmt.bindString(7, value.getAddress());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM audioconnect_anc_table";
      }
    };
  }

  private static void bindEntity(SupportSQLiteStatement stmt, AncInfoEntity value) {
    stmt.bindString(1, value.getAddress());
    stmt.bindLong(2, value.getScenarioGroupNum());
    stmt.bindString(3, value.getScenarioGroupInfo());
    stmt.bindLong(4, value.getActiveScenarioGroupIndex());
    stmt.bindLong(5, value.getActiveScenarioGroupNum());
    stmt.bindString(6, value.getActiveScenarioGroupInfo());
  }

  @Override
  public void insert(final AncInfoEntity key) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAncInfoEntity.insert(key);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final AncInfoEntity key) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfAncInfoEntity.handle(key);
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
  public AncInfoEntity getAncInfo(final String address) {
    final String _sql = "SELECT * FROM audioconnect_anc_table WHERE address = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, address);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfScenarioGroupNum = CursorUtil.getColumnIndexOrThrow(_cursor, "scenario_group_num");
      final int _cursorIndexOfScenarioGroupInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "scenario_group_info");
      final int _cursorIndexOfActiveScenarioGroupIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "active_scenario_group_index");
      final int _cursorIndexOfActiveScenarioGroupNum = CursorUtil.getColumnIndexOrThrow(_cursor, "active_scenario_group_num");
      final int _cursorIndexOfActiveScenarioGroupInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "active_scenario_group_info");
      if (!_cursor.moveToFirst()) {
        return null;
      }
      return new AncInfoEntity(_cursor.getString(_cursorIndexOfAddress),
          _cursor.getInt(_cursorIndexOfScenarioGroupNum),
          _cursor.getString(_cursorIndexOfScenarioGroupInfo),
          _cursor.getInt(_cursorIndexOfActiveScenarioGroupIndex),
          _cursor.getInt(_cursorIndexOfActiveScenarioGroupNum),
          _cursor.getString(_cursorIndexOfActiveScenarioGroupInfo));
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
