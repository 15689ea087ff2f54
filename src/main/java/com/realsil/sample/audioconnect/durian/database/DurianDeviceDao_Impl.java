/*
 * Stores and loads rows of durian_device through Room's statement adapters and SQLite statements.
 * The constructor builds every write statement once against the shared RoomDatabase, and the write
 * methods then reuse them. Each write method first checks that it is not running inside a
 * suspending transaction. It then opens a transaction, runs its statement, marks success and ends
 * the transaction in a finally block. getDurianDevice binds an address to a pooled query and reads
 * the first row, column by column, into a new entity. The column order in each SQL string must
 * match the bind indices and the entity constructor's argument order exactly.
 */
package com.realsil.sample.audioconnect.durian.database;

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

/**
 * Maps DurianDeviceEntity to durian_device. Each write runs in its own transaction, and
 * booleans are stored as 1 or 0.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DurianDeviceDao_Impl implements DurianDeviceDao {
  // The database that every adapter and shared statement is bound to; all transactions in this
  // class begin and end on it.
  private final RoomDatabase __db;

  // Because its SQL is INSERT OR REPLACE, a row that hits a unique or primary key conflict
  // replaces the existing row instead of failing.
  private final EntityInsertionAdapter<DurianDeviceEntity> __insertionAdapterOfDurianDeviceEntity;

  // Matches rows by address alone, so the other fields of the entity passed in have no effect on
  // which row is removed.
  private final EntityDeletionOrUpdateAdapter<DurianDeviceEntity> __deletionAdapterOfDurianDeviceEntity;

  // Uses UPDATE OR ABORT: a constraint conflict raises an error, setTransactionSuccessful is
  // skipped, and endTransaction rolls the change back.
  private final EntityDeletionOrUpdateAdapter<DurianDeviceEntity> __updateAdapterOfDurianDeviceEntity;

  // The statement is acquired and released around each deleteAll call, so one compiled statement
  // can be reused instead of rebuilding the SQL each time.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Reused the same way as the deleteAll statement, with its single placeholder bound again before
  // each execution.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByAddress;

  // Creates all five statement holders up front against the same database; none of them depends on
  // another, so their order here does not matter.
  public DurianDeviceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDurianDeviceEntity = new EntityInsertionAdapter<DurianDeviceEntity>(__db) {
      @Override
      public String createQuery() {
        // Twenty columns and twenty placeholders; their order sets bind indices 1 to 20 in bind
        // below, so adding a column means editing both places in step.
        return "INSERT OR REPLACE INTO `durian_device` (`address`,`type`,`specVersion`,`noiseControlSupported`,`noiseControlMode`,`noiseControlCycleMode`,`earDetectionSupported`,`earDetectionEnabled`,`multiLinkSupported`,`multiLinkEnabled`,`doubleClickSupported`,`lchDoubleClickMmi`,`rchDoubleClickMmi`,`longClickSupported`,`lchLongClickMmi`,`rchLongClickMmi`,`deviceIdSupported`,`deviceId`,`lchSingleDeviceId`,`rchSingleDeviceId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DurianDeviceEntity value) {
        // Nullable strings get bindNull instead of bindString; the same check repeats for
        // deviceId, lchSingleDeviceId and rchSingleDeviceId at indices 18 to 20.
        if (value.getAddress() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAddress());
        }
        // Numeric fields are widened to long for binding; on read, type and the mode and MMI
        // fields come back through getShort and are narrowed to byte.
        stmt.bindLong(2, value.getType());
        stmt.bindLong(3, value.getSpecVersion());
        final int _tmp;
        _tmp = value.getNoiseControlSupported() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        stmt.bindLong(5, value.getNoiseControlMode());
        stmt.bindLong(6, value.getNoiseControlCycleMode());
        final int _tmp_1;
        _tmp_1 = value.getEarDetectionSupported() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getEarDetectionEnabled() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getMultiLinkSupported() ? 1 : 0;
        stmt.bindLong(9, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getMultiLinkEnabled() ? 1 : 0;
        stmt.bindLong(10, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getDoubleClickSupported() ? 1 : 0;
        stmt.bindLong(11, _tmp_5);
        // Index 12 must stay lchDoubleClickMmi and 13 rchDoubleClickMmi, matching the column list;
        // swapping them would silently exchange left and right values.
        stmt.bindLong(12, value.getLchDoubleClickMmi());
        stmt.bindLong(13, value.getRchDoubleClickMmi());
        final int _tmp_6;
        _tmp_6 = value.getLongClickSupported() ? 1 : 0;
        stmt.bindLong(14, _tmp_6);
        stmt.bindLong(15, value.getLchLongClickMmi());
        stmt.bindLong(16, value.getRchLongClickMmi());
        final int _tmp_7;
        _tmp_7 = value.getDeviceIdSupported() ? 1 : 0;
        stmt.bindLong(17, _tmp_7);
        if (value.getDeviceId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getDeviceId());
        }
        if (value.getLchSingleDeviceId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getLchSingleDeviceId());
        }
        if (value.getRchSingleDeviceId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getRchSingleDeviceId());
        }
      }
    };
    this.__deletionAdapterOfDurianDeviceEntity = new EntityDeletionOrUpdateAdapter<DurianDeviceEntity>(__db) {
      @Override
      public String createQuery() {
        // A null address binds NULL, and address = NULL is never true in SQL, so an entity without
        // an address deletes nothing.
        return "DELETE FROM `durian_device` WHERE `address` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DurianDeviceEntity value) {
        if (value.getAddress() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAddress());
        }
      }
    };
    this.__updateAdapterOfDurianDeviceEntity = new EntityDeletionOrUpdateAdapter<DurianDeviceEntity>(__db) {
      @Override
      public String createQuery() {
        // Twenty SET placeholders plus one in WHERE make 21 binds. Because the WHERE uses the
        // entity's own address, an update cannot move a row to a new address, and an address not
        // in the table updates zero rows.
        return "UPDATE OR ABORT `durian_device` SET `address` = ?,`type` = ?,`specVersion` = ?,`noiseControlSupported` = ?,`noiseControlMode` = ?,`noiseControlCycleMode` = ?,`earDetectionSupported` = ?,`earDetectionEnabled` = ?,`multiLinkSupported` = ?,`multiLinkEnabled` = ?,`doubleClickSupported` = ?,`lchDoubleClickMmi` = ?,`rchDoubleClickMmi` = ?,`longClickSupported` = ?,`lchLongClickMmi` = ?,`rchLongClickMmi` = ?,`deviceIdSupported` = ?,`deviceId` = ?,`lchSingleDeviceId` = ?,`rchSingleDeviceId` = ? WHERE `address` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DurianDeviceEntity value) {
        if (value.getAddress() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAddress());
        }
        stmt.bindLong(2, value.getType());
        stmt.bindLong(3, value.getSpecVersion());
        final int _tmp;
        _tmp = value.getNoiseControlSupported() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        stmt.bindLong(5, value.getNoiseControlMode());
        stmt.bindLong(6, value.getNoiseControlCycleMode());
        final int _tmp_1;
        _tmp_1 = value.getEarDetectionSupported() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getEarDetectionEnabled() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getMultiLinkSupported() ? 1 : 0;
        stmt.bindLong(9, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getMultiLinkEnabled() ? 1 : 0;
        stmt.bindLong(10, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getDoubleClickSupported() ? 1 : 0;
        stmt.bindLong(11, _tmp_5);
        stmt.bindLong(12, value.getLchDoubleClickMmi());
        stmt.bindLong(13, value.getRchDoubleClickMmi());
        final int _tmp_6;
        _tmp_6 = value.getLongClickSupported() ? 1 : 0;
        stmt.bindLong(14, _tmp_6);
        stmt.bindLong(15, value.getLchLongClickMmi());
        stmt.bindLong(16, value.getRchLongClickMmi());
        final int _tmp_7;
        _tmp_7 = value.getDeviceIdSupported() ? 1 : 0;
        stmt.bindLong(17, _tmp_7);
        if (value.getDeviceId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getDeviceId());
        }
        if (value.getLchSingleDeviceId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getLchSingleDeviceId());
        }
        if (value.getRchSingleDeviceId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getRchSingleDeviceId());
        }
        // Index 21 feeds the WHERE clause and repeats the value bound at index 1.
        if (value.getAddress() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getAddress());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it empties the whole table in one statement.
        final String _query = "DELETE FROM durian_device";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByAddress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Like the deletion adapter, a null address matches no row, because address = NULL is
        // never true.
        final String _query = "DELETE FROM durian_device WHERE address=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final DurianDeviceEntity key) {
    // Fails fast if called inside a suspending transaction on this database, before any
    // transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If insert throws, setTransactionSuccessful is never reached, so endTransaction rolls the
      // insert back.
      __insertionAdapterOfDurianDeviceEntity.insert(key);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DurianDeviceEntity key) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows it removed, and that count is discarded, so deleting an
      // entity that is not stored is a silent no-op.
      __deletionAdapterOfDurianDeviceEntity.handle(key);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DurianDeviceEntity key) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count is dropped here too; updating an address with no row reports
      // nothing to the caller.
      __updateAdapterOfDurianDeviceEntity.handle(key);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in finally after
    // endTransaction, so it goes back to its holder even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Returns the deleted-row count, which deleteAll ignores.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteByAddress(final String address) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByAddress.acquire();
    // The query has exactly one placeholder, so index 1 is the only binding.
    int _argIndex = 1;
    if (address == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, address);
    }
    // Binding happens before the transaction opens; only the execution itself runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the shared statement is freed on both success and
      // failure.
      __preparedStmtOfDeleteByAddress.release(_stmt);
    }
  }

  @Override
  public DurianDeviceEntity getDurianDevice(final String address) {
    // LIMIT 1 together with moveToFirst below means at most one entity is built even if several
    // rows could match.
    final String _sql = "SELECT * FROM durian_device WHERE address=? LIMIT 1";
    // Takes a query object from Room's pool sized for one argument; it is handed back by release
    // in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (address == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, address);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name rather than by SELECT * position, and a missing column
      // throws instead of yielding misread data.
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSpecVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "specVersion");
      final int _cursorIndexOfNoiseControlSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "noiseControlSupported");
      final int _cursorIndexOfNoiseControlMode = CursorUtil.getColumnIndexOrThrow(_cursor, "noiseControlMode");
      final int _cursorIndexOfNoiseControlCycleMode = CursorUtil.getColumnIndexOrThrow(_cursor, "noiseControlCycleMode");
      final int _cursorIndexOfEarDetectionSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "earDetectionSupported");
      final int _cursorIndexOfEarDetectionEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "earDetectionEnabled");
      final int _cursorIndexOfMultiLinkSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "multiLinkSupported");
      final int _cursorIndexOfMultiLinkEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "multiLinkEnabled");
      final int _cursorIndexOfDoubleClickSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "doubleClickSupported");
      final int _cursorIndexOfLchDoubleClickMmi = CursorUtil.getColumnIndexOrThrow(_cursor, "lchDoubleClickMmi");
      final int _cursorIndexOfRchDoubleClickMmi = CursorUtil.getColumnIndexOrThrow(_cursor, "rchDoubleClickMmi");
      final int _cursorIndexOfLongClickSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "longClickSupported");
      final int _cursorIndexOfLchLongClickMmi = CursorUtil.getColumnIndexOrThrow(_cursor, "lchLongClickMmi");
      final int _cursorIndexOfRchLongClickMmi = CursorUtil.getColumnIndexOrThrow(_cursor, "rchLongClickMmi");
      final int _cursorIndexOfDeviceIdSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceIdSupported");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfLchSingleDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "lchSingleDeviceId");
      final int _cursorIndexOfRchSingleDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "rchSingleDeviceId");
      final DurianDeviceEntity _result;
      // An empty result, including any lookup with a null address, leaves _result null, so callers
      // must handle a null return.
      if(_cursor.moveToFirst()) {
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        final byte _tmpType;
        // Narrowing keeps only the low 8 bits: a stored 200 reads as short 200 and casts to byte
        // -56, so values round-trip unchanged only in -128 to 127.
        _tmpType = (byte) _cursor.getShort(_cursorIndexOfType);
        final int _tmpSpecVersion;
        _tmpSpecVersion = _cursor.getInt(_cursorIndexOfSpecVersion);
        final boolean _tmpNoiseControlSupported;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNoiseControlSupported);
        // Any nonzero stored integer reads as true, so 2 reads back as true and is written back as
        // 1 on the next insert or update.
        _tmpNoiseControlSupported = _tmp != 0;
        final byte _tmpNoiseControlMode;
        _tmpNoiseControlMode = (byte) _cursor.getShort(_cursorIndexOfNoiseControlMode);
        final byte _tmpNoiseControlCycleMode;
        _tmpNoiseControlCycleMode = (byte) _cursor.getShort(_cursorIndexOfNoiseControlCycleMode);
        final boolean _tmpEarDetectionSupported;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfEarDetectionSupported);
        _tmpEarDetectionSupported = _tmp_1 != 0;
        final boolean _tmpEarDetectionEnabled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfEarDetectionEnabled);
        _tmpEarDetectionEnabled = _tmp_2 != 0;
        final boolean _tmpMultiLinkSupported;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfMultiLinkSupported);
        _tmpMultiLinkSupported = _tmp_3 != 0;
        final boolean _tmpMultiLinkEnabled;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfMultiLinkEnabled);
        _tmpMultiLinkEnabled = _tmp_4 != 0;
        final boolean _tmpDoubleClickSupported;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfDoubleClickSupported);
        _tmpDoubleClickSupported = _tmp_5 != 0;
        final byte _tmpLchDoubleClickMmi;
        // Goes through the same getShort-then-byte narrowing as type; a stored 255 reads back as
        // -1.
        _tmpLchDoubleClickMmi = (byte) _cursor.getShort(_cursorIndexOfLchDoubleClickMmi);
        final byte _tmpRchDoubleClickMmi;
        _tmpRchDoubleClickMmi = (byte) _cursor.getShort(_cursorIndexOfRchDoubleClickMmi);
        final boolean _tmpLongClickSupported;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfLongClickSupported);
        _tmpLongClickSupported = _tmp_6 != 0;
        final byte _tmpLchLongClickMmi;
        _tmpLchLongClickMmi = (byte) _cursor.getShort(_cursorIndexOfLchLongClickMmi);
        final byte _tmpRchLongClickMmi;
        _tmpRchLongClickMmi = (byte) _cursor.getShort(_cursorIndexOfRchLongClickMmi);
        final boolean _tmpDeviceIdSupported;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfDeviceIdSupported);
        _tmpDeviceIdSupported = _tmp_7 != 0;
        final String _tmpDeviceId;
        // Each nullable text column is checked with isNull so that SQL NULL becomes a Java null;
        // the same pattern covers both single-device id columns.
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        final String _tmpLchSingleDeviceId;
        if (_cursor.isNull(_cursorIndexOfLchSingleDeviceId)) {
          _tmpLchSingleDeviceId = null;
        } else {
          _tmpLchSingleDeviceId = _cursor.getString(_cursorIndexOfLchSingleDeviceId);
        }
        final String _tmpRchSingleDeviceId;
        if (_cursor.isNull(_cursorIndexOfRchSingleDeviceId)) {
          _tmpRchSingleDeviceId = null;
        } else {
          _tmpRchSingleDeviceId = _cursor.getString(_cursorIndexOfRchSingleDeviceId);
        }
        // The argument order must match the constructor's parameter order; the compiler cannot
        // catch two adjacent byte or boolean arguments being swapped.
        _result = new DurianDeviceEntity(_tmpAddress,_tmpType,_tmpSpecVersion,_tmpNoiseControlSupported,_tmpNoiseControlMode,_tmpNoiseControlCycleMode,_tmpEarDetectionSupported,_tmpEarDetectionEnabled,_tmpMultiLinkSupported,_tmpMultiLinkEnabled,_tmpDoubleClickSupported,_tmpLchDoubleClickMmi,_tmpRchDoubleClickMmi,_tmpLongClickSupported,_tmpLchLongClickMmi,_tmpRchLongClickMmi,_tmpDeviceIdSupported,_tmpDeviceId,_tmpLchSingleDeviceId,_tmpRchSingleDeviceId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally frees both even when a column
      // lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because no column in this mapping needs a type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
