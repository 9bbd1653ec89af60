package com.lorrafen.analytics.ets.db

import androidx.room.RoomDatabase
import dao.EtsDao

abstract class EtsDatabase : RoomDatabase() {

    abstract fun getDatabase(): EtsDao

    companion object {
        @Volatile
        private var instance: EtsDatabase? = null
    }
}
