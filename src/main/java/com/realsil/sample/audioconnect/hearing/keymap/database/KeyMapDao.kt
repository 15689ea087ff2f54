/*
 * Queries and changes KeyMap rows, mostly filtered by device address plus rws, scenario, bud or
 * click type; Room generates the implementation behind KeyMapRoomDatabase.keyMapDao().
 */
package com.realsil.sample.audioconnect.hearing.keymap.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface KeyMapDao {
    /**
     * Room re-runs this query and emits a new list whenever the KeyMap table changes.
     */
    @Query("SELECT * FROM KeyMap WHERE address = :address AND scenario = :scenario AND bud = :bud")
    fun getKeyMapsLive(address: String, scenario: Byte, bud: Byte): LiveData<List<KeyMap?>?>?

    @Query("SELECT * FROM KeyMap WHERE address = :address AND scenario = :scenario AND bud = :bud AND clickType = :clickType")
    fun getKeyMaps(address: String, scenario: Byte, bud: Byte, clickType: Int): KeyMap?

    @Query("SELECT * FROM KeyMap WHERE address = :address AND scenario = :scenario AND bud = :bud LIMIT 1")
    fun getKeyMap(address: String, scenario: Byte, bud: Byte): KeyMap?

    @Query("SELECT * FROM KeyMap WHERE address = :address")
    fun getKeyMaps(address: String): List<KeyMap?>?

    @Query("SELECT * FROM KeyMap WHERE address = :address AND rws = :rws")
    fun getKeyMaps(address: String, rws: Boolean): List<KeyMap?>?

    @Query("SELECT * FROM KeyMap WHERE address = :address AND rws = :rws AND scenario = :scenario AND bud = :bud")
    fun getKeyMaps(address: String, rws: Boolean, scenario: Byte, bud: Byte): List<KeyMap?>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(key: KeyMap?)

    /**
     * Matches by the five-column primary key and changes nothing when no row matches, whereas
     * insert replaces a row with the same key.
     */
    @Update
    fun update(key: KeyMap?)

    @Query("DELETE FROM KeyMap")
    fun deleteAll()

    @Query("DELETE FROM KeyMap WHERE address = :address")
    fun deleteByAddress(address: String)

    /**
     * Unlike the no-argument deleteAll, removes only this address's rows with the given rws value.
     */
    @Query("DELETE FROM KeyMap WHERE address = :address AND rws = :rws")
    fun deleteAll(address: String, rws: Boolean)
}
