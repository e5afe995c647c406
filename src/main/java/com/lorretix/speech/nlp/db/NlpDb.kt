/*
 * Provides one shared Room database holding the NLP_ENTITY table. getDatabase uses a volatile
 * field and a synchronized second check, so only the first caller builds the instance and later
 * callers reuse it.
 */
package com.lorretix.speech.nlp.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.json.JsonMapConverter
import app.speech.db.NlpEntityDao
import app.util.file.FileUtils

@Database(entities = [NlpEntity::class], version = 1, exportSchema = false)
@TypeConverters(JsonMapConverter::class)
abstract class NlpDb : RoomDatabase() {
    abstract fun dao(): NlpEntityDao

    companion object {
        @Volatile
        private var INSTANCE: NlpDb? = null

        fun getDatabase(context: Context): NlpDb {
            val file = context.getDatabasePath("b_nlp.db")
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: run {
                    val builder = Room.databaseBuilder(context, NlpDb::class.java, "b_nlp.db")
                    // The activity runs its delete calls on the main thread and relies on this
                    // setting.
                    builder.allowMainThreadQueries()
                    if (FileUtils.isExistingFile(file)) {
                        builder.createFromFile(context.getDatabasePath("b_nlp.db"))
                    }
                    // With this setting, changes made by another process's instance of this
                    // database invalidate this instance's observers.
                    val build = builder.enableMultiInstanceInvalidation().build()
                    INSTANCE = build
                    build
                }
            }
        }
    }
}
