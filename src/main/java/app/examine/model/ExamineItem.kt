/*
 * Describes one selectable examination item as Gson maps it from JSON.
 */
package app.examine.model

import com.google.gson.annotations.SerializedName

/**
 * isSelected and itemRequired are Strings, not Booleans, so callers must compare text values.
 * subList is mutable so that its SubSelection choices can change in place, and cost is List<Any>,
 * which Gson fills with generic values.
 */
data class ExamineItem(
    @SerializedName("cost")
    var cost: List<Any>?,
    @SerializedName("is_selected")
    var isSelected: String?,
    @SerializedName("item_code")
    var itemCode: String?,
    @SerializedName("item_detail")
    var itemDetail: String?,
    @SerializedName("item_examine_type")
    var itemExamineType: String?,
    @SerializedName("item_explanation")
    var itemExplanation: String?,
    @SerializedName("item_name")
    var itemName: String?,
    @SerializedName("item_required")
    var itemRequired: String?,
    @SerializedName("item_tips")
    var itemTips: String?,
    @SerializedName("remark")
    var remark: String?,
    @SerializedName("sub_list")
    var subList: MutableList<SubSelection>?,
    @SerializedName("type")
    var type: String?
)
