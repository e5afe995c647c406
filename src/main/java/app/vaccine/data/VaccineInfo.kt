/*
 * Holds one vaccine's summary as decoded from vaccine_info, mixing nullable strings with Int and
 * Long values. Only isSelected, planSelectedTs, selectedTs and location are var, so these can be
 * changed in place after parsing while the rest stays as received.
 */
package app.vaccine.data

import com.lorretix.apps.mika.location.hospital.HospitalInfo
import com.google.gson.annotations.SerializedName

/**
 * Here isMy and isRecommend are strings, unlike the Int is_my in CreatePrenatalResponse. With no
 * no-argument constructor, Gson leaves free, periods, totalPeriods and both timestamps at 0 when
 * their keys are missing. The location key embeds a HospitalInfo object.
 */
data class VaccineInfo(
    @SerializedName("baby_id")
    val babyId: String?,
    @SerializedName("exc_status")
    val excStatus: String?,
    @SerializedName("free")
    val free: Int,
    @SerializedName("is_my")
    val isMy: String?,
    @SerializedName("is_recommend")
    val isRecommend: String?,
    @SerializedName("is_selected")
    var isSelected: Int,
    @SerializedName("num_of_month")
    val numOfMonth: String?,
    @SerializedName("periods")
    val periods: Int,
    @SerializedName("plan_selected_ts")
    var planSelectedTs: Long,
    @SerializedName("price")
    val price: String?,
    @SerializedName("rec_str")
    val recStr: String?,
    @SerializedName("selected_ts")
    var selectedTs: Long,
    @SerializedName("skip_url")
    val skipUrl: String?,
    @SerializedName("summary")
    val summary: String?,
    @SerializedName("tag_list")
    val tagList: List<String>?,
    @SerializedName("timeline_ts")
    val timelineTs: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("total_periods")
    val totalPeriods: Int,
    @SerializedName("vaccine_id")
    val vaccineId: String?,
    @SerializedName("location")
    var location: HospitalInfo?
)
