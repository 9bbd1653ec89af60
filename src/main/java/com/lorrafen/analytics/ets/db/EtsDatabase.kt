/*
 * Room database holding one EventRecord table at schema version 1, opened as a process-wide
 * singleton that hands out its EtsDao.
 */
package com.lorrafen.analytics.ets.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import batchsend.EventRecord
import dao.EtsDao

@Database(entities = [EventRecord::class], version = 1, exportSchema = false)
abstract class EtsDatabase : RoomDatabase() {

    abstract fun getDao(): EtsDao

    companion object {
        @Volatile
        private var instance: EtsDatabase? = null

        /**
         * Double-checked locking on the volatile field builds the database only once, and the
         * application context keeps it from holding on to an Activity.
         */
        fun getInstance(context: Context): EtsDatabase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(context.applicationContext, EtsDatabase::class.java, "ets_events.db")
                    .build().also { instance = it }
            }
    }
}
