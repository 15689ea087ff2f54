/*
 * Room DAO for BtMapDb rows: insert returns a Completable and aborts on a clashing id, delete and
 * update match by id, and both queries sort by times, newest first.
 */
package com.telrotra.contro.gearphone.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import io.reactivex.Completable;

import java.util.List;

@Dao
public interface BtMapDao {
    @Insert(onConflict = OnConflictStrategy.ABORT)
    Completable insertBtMap(BtMapDb btMapDb);

    @Delete
    void deleteBtMap(BtMapDb btMapDb);

    @Update
    void updateBtMap(BtMapDb btMapDb);

    @Query("SELECT * FROM BtMapDb WHERE btMac = :btMac order by times desc")
    List<BtMapDb> getBtMapList(String btMac);

    /**
     * Groups by btMac, so each address comes back once.
     */
    @Query("SELECT  DISTINCT(btMac) ,id, lont,lat,  btName,times,mapAddress FROM BtMapDb group by btMac order by times desc")
    List<BtMapDb> getBtMapListNoMac();
}
