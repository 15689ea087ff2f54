/*
 * Room queries for apt_table: an insert and an update that both abort on conflict, a lookup of one
 * row by its address key, and a delete of every row.
 */
package com.realsil.sample.audioconnect.hearing.apt.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface AptInfoDao {
    /**
     * Cancel insertion when there is a conflict.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(key: AptInfoEntity)

    /**
     * Update finds the row to change by its address primary key, and on a constraint conflict
     * ABORT rolls the statement back and throws.
     */
    @Update(onConflict = OnConflictStrategy.ABORT)
    fun update(key: AptInfoEntity)

    @Query("SELECT * FROM apt_table WHERE address = :address")
    fun getAptInfo(address: String): AptInfoEntity

    @Query("DELETE FROM apt_table")
    fun deleteAll()

}
