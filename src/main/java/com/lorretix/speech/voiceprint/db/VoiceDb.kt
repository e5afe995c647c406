/*
 * Room database with one VOICE_ENTITY table, shared through a single lazily built instance.
 * getDatabase builds it on first call with main-thread queries allowed and multi-instance
 * invalidation on, and every later call returns the cached object.
 */
package com.lorretix.speech.voiceprint.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.json.JsonMapConverter
import voicedao.VoiceDao
import app.util.file.FileUtils

@TypeConverters(JsonMapConverter::class)
@Database(entities = [VoiceEntity::class], version = 1, exportSchema = false)
internal abstract class VoiceDb : RoomDatabase(){

    abstract val voiceDao: VoiceDao?

    companion object {

        private const val DB_NAME = "b_voice.db"

        @Volatile
        private var instance : VoiceDb? = null

        fun getDatabase(context: Context): VoiceDb {
            val dbFile = context.getDatabasePath(DB_NAME)
            // Double-checked locking so only one instance is built
            return instance?: synchronized(this) { instance?: let {
                val builder: RoomDatabase.Builder<VoiceDb> =
                        Room.databaseBuilder(context, VoiceDb::class.java, DB_NAME)
                                .allowMainThreadQueries()
                // When a database file already exists at this path, the builder is told to
                // prepopulate from that same file.
                if (FileUtils.isExistingFile(dbFile)) {
                    builder.createFromFile(context.getDatabasePath(DB_NAME))
                }
                // Lets other instances that open the same file, including those in other
                // processes, learn of table changes.
                builder.enableMultiInstanceInvalidation()
                        .build().also {
                            instance = it
                        }
            } }
        }
    }

}
