/*
 * Turns a RecordDraft into the form parameters of a create-record call and, after a reply, keeps a
 * copy of that draft tagged with the server's record id. All parameters are added in the
 * constructor, so the request is complete once built. getUrl names the endpoint and parseResponse
 * fills record. Draft items are filtered into a JSON list, and missing times or signs fall back to
 * the current clock.
 */
package com.lorretix.apps.mika.publish

import android.text.TextUtils
import com.google.gson.Gson
import report.ErrorReporter
import app.http2.ApiHost
import app.family.model.RecordDetail
import app.family.model.RecordDraft
import app.family.model.ScheduleItem
import org.json.JSONArray
import org.json.JSONObject

class CreateRecordRequest(private val data: RecordDraft) : RecordBasePublishApi() {

    /**
     * Null until parseResponse sees a data object; then it is a copy of the draft whose title
     * holds record_id, or an empty string when that key is absent, as optString returns.
     */
    var record: RecordDraft? = null
        private set

    init {
        addParam("privacy", data.kind.toString())
        addParam("content", data.subject)
        addParam("record_position", "1")
        addParam("record_channel", data.version)
        addParam("enc_family_id", data.address) // enc_family_id
        if (!TextUtils.isEmpty(data.location)) {
            addParam("baby_ids", data.location)
        }
        @Suppress("UNCHECKED_CAST")
        val list = data.items as List<ScheduleItem>?
        val array = JSONArray()
        if (list != null && list.size > 0) {
            for (index in 0 until list.size) {
                val item = list[index]
                // Items with count 1 or 4 are kept as they are. Any other item is kept only when
                // its startTime is positive, and then its count is set to 1 on the draft's own
                // item before conversion.
                when (item.count) {
                    1 -> array.put(toPhotoJson(item))
                    4 -> array.put(toTypeContentJson(item))
                    else -> {
                        if (item.startTime > 0L) {
                            item.count = 1
                            array.put(toPhotoJson(item))
                        }
                    }
                }
            }
            // start_ts comes from the first item's endTime even if that item was skipped above;
            // with no items it is the clock in seconds, so 5250 ms gives 5.
            addParam("start_ts", "" + list[0].endTime)
        } else {
            addParam("start_ts", (System.currentTimeMillis() / 1000L).toString())
        }
        if (array.length() > 0) {
            addParam("album_detail_list", array.toString())
        }

        addParam("tag_name_list", data.remark)

        addParam("time_type", data.mode.toString())
        if (!TextUtils.isEmpty(data.tag)) {
            addParam("unique_sign", data.tag)
        } else {
            // This fallback is in milliseconds, unlike the second-based times sent above.
            addParam("unique_sign", System.currentTimeMillis().toString())
        }
        addParam("if_sync_timeline", "0")

        addParam("publish_ts", if (data.startTime > 0L) data.startTime.toString() else (System.currentTimeMillis() / 1000L).toString()) // 日历时间 有传date,否则当前时间
        addParam("duration", data.endTime.toString())
        if (!TextUtils.isEmpty(data.imageUrl)) {
            val detail = Gson().fromJson(data.imageUrl, RecordDetail::class.java)
            ErrorReporter.report(detail)
        }

        val has_video = data.count.toInt()
        if (has_video == 1) {
            addParam("has_video", has_video.toString())//是否有视频0无1有
            addParam("video_id", data.detail)
        } else {
            addParam("has_video", "0") //是否有视频0无1有
        }
        addParam("template_id", data.level.toString());
    }

    override fun getUrl(): String {
        return ApiHost.getBaseUrl() + "/api/mobile_time_records/create_record_v2"
    }

    override fun parseResponse(response: JSONObject) {
        val optJSONObject = response.optJSONObject("data")
        if (optJSONObject != null) {
            val id = optJSONObject.optString("record_id")
            record = data.copy()
            record?.title = id
        }
    }

    companion object
}
