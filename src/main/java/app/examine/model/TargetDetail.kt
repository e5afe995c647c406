package app.examine.model

import com.google.gson.annotations.SerializedName

/**
 * The explanation of a check's indicators, one title and text each.
 */
data class TargetDetail(
    @SerializedName("target_list")
    var targetList: List<CostItem>? = null,
)
