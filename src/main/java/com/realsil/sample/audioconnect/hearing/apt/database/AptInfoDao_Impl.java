/*
 * Runs the SQL for apt_table: it inserts, updates or deletes all rows, and looks up one row by
 * address. Insert and update reuse precompiled statement adapters; each runs in its own
 * transaction so a failure rolls back. The lookup binds the address, reads at most the first row
 * and maps its six columns into an AptInfoEntity. Placeholder order in each statement follows the
 * column order of the SQL text, and the bind methods must keep to it.
 */
package com.realsil.sample.audioconnect.hearing.apt.database;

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
 * DAO for apt_table, which holds at most one row per address because address is the
 * primary key.
 */
public final class AptInfoDao_Impl implements AptInfoDao {
    /**
     * Every statement is compiled against this database, and every transaction runs on it.
     */
    private final RoomDatabase db;

    private final EntityInsertionAdapter<AptInfoEntity> insertionAdapterOfAptInfoEntity;

    /**
     * Updates the row whose address matches the entity's own address.
     */
    private final EntityDeletionOrUpdateAdapter<AptInfoEntity> updateAdapterOfAptInfoEntity;

    /**
     * A single compiled DELETE that is acquired and released around each deleteAll call.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    public AptInfoDao_Impl(RoomDatabase db) {
        this.db = db;
        // Placeholders 1 to 6 follow the column list of the INSERT.
        this.insertionAdapterOfAptInfoEntity = new EntityInsertionAdapter<AptInfoEntity>(db) {
            @Override
            public String createQuery() {
                // An insert for an address that is already stored fails (ABORT) and leaves the stored row.
                return "INSERT OR ABORT INTO `apt_table` (`address`,`scenario_group_num`,`scenario_group_info`,`active_scenario_group_index`,`active_scenario_group_num`,`active_scenario_group_info`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AptInfoEntity value) {
                // Null strings are bound as SQL NULL. The table declares every column NOT NULL, so
                // SQLite rejects such a row and the enclosing transaction is rolled back.
                if (value.getAddress() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getAddress());
                }
                // Int fields are bound with bindLong, which widens them without loss.
                stmt.bindLong(2, value.getScenarioGroupNum());
                if (value.getScenarioGroupInfo() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getScenarioGroupInfo());
                }
                stmt.bindLong(4, value.getActiveScenarioGroupIndex());
                stmt.bindLong(5, value.getActiveScenarioGroupNum());
                if (value.getActiveScenarioGroupInfo() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getActiveScenarioGroupInfo());
                }
            }
        };
        // SETs all six columns, including address, and selects the row by the same address. The
        // key therefore stays unchanged, and an entity with no stored row changes nothing.
        this.updateAdapterOfAptInfoEntity = new EntityDeletionOrUpdateAdapter<AptInfoEntity>(db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `apt_table` SET `address` = ?,`scenario_group_num` = ?,`scenario_group_info` = ?,`active_scenario_group_index` = ?,`active_scenario_group_num` = ?,`active_scenario_group_info` = ? WHERE `address` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AptInfoEntity value) {
                if (value.getAddress() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getAddress());
                }
                stmt.bindLong(2, value.getScenarioGroupNum());
                if (value.getScenarioGroupInfo() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getScenarioGroupInfo());
                }
                stmt.bindLong(4, value.getActiveScenarioGroupIndex());
                stmt.bindLong(5, value.getActiveScenarioGroupNum());
                if (value.getActiveScenarioGroupInfo() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getActiveScenarioGroupInfo());
                }
                // Placeholder 7 is the WHERE key. It is bound again from the same getAddress
                // value, so the row is found by the address being written.
                if (value.getAddress() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getAddress());
                }
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM apt_table";
                return _query;
            }
        };
    }

    @Override
    public void insert(final AptInfoEntity key) {
        db.assertNotSuspendingTransaction();
        // If the insert throws, for example ABORT on an address that is already stored,
        // setTransactionSuccessful is skipped and endTransaction rolls back.
        db.beginTransaction();
        try {
            insertionAdapterOfAptInfoEntity.insert(key);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void update(final AptInfoEntity key) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // handle runs the UPDATE for this one entity. Its affected-row count is not used.
            updateAdapterOfAptInfoEntity.handle(key);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released after endTransaction in
        // finally, so it is returned even when the delete throws.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public AptInfoEntity getAptInfo(final String address) {
        final String _sql = "SELECT * FROM apt_table WHERE address = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (address == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, address);
        }
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // Column positions are resolved by name, so the SELECT * column order does not matter.
            // A missing column throws.
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfScenarioGroupNum = CursorUtil.getColumnIndexOrThrow(_cursor, "scenario_group_num");
            final int _cursorIndexOfScenarioGroupInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "scenario_group_info");
            final int _cursorIndexOfActiveScenarioGroupIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "active_scenario_group_index");
            final int _cursorIndexOfActiveScenarioGroupNum = CursorUtil.getColumnIndexOrThrow(_cursor, "active_scenario_group_num");
            final int _cursorIndexOfActiveScenarioGroupInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "active_scenario_group_info");
            final AptInfoEntity _result;
            // Only the first row is read; address is the primary key, so the query finds at most
            // one row.
            if (_cursor.moveToFirst()) {
                final String _tmpAddress;
                if (_cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                }
                final int _tmpScenarioGroupNum;
                // Integer columns are read with getInt without a null check, since the schema
                // declares them NOT NULL.
                _tmpScenarioGroupNum = _cursor.getInt(_cursorIndexOfScenarioGroupNum);
                final String _tmpScenarioGroupInfo;
                if (_cursor.isNull(_cursorIndexOfScenarioGroupInfo)) {
                    _tmpScenarioGroupInfo = null;
                } else {
                    _tmpScenarioGroupInfo = _cursor.getString(_cursorIndexOfScenarioGroupInfo);
                }
                final int _tmpActiveScenarioGroupIndex;
                _tmpActiveScenarioGroupIndex = _cursor.getInt(_cursorIndexOfActiveScenarioGroupIndex);
                final int _tmpActiveScenarioGroupNum;
                _tmpActiveScenarioGroupNum = _cursor.getInt(_cursorIndexOfActiveScenarioGroupNum);
                final String _tmpActiveScenarioGroupInfo;
                if (_cursor.isNull(_cursorIndexOfActiveScenarioGroupInfo)) {
                    _tmpActiveScenarioGroupInfo = null;
                } else {
                    _tmpActiveScenarioGroupInfo = _cursor.getString(_cursorIndexOfActiveScenarioGroupInfo);
                }
                _result = new AptInfoEntity(_tmpAddress, _tmpScenarioGroupNum, _tmpScenarioGroupInfo, _tmpActiveScenarioGroupIndex, _tmpActiveScenarioGroupNum, _tmpActiveScenarioGroupInfo);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns an empty list because every field maps directly to a column type, so Room needs no
     * type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
