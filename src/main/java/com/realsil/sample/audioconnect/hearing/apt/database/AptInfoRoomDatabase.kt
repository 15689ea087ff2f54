/*
 * Process-wide Room database over AptInfoEntity that exposes its DAO and a helper that clears
 * every row; getDatabase builds it once and hands back the same instance on each later call.
 */
package com.realsil.sample.audioconnect.hearing.apt.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [AptInfoEntity::class], version = 1)
abstract class AptInfoRoomDatabase : RoomDatabase() {
    abstract fun aptInfoDao(): AptInfoDao

    /**
     * Room rejects DAO calls on the main thread unless the builder allows it, and this builder
     * does not allow it, so callers must run this on another thread.
     */
    fun clearData() {
        aptInfoDao().deleteAll()
    }

    companion object {
        @Volatile
        private var INSTANCE: AptInfoRoomDatabase? = null

        fun getDatabase(context: Context?): AptInfoRoomDatabase {
            val tmpInstance = INSTANCE
            if (tmpInstance != null) {
                return tmpInstance
            }

            // Rechecking under the lock means two threads that both pass the first check still
            // build one database; context is read only on this first build.
            synchronized(this) {
                INSTANCE?.let { return it }
                val instance = Room.databaseBuilder(
                    context!!.applicationContext,
                    AptInfoRoomDatabase::class.java, "audioconnect_apt_database_1"
                ).build()
                INSTANCE = instance
                return instance
            }
        }
    }
}
