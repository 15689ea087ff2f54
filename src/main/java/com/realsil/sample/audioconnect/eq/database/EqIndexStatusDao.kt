/*
 * Room access to eq_index_status_table, whose status rows are read all at once or by device
 * address; insert and update replace on conflict.
 */
package com.realsil.sample.audioconnect.eq.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface EqIndexStatusDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: EqIndexStatusEntity)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(entity: EqIndexStatusEntity)

    @Query("DELETE FROM eq_index_status_table")
    fun deleteAll()

    /**
     * Reads every status row regardless of address; getEqIndex below narrows to one address and
     * returns null when none match.
     */
    @Query("SELECT * FROM eq_index_status_table")
    fun getEqIndexs(): List<EqIndexStatusEntity?>?

    @Query("SELECT * FROM eq_index_status_table WHERE address = :address")
    fun getEqIndex(address: String?): EqIndexStatusEntity?
}
