package com.telrotra.contro.gearphone.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * Version 1; changing BtMapDb's columns needs a higher version and a migration, or opening fails.
 */
@Database(entities = {BtMapDb.class}, version = 1)
public abstract class BtMapDatabase extends RoomDatabase {
    private static final String DATABASE_NAME = "map_db";
    /**
     * The only instance
     */
    private static BtMapDatabase databaseInstance;

    /**
     * Gets the singleton instance of App database.
     *
     * @param context The context.
     * @return The singleton instance of App database.
     */
    public static synchronized BtMapDatabase getInstance(Context context) {
        // Synchronized so two threads cannot build two instances; the application context avoids
        // holding on to an Activity.
        if (databaseInstance == null) {
            databaseInstance = Room
                    .databaseBuilder(context.getApplicationContext(), BtMapDatabase.class, DATABASE_NAME)
                    .allowMainThreadQueries()
                    .build();
        }
        return databaseInstance;
    }

    public abstract BtMapDao getMapDao();
}
