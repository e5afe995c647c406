/*
 * Base for publish requests that turns off response caching and converts ScheduleItem values into
 * the JSON objects sent for typed text and photo entries.
 */
package com.lorretix.apps.mika.publish

import android.text.TextUtils
import app.event.LogUtil2
import app.family.model.ScheduleItem
import app.http2.PhpApi
import org.json.JSONObject

abstract class RecordBasePublishApi : PhpApi() {

    companion object {

        private val TAG: String = "RecordBasePublishApi"
    }

    protected override fun shouldSaveCache(): Boolean {
        return false
    }

    /**
     * A null item throws at the !! and is caught, so both helpers log and return null instead of
     * failing.
     */
    fun toTypeContentJson(item: ScheduleItem?): JSONObject? {
        try {
            val json = JSONObject()
            json.put("type", item!!.count)
            json.put("content", item.title)
            return json
        } catch (e: Exception) {
            LogUtil2.logInfo(TAG, e.toString())
        }
        return null
    }

    /**
     * Maps count to type, endTime to origin_ts, startTime to photo_id and status to provider, the
     * same fields UploadViewModel.publishRecord fills for an uploaded image.
     */
    fun toPhotoJson(item: ScheduleItem?): JSONObject? {
        try {
            val json = JSONObject()
            json.put("type", item!!.count)
            json.put("origin_ts", item!!.endTime)
            json.put("photo_id", item!!.startTime)
            // 图片描述
            if (!TextUtils.isEmpty(item!!.summary)) {
                json.put("photo_desc", item!!.summary)
            }
            json.put("provider", item!!.status)
            return json
        } catch (e: Exception) {
            LogUtil2.logInfo(TAG, e.toString())
        }
        return null
    }
}
