/*
 * Holds one process-wide Room database with KeyMap and KeyMapStatus tables and hands out their
 * DAOs; getDatabase creates it lazily on first call.
 */
package com.realsil.sample.audioconnect.hearing.keymap.database

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [KeyMap::class,KeyMapStatus::class], version = 1, exportSchema = false)
abstract class KeyMapRoomDatabase : RoomDatabase() {
    abstract fun keyMapDao(): KeyMapDao
    abstract fun keyMapStatusDao() : KeyMapStatusDao
    /**
     * Empties only the KeyMap table; KeyMapStatus rows stay.
     */
    fun clearData(){
        keyMapDao().deleteAll()
    }

    companion object {
        @Volatile
        private var INSTANCE: KeyMapRoomDatabase? = null
        fun getDatabase(context: Context?): KeyMapRoomDatabase {
            val tempInstance = INSTANCE
            if (tempInstance != null) {
                return tempInstance
            }
            // The second check under the lock stops two threads that both missed the fast path
            // from building two databases; @Volatile makes the stored instance visible to the
            // unlocked read.
            synchronized(this) {
                INSTANCE?.let { return it }
                // Create database here
                val instance: KeyMapRoomDatabase = Room.databaseBuilder(context!!.applicationContext,
                        KeyMapRoomDatabase::class.java, "audioconnect_keymap_database_4")
                        .build()
                INSTANCE = instance
                return instance
            }
        }
    }
}
