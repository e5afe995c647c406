package app.baby

import com.google.gson.annotations.SerializedName

/**
 * image_list holds ImageListBean items; tips is one Tip object, not a list.
 */
data class PhotoHomeBean (
    @SerializedName("image_list") var imageList: List<ImageListBean>?,
    @SerializedName("tips") var tips: Tip,
    @SerializedName("image_be") var imageBe: String,
    @SerializedName("is_default_image") var isDefaultImage: String,
    @SerializedName("album_list") var albumList: List<TopPhotoItem>
)
