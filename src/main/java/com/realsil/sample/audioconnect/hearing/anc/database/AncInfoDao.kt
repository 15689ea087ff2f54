/*
 * Reads and writes rows of the ANC table through Room: insert replaces any row whose address key
 * already exists, and lookup by address returns null when no row matches.
 */
package com.realsil.sample.audioconnect.hearing.anc.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface AncInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(key: AncInfoEntity)

    @Update
    fun update(key: AncInfoEntity)

    @Query("DELETE FROM audioconnect_anc_table")
    fun deleteAll()

    @Query("SELECT * FROM audioconnect_anc_table WHERE address = :address")
    fun getAncInfo(address: String): AncInfoEntity?
}
