/*
 * Room queries over eq_index_table, where each row is one EQ entry keyed by eq_global_index and
 * looked up by device address plus type, mode, index or sample rate.
 */
package com.realsil.sample.audioconnect.eq.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface EqIndexDao {

    @Query(
        "SELECT * FROM eq_index_table WHERE address = :address AND eq_global_index = :globalIndex AND eq_type = :eqType"
    )
    /**
     * Since eq_global_index is the primary key, this list holds at most one row; address and type
     * only narrow it further.
     */
    fun getGlobalEqIndex(address: String?, eqType: Int, globalIndex: Int): List<EqIndexEntity>?


    @Query(
        "SELECT * FROM eq_index_table WHERE address = :address AND eq_type = :eqType AND eq_mode_index = :index"
    )
    /**
     * If several rows match, Room returns the first one; if none match, it returns null.
     */
    fun getEqIndex(address: String?, eqType: Int, index: Int): EqIndexEntity?

    @Query(
        "SELECT * FROM eq_index_table WHERE address = :address AND eq_type = :eqType AND eq_mode_index = :index AND eq_mode = :eqMode"
    )
    fun getEqIndex(
        address: String?, eqType: Int, eqMode: Int, index: Int
    ): EqIndexEntity?

    @Query(
        "SELECT * FROM eq_index_table WHERE address = :address AND eq_index_table.sample_rate = :sampleRate AND eq_mode_index = :index"
    )
    fun getEqIndex(address: String?, index: Int, sampleRate: Byte): EqIndexEntity?

    @Query(
        "SELECT * FROM eq_index_table WHERE address = :address AND eq_type = :eqType AND eq_mode = :eqMode"
    )
    fun getEqIndexs(address: String?, eqType: Int, eqMode: Int): List<EqIndexEntity>

    /**
     * REPLACE deletes any row with the same eqGlobalIndex and then inserts this one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: EqIndexEntity)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(entity: EqIndexEntity)

    @Query("DELETE FROM eq_index_table")
    fun deleteAll()

    /**
     * Removes every entry for one device address and leaves other addresses untouched.
     */
    @Query("DELETE FROM eq_index_table WHERE address = :address")
    fun deleteByAddress(address: String?)

}
