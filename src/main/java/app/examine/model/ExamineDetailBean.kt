/*
 * Describes one examination record as Gson reads it from JSON, with each @SerializedName tying a
 * snake_case key to a camelCase property. Nested models such as CheckItem, CostItem, ReportBackup,
 * TargetDetail, DefaultGroup, DefaultTopic and HospitalInfo carry the structured parts, while
 * plain string lists hold the preparation steps and tips.
 */
package app.examine.model

import com.lorretix.apps.mika.location.hospital.HospitalInfo
import com.google.gson.annotations.SerializedName

/**
 * isMy and isFinish are Ints rather than Booleans, so these flags stay numeric. relativeList and
 * communication are typed List<Any>, so Gson fills them with generic maps, lists, strings, numbers
 * or booleans rather than model objects.
 */
data class ExamineDetailBean(

    @SerializedName("id")
    var id: Int,

    @SerializedName("code")
    var code: String?,

    @SerializedName("is_my")
    var isMy: Int,

    @SerializedName("title")
    var title: String?,

    @SerializedName("location")
    var location: HospitalInfo?,

    @SerializedName("preg_week")
    var pregWeek: String?,

    @SerializedName("key_item")
    var keyItem: String?,

    @SerializedName("check_date")
    var checkDate: String?,

    @SerializedName("check_weekday")
    var checkWeekday: String?,

    @SerializedName("keynote")
    var keynote: String?,

    @SerializedName("check_item_list")
    var checkItemList: List<CheckItem>?,

    @SerializedName("preparation_list")
    var preparationList: List<String>?,

    @SerializedName("tips_list")
    var tipsList: List<String>?,

    @SerializedName("cost_list")
    var costList: List<CostItem>?,

    @SerializedName("article_title")
    var articleTitle: String?,

    @SerializedName("is_finish")
    var isFinish: Int,

    @SerializedName("report_backup")
    var reportBackup: ReportBackup?,

    @SerializedName("target_detail")
    var targetDetail: TargetDetail?,

    @SerializedName("relative_list")
    var relativeList: List<Any>?,

    @SerializedName("communication")
    var communication: List<Any>?,

    @SerializedName("default_group")
    var defaultGroup: DefaultGroup?,

    @SerializedName("default_topic")
    var defaultTopic: DefaultTopic?,

    @SerializedName("join_group_url")
    var joinGroupUrl: String?,

    @SerializedName("binding_prompt")
    var bindingPrompt: String?,

    )
