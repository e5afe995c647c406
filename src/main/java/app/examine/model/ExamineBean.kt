package app.examine.model

import com.google.gson.annotations.SerializedName

/**
 * One check in "my reports": the check and the report photos kept for it.
 */
data class ExamineBean(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("is_my")
    var isMy: Int = 0,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("check_date")
    var checkDate: String? = null,
    @SerializedName("image_list")
    var imageList: List<ImageItem>? = null,
)
