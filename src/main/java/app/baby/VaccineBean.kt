/*
 * Models one vaccine entry from JSON, with an optional ad block and label list; flags such as
 * is_my and counts such as periods arrive as strings.
 */
package app.baby

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields by reflection without calling the constructor, because no no-argument
 * constructor exists. A missing key leaves its String or list null, while an absent planSelectedTs
 * or selectedTs stays 0, since those Longs are the only non-nullable fields.
 */
data class VaccineBean (
    @SerializedName("ad_info") var adInfo: AdInfo?,
    @SerializedName("baby_id") var babyId: String?,
    @SerializedName("cat_id") var catId: String?,
    @SerializedName("exc_status") var excStatus: String?,
    @SerializedName("free") var free: String?,
    @SerializedName("is_my") var isMy: String?,
    @SerializedName("is_recommend") var isRecommend: String?,
    @SerializedName("is_selected") var isSelected: String?,
    @SerializedName("label_list") var labelList: List<Label>?,
    @SerializedName("num_of_month") var numOfMonth: String?,
    @SerializedName("periods") var periods: String?,
    @SerializedName("plan_selected_ts") var planSelectedTs: Long,
    @SerializedName("price") var price: String?,
    @SerializedName("rec_str") var recStr: String?,
    @SerializedName("selected_ts") var selectedTs: Long,
    @SerializedName("selected_week") var selectedWeek: String?,
    @SerializedName("skip_url") var skipUrl: String?,
    @SerializedName("summary") var summary: String?,
    @SerializedName("tag_list") var tagList: List<String>?,
    @SerializedName("timeline_ts") var timelineTs: String?,
    @SerializedName("title") var title: String?,
    @SerializedName("total_periods") var totalPeriods: String?,
    @SerializedName("vaccine_id") var vaccineId: String?
)
