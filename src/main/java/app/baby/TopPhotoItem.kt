package app.baby

import com.google.gson.annotations.SerializedName

/**
 * One album of the home photo card and the record page: title, text, time and its photos.
 */
data class TopPhotoItem(
    @SerializedName("title") var title: String? = null,
    @SerializedName("content") var content: String? = null,
    @SerializedName("time") var time: String? = null,
    @SerializedName("image_list") var images: List<ImageListBean> = ArrayList(),
)
