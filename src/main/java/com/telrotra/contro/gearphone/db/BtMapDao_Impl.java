/*
 * Room implementation of BtMapDao over one RoomDatabase. The constructor builds three statement
 * adapters, for insert, delete and update, that bind a BtMapDb's fields to SQL parameters. Each
 * write runs its adapter inside a transaction that commits only if the adapter returns without
 * throwing. The two queries read a cursor into new BtMapDb objects and always close the cursor and
 * release the pooled statement, even on error.
 */
package com.telrotra.contro.gearphone.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class BtMapDao_Impl implements BtMapDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BtMapDb> __insertionAdapterOfBtMapDb;

  private final EntityDeletionOrUpdateAdapter<BtMapDb> __deletionAdapterOfBtMapDb;

  private final EntityDeletionOrUpdateAdapter<BtMapDb> __updateAdapterOfBtMapDb;

  public BtMapDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBtMapDb = new EntityInsertionAdapter<BtMapDb>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite picks the next autoincrement id; a
        // new BtMapDb() has id 0 and gets a fresh id, while an object carrying an id already in
        // use makes the insert abort.
        return "INSERT OR ABORT INTO `BtMapDb` (`id`,`lont`,`lat`,`btName`,`btMac`,`times`,`mapAddress`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BtMapDb value) {
        // Parameters 1 to 7 follow the column list above; null strings must go through bindNull,
        // while the primitive columns can never be null.
        stmt.bindLong(1, value.id);
        stmt.bindDouble(2, value.getLont());
        stmt.bindDouble(3, value.getLat());
        if (value.getBtName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBtName());
        }
        if (value.getBtMac() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBtMac());
        }
        stmt.bindLong(6, value.getTimes());
        if (value.getMapAddress() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMapAddress());
        }
      }
    };
    this.__deletionAdapterOfBtMapDb = new EntityDeletionOrUpdateAdapter<BtMapDb>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key matters here; a BtMapDb whose id is in no row deletes nothing.
        return "DELETE FROM `BtMapDb` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BtMapDb value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfBtMapDb = new EntityDeletionOrUpdateAdapter<BtMapDb>(__db) {
      @Override
      public String createQuery() {
        // Rewrites every column of the row whose id matches; parameter 8 repeats the id for the
        // WHERE clause, so an id that is in no row changes nothing.
        return "UPDATE OR ABORT `BtMapDb` SET `id` = ?,`lont` = ?,`lat` = ?,`btName` = ?,`btMac` = ?,`times` = ?,`mapAddress` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BtMapDb value) {
        stmt.bindLong(1, value.id);
        stmt.bindDouble(2, value.getLont());
        stmt.bindDouble(3, value.getLat());
        if (value.getBtName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBtName());
        }
        if (value.getBtMac() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBtMac());
        }
        stmt.bindLong(6, value.getTimes());
        if (value.getMapAddress() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMapAddress());
        }
        stmt.bindLong(8, value.id);
      }
    };
  }

  @Override
  public Completable insertBtMap(final BtMapDb btMapDb) {
    // Deferred: nothing is written until the Completable is subscribed, and the work runs on the
    // subscribing thread; an abort on a clashing id reaches the subscriber as an error.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfBtMapDb.insert(btMapDb);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          // endTransaction in finally rolls back when setTransactionSuccessful was not reached,
          // for example when the insert throws.
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void deleteBtMap(BtMapDb btMapDb) {
    // Runs at once on the calling thread, unlike insertBtMap.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfBtMapDb.handle(btMapDb);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateBtMap(BtMapDb btMapDb) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfBtMapDb.handle(btMapDb);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<BtMapDb> getBtMapList(String btMac) {
    final String _sql = "SELECT * FROM BtMapDb WHERE btMac = ? order by times desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null btMac binds SQL NULL, and btMac = NULL matches no row, so the result is then an empty
    // list.
    if (btMac == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, btMac);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once before the loop; getColumnIndexOrThrow throws if
      // a column is missing from the cursor.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLont = CursorUtil.getColumnIndexOrThrow(_cursor, "lont");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfBtName = CursorUtil.getColumnIndexOrThrow(_cursor, "btName");
      final int _cursorIndexOfBtMac = CursorUtil.getColumnIndexOrThrow(_cursor, "btMac");
      final int _cursorIndexOfTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "times");
      final int _cursorIndexOfMapAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mapAddress");
      // Sized from the row count; no matching rows gives an empty list, not null.
      final List<BtMapDb> _result = new ArrayList<BtMapDb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BtMapDb _item;
        _item = new BtMapDb();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.setLont(_cursor.getDouble(_cursorIndexOfLont));
        _item.setLat(_cursor.getDouble(_cursorIndexOfLat));
        _item.setBtName(_cursor.getString(_cursorIndexOfBtName));
        _item.setBtMac(_cursor.getString(_cursorIndexOfBtMac));
        _item.setTimes(_cursor.getLong(_cursorIndexOfTimes));
        _item.setMapAddress(_cursor.getString(_cursorIndexOfMapAddress));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on success and on error: closes the cursor and returns the pooled statement.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BtMapDb> getBtMapListNoMac() {
    // SQLite gives one row per btMac; its other columns are taken from one row of that group, and
    // the groups are ordered by that row's times, newest first.
    final String _sql = "SELECT  DISTINCT(btMac) ,id, lont,lat,  btName,times,mapAddress FROM BtMapDb group by btMac order by times desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBtMac = CursorUtil.getColumnIndexOrThrow(_cursor, "btMac");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLont = CursorUtil.getColumnIndexOrThrow(_cursor, "lont");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfBtName = CursorUtil.getColumnIndexOrThrow(_cursor, "btName");
      final int _cursorIndexOfTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "times");
      final int _cursorIndexOfMapAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mapAddress");
      final List<BtMapDb> _result = new ArrayList<BtMapDb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BtMapDb _item;
        _item = new BtMapDb();
        // btMac is read first because it leads the select list; mapping is by column name, so the
        // order of these reads has no effect.
        _item.setBtMac(_cursor.getString(_cursorIndexOfBtMac));
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.setLont(_cursor.getDouble(_cursorIndexOfLont));
        _item.setLat(_cursor.getDouble(_cursorIndexOfLat));
        _item.setBtName(_cursor.getString(_cursorIndexOfBtName));
        _item.setTimes(_cursor.getLong(_cursorIndexOfTimes));
        _item.setMapAddress(_cursor.getString(_cursorIndexOfMapAddress));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
