/*
 * Declares the Room database over the EQ index and EQ index status tables and exposes their DAOs.
 * It also offers clearData for emptying both tables. One lazily built instance is shared per
 * process through getDatabase.
 */
package com.realsil.sample.audioconnect.eq.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * Database schema that holds the EQ info
 */
@Database(entities = [EqIndexEntity::class, EqIndexStatusEntity::class],
    version = EqDaoConfig.DATABASE_VERSION)
abstract class EqRoomDatabase : RoomDatabase() {
    abstract fun eqIndexDao(): EqIndexDao
    abstract fun eqIndexStatusDao(): EqIndexStatusDao

    /**
     * Clears all data in the EQ index status table and the EQ index table.
    */
    fun clearData() {
        // The two deletes run as separate statements, not in one transaction. The status table is
        // cleared before the index table.
        eqIndexStatusDao().deleteAll()
        eqIndexDao().deleteAll()
    }

    companion object {
        @Volatile
        private var INSTANCE: EqRoomDatabase? = null

        fun getDatabase(context: Context?): EqRoomDatabase {
            INSTANCE?.let {
                return it
            }

            return synchronized(this) {
                // This second check inside the lock lets a thread that lost the race reuse the
                // instance another thread just built.
                INSTANCE?.let {
                    return it
                }
                // Context is only needed on the first call, where a null context throws at !!.
                // Using applicationContext keeps no Activity alive.
                val instance = Room.databaseBuilder(context!!.applicationContext,
                    EqRoomDatabase::class.java,
                    "audioconnect_eq_database_9")
                    .build()
                INSTANCE = instance
                instance
            }
        }
    }
}
