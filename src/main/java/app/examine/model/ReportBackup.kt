package app.examine.model

import com.google.gson.annotations.SerializedName

/**
 * The report photos kept for a prenatal check.
 */
data class ReportBackup(
    @SerializedName("image_list")
    var imageList: MutableList<ImageItem>? = null,
)
