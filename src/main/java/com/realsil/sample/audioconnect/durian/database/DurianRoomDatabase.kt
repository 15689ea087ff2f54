/*
 * Defines a Room database holding only the durian_device table, with one instance per process kept
 * in the companion and built on first request.
 */
package com.realsil.sample.audioconnect.durian.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [DurianDeviceEntity::class], version = 1, exportSchema = false)
abstract class DurianRoomDatabase : RoomDatabase() {
    abstract fun durianDeviceDao(): DurianDeviceDao

    /**
     * The builder below does not allow main-thread queries, so call this off the main thread.
     */
    fun clearData() {
        durianDeviceDao().deleteAll()
    }

    companion object {
        @Volatile
        private var INSTANCE: DurianRoomDatabase? = null

        fun getDatabase(context: Context?): DurianRoomDatabase {
            // The second INSTANCE check inside the lock stops two threads that both saw null from
            // building two databases; context is used only on that first build, where null throws.
            return INSTANCE ?: synchronized(this) {
                val instance = INSTANCE ?: Room.databaseBuilder(
                    context!!.applicationContext,
                    DurianRoomDatabase::class.java,
                    "durian_device_014"
                ).build()
                INSTANCE = instance
                instance
            }
        }
    }
}
