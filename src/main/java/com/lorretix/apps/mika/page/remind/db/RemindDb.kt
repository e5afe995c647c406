/*
 * Room database over the remind and calendar tables, handed out as one process-wide instance by
 * getDatabase, which builds it under a lock on first use and afterwards returns the cached copy.
 */
package com.lorretix.apps.mika.page.remind.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.remind.dao.CalendarDao
import app.remind.dao.RemindDao
import app.util.file.FileUtils

@Database(
    entities = [RemindEntity::class, CalendarEntity::class],
    version = 1, exportSchema = false
)
abstract class RemindDb : RoomDatabase() {
    abstract fun remindDao(): RemindDao
    abstract fun calendarDao(): CalendarDao

    companion object {
        /**
         * Volatile, so a thread reading outside the lock sees an instance published by another
         * thread.
         */
        @Volatile
        private var instance: RemindDb? = null

        fun getDatabase(context: Context): RemindDb {
            val externalCacheDir = context.getDatabasePath("remind.db")
            // The second null test inside synchronized stops two racing first callers from each
            // building a database.
            return instance ?: synchronized(this) {
                instance ?: with(
                    Room.databaseBuilder(context, RemindDb::class.java, "remind.db")
                ) {
                    // Lets queries run on the main thread without Room throwing.
                    allowMainThreadQueries()
                    // Seed from the database file already on disk, if any
                    if (FileUtils.isExistingFile(externalCacheDir)) {
                        createFromFile(context.getDatabasePath("remind.db"))
                    }

                    // Invalidation events are shared with other instances of this database, such
                    // as ones opened in other processes.
                    enableMultiInstanceInvalidation().build()
                }.also {
                    instance = it
                }
            }
        }
    }
}
