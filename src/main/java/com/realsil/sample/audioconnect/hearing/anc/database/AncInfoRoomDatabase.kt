/*
 * Provides one process-wide Room database holding the ANC table, built on the first request and
 * reused afterwards; clearData empties the table through the DAO.
 */
package com.realsil.sample.audioconnect.hearing.anc.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [AncInfoEntity::class], version = 1, exportSchema = false)
abstract class AncInfoRoomDatabase: RoomDatabase() {

    abstract fun ancInfoDao(): AncInfoDao

    fun clearData() = ancInfoDao().deleteAll()

    companion object {
        @Volatile
        private var INSTANCE: AncInfoRoomDatabase? = null
        fun getDatabase(context: Context?): AncInfoRoomDatabase {
            // Double-checked: the volatile read skips the lock once the database exists, and the
            // second check inside synchronized stops two threads from building two instances.
            return INSTANCE ?: synchronized(this) {
                // A null context throws here only on the first call; later calls return the stored
                // instance and ignore the context.
                val instance = INSTANCE ?: Room.databaseBuilder(
                    context!!.applicationContext,
                    AncInfoRoomDatabase::class.java, "audioconnect_anc_database_1"
                ).build()
                INSTANCE = instance
                instance
            }
        }
    }
}
