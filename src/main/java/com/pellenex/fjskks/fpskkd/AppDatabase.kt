/*
 * Room database with a single DocumentItem table at schema version 1, reached through the DAO from
 * getRecordDao. getInstance builds it once under the name "_APP_DATABASE", using the context from
 * AppContextHolder, and hands the same object back afterwards.
 */
package com.pellenex.fjskks.fpskkd

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.qpwos.mkskws.lnsjwk.AppContextHolder
import app.data.db.record.RecordDao
import app.data.db.record.DocumentItem

@Database(
        entities = [
            DocumentItem::class
        ],
        version = 1,
        exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun getRecordDao(): RecordDao

    companion object {
        private var instance: AppDatabase? = null

        @Synchronized
        fun getInstance(): AppDatabase {
            if (instance == null) {
                instance = Room.databaseBuilder(
                AppContextHolder.getContext(),
                        AppDatabase::class.java, "_APP_DATABASE")
                        .addCallback(object : Callback() {
                            override fun onCreate(db: SupportSQLiteDatabase) {
                                super.onCreate(db);
                            }
                        })
                        .build()
            }
            return instance!!
        }
    }
}
