/*
 * Room queries over the durian_device table: they add, change, remove and fetch rows keyed by
 * address.
 */
package com.realsil.sample.audioconnect.durian.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface DurianDeviceDao {
    /**
     * REPLACE overwrites an existing row with the same address instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(key: DurianDeviceEntity)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(key: DurianDeviceEntity)

    @Delete
    fun delete(key: DurianDeviceEntity)

    @Query("DELETE FROM durian_device")
    fun deleteAll()

    @Query("DELETE FROM durian_device WHERE address = :address")
    fun deleteByAddress(address: String)

    /**
     * Returns null when no row matches; address is the primary key, so at most one row can match.
     */
    @Query("SELECT * FROM durian_device WHERE address = :address")
    fun getDurianDevice(address: String): DurianDeviceEntity?
}
