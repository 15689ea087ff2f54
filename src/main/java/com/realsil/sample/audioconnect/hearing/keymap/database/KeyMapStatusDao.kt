/*
 * Reads and writes KeyMapStatus rows, one per device address, through a Room-generated
 * implementation.
 */
package com.realsil.sample.audioconnect.hearing.keymap.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface KeyMapStatusDao {
    @get:Query("SELECT * FROM KeyMapStatus")
    val keyMapStatusList: List<KeyMapStatus?>

    @Query("SELECT * FROM KeyMapStatus WHERE address=:address LIMIT 1")
    fun getKeyMapStatus(address: String): KeyMapStatus?

    @Insert
    fun insert(entity: KeyMapStatus)

    /**
     * Insert uses Room's default abort strategy, so a row for an address that already exists must
     * be changed through update instead.
     */
    @Update
    fun update(entity: KeyMapStatus)

    @Query("DELETE FROM KeyMapStatus")
    fun deleteAll()

    @Query("DELETE FROM KeyMapStatus where address=:address")
    fun deleteByAddress(address: String)
}
