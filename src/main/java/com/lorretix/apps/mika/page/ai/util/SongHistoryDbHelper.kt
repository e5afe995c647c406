/*
 * Stores played songs in a local SQLite database with two tables, song_history and
 * song_ai_history; the AI table is capped at 50 rows. One process-wide instance comes from
 * getInstance. Each of the three data methods opens the database, runs its statements and closes
 * it in finally, printing errors instead of throwing them. saveAiHistory inserts or refreshes
 * rows, updateHistoryTrack rewrites a row's track fields, and loadAiHistory turns rows back into
 * AIMusicItem objects, newest first.
 */
package com.lorretix.apps.mika.page.ai.util

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import model.AIMusicItem
import app.event.LogUtil2
import app.logging.LogHelper
import com.lorretix.apps.mika.page.ai.viewmodel.AIMusicViewModel
import com.lorretix.videoplayer.audio.BAFAudioPlayData

class SongHistoryDbHelper(private val mContext: Context) :
    SQLiteOpenHelper(mContext, "baby_song.db", null, 4) {
    companion object {
        private const val TAG = "BabySongHistoryUtil"
        private var instance: SongHistoryDbHelper? = null

        /**
         * Synchronized so concurrent first calls cannot build separate helpers; the instance keeps
         * the application context, not the caller's.
         */
        @Synchronized
        fun getInstance(context: Context): SongHistoryDbHelper {
            return if (instance == null) {
                SongHistoryDbHelper(context.applicationContext).also { instance = it }
            } else {
                SongHistoryDbHelper.instance!!
            }
        }
    }

    private fun addBeColumn(db: SQLiteDatabase) {
        db.execSQL("ALTER TABLE song_history ADD COLUMN be VARCHAR ")
    }

    private fun addAlbumIdColumn(db: SQLiteDatabase) {
        db.execSQL("ALTER TABLE song_history ADD COLUMN album_id VARCHAR ")
    }

    /**
     * Drops and rebuilds the AI table rather than checking for it, so any AI history rows present
     * during an upgrade are lost.
     */
    private fun ensureAiHistoryTable(db: SQLiteDatabase) {
        recreateAiHistoryTable(db)
    }

    /**
     * Drops song_ai_history with all its rows and creates it again; every column is NOT NULL, and
     * id is the key that saveAiHistory and updateHistoryTrack match on.
     */
    fun recreateAiHistoryTable(db: SQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS song_ai_history")
        val create_sql = ("CREATE TABLE IF NOT EXISTS song_ai_history (id VARCHAR PRIMARY KEY NOT NULL,album_id VARCHAR NOT NULL,title VARCHAR NOT NULL,url VARCHAR NOT NULL,"
                + "icon VARCHAR NOT NULL,content VARCHAR NOT NULL,duration VARCHAR NOT NULL,update_time LONG NOT NULL,like LONG NOT NULL);")
        LogHelper.logMessage(TAG, "create_sql:$create_sql")
        db.execSQL(create_sql)
    }

    /**
     * Same drop-then-create pattern for song_history, which has a be column in place of like.
     */
    fun recreateHistoryTable(db: SQLiteDatabase) {
        val drop_sql = "DROP TABLE IF EXISTS song_history;"
        LogHelper.logMessage(TAG, "drop_sql:$drop_sql")
        db.execSQL(drop_sql)
        val create_sql = ("CREATE TABLE IF NOT EXISTS song_history (id VARCHAR PRIMARY KEY NOT NULL,album_id VARCHAR NOT NULL,title VARCHAR NOT NULL,url VARCHAR NOT NULL,icon VARCHAR NOT NULL,"
                + "content VARCHAR NOT NULL,duration VARCHAR NOT NULL,be VARCHAR NOT NULL,update_time LONG NOT NULL);")
        LogHelper.logMessage(TAG, "create_sql:$create_sql")
        db.execSQL(create_sql)
    }

    /**
     * Does nothing for a null or empty trackId or a null track. The row is matched by trackId
     * while its id column is set to track.mId, so a different mId renames the row. album_id,
     * duration and update_time are left alone, so the row keeps its place in loadAiHistory.
     */
    fun updateHistoryTrack(trackId: String?, track: BAFAudioPlayData?) {
        if (trackId != null && !trackId.isEmpty() && track != null) {
            val mDb = writableDatabase
            try {
                val cv = ContentValues()
                cv.put("id", track.mId)
                cv.put("title", track.musicName)
                cv.put("url", track.musicUrl)
                cv.put("icon", track.musicIcon)
                cv.put("content", track.musicDescription)
                cv.put("like", track.like)
                mDb.update("song_ai_history", cv, "id=?", arrayOf<String?>(trackId))
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                mDb.close()
            }
        }
    }

    /**
     * Rows come newest first by update_time, and every item gets the history type from
     * AIMusicViewModel. An empty table gives an empty list; if reading fails partway, the rows
     * read so far are returned.
     */
    fun loadAiHistory(): MutableList<AIMusicItem?> {
        val aiList: MutableList<AIMusicItem?> = ArrayList<AIMusicItem?>()
        val mDb = this.readableDatabase
        try {
            val cursor = mDb.query(
                "song_ai_history", null, null, null, null,
                null, "update_time desc"
            )
            while (cursor.moveToNext()) {
                val aiItem = AIMusicItem()
                aiItem.id = (cursor.getString(cursor.getColumnIndex("id")))

                aiItem.type = (AIMusicViewModel.Companion.keys.historyType())

                aiItem.title = (cursor.getString(cursor.getColumnIndex("title")))


                val media: AIMusicItem.Media = AIMusicItem.Media()
                aiItem.media = (media.also {
                    it.url = cursor.getString(cursor.getColumnIndex("url"))
                    it.duration = cursor.getString(cursor.getColumnIndex("duration"))
                })

                val cover: AIMusicItem.Cover = AIMusicItem.Cover()
                aiItem.cover = (cover.also {
                    it.icon = cursor.getString(cursor.getColumnIndex("icon"))

                })

                aiItem.content = (cursor.getString(cursor.getColumnIndex("content")))

                aiItem.likeStatus = (cursor.getInt(cursor.getColumnIndex("like")))
                aiList.add(aiItem)
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDb.close()
        }
        return aiList
    }

    /**
     * data, when given, takes precedence over track and is converted with an empty voice id. The
     * whole table is scanned in ascending update_time order to look for a row with the same id.
     */
    fun saveAiHistory(data: AIMusicItem? = null, track: BAFAudioPlayData) {
        val item = data?.toPlayData("") ?: track
        val mDb = this.writableDatabase
        try {
            val cursor =
                mDb.query("song_ai_history", null, null, null, null, null, "update_time asc")
            if (cursor.count > 0) {
                var hasData = ""
                while (cursor.moveToNext()) {
                    if (cursor.getString(cursor.getColumnIndex("id")) == item.mId) {
                        hasData = item.mId
                    }
                }
                // Example: with 50 rows and a new id, the first cursor row (the oldest) is deleted
                // and the new one inserted, leaving 50. With a known id, only album_id and
                // update_time change, which moves the row to the top of loadAiHistory.
                if (hasData == "") {
                    // at 50 entries the oldest one is dropped first
                    if (cursor.count == 50) {
                        cursor.moveToFirst()
                        mDb.delete(
                            "song_ai_history", "id=?",
                            arrayOf<String?>(cursor.getString(cursor.getColumnIndex("id")))
                        )
                    }
                    val cv = ContentValues()
                    cv.put("id", item.mId)
                    cv.put("album_id", item.mAlbumId)
                    cv.put("title", item.musicName)
                    cv.put("url", item.musicUrl)
                    cv.put("icon", item.musicIcon)
                    cv.put("content", item.musicDescription)
                    cv.put("duration", item.musicDuration)
                    cv.put("like", item.like)
                    cv.put("update_time", System.currentTimeMillis())
                    mDb.insert("song_ai_history", null, cv)
                } else {
                    val cv = ContentValues()
                    cv.put("album_id", item.mAlbumId)
                    cv.put("update_time", System.currentTimeMillis())
                    mDb.update("song_ai_history", cv, "id=?", arrayOf<String?>(item.mId))
                }
            } else {
                // Empty table: the first row is inserted with every column set.
                val cv = ContentValues()
                cv.put("id", item.mId)
                cv.put("album_id", item.mAlbumId)
                cv.put("title", item.musicName)
                cv.put("url", item.musicUrl)
                cv.put("icon", item.musicIcon)
                cv.put("content", item.musicDescription)
                cv.put("duration", item.musicDuration)
                cv.put("like", item.like)
                cv.put("update_time", System.currentTimeMillis())
                mDb.insert("song_ai_history", null, cv)
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDb.close()
        }
    }

    /**
     * Fresh installs get both tables in their version 4 shape directly, so the column additions in
     * onUpgrade are not run for them.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        if (db != null) {
            LogHelper.logMessage(TAG, "onCreate")
            recreateHistoryTable(db)
            recreateAiHistoryTable(db)
        }
    }

    /**
     * Each branch runs every step still missing for that old version; for example, from 2 it
     * rebuilds the AI table, erasing its rows, and then adds be. Any exception is only logged, so
     * the steps after the failing one in that branch are skipped.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        try {
            when (oldVersion) {
                1 -> {
                    addAlbumIdColumn(db!!)
                    ensureAiHistoryTable(db)
                    addBeColumn(db)
                }

                2 -> {
                    ensureAiHistoryTable(db!!)
                    addBeColumn(db)
                }

                3 -> addBeColumn(db!!)
            }
        } catch (e: Exception) {
            LogUtil2.logDebug(TAG, "e:" + e.message)
        }
    }
}
