/*
 * Gson-mapped description of one photo or video item. It carries identifiers, the creator,
 * timestamps, EXIF data and video references, plus a nested ThumbInfo with the sized thumbnails.
 * DayItem holds it as its nullable photo_info.
 */
package app.photo.data

import com.google.gson.annotations.SerializedName

/**
 * Only createTs and exifTs are declared as non-null Longs. Every other field is a nullable String
 * or ThumbInfo, so values such as width, height and duration arrive as text and must be
 * null-checked and parsed before use. Each property is a var, so a parsed instance can be changed
 * in place.
 */
data class PhotoInfo(
    @SerializedName("cc_video_id")
    var ccVideoId: String?,
    @SerializedName("cover")
    var cover: String?,
    @SerializedName("create_ts")
    var createTs: Long,
    @SerializedName("creator_uid")
    var creatorUid: String?,
    @SerializedName("duration")
    var duration: String?,
    @SerializedName("exif_time")
    var exifTime: String?,
    @SerializedName("exif_ts")
    var exifTs: Long,
    @SerializedName("face_recognition")
    var faceRecognition: String?,
    @SerializedName("height")
    var height: String?,
    @SerializedName("id")
    var id: String?,
    @SerializedName("img_height")
    var imgHeight: String?,
    @SerializedName("img_width")
    var imgWidth: String?,
    @SerializedName("local_photo_id")
    var localPhotoId: String?,
    @SerializedName("photo_desc")
    var photoDesc: String?,
    @SerializedName("photo_id")
    var photoId: String?,
    @SerializedName("provider")
    var provider: String?,
    @SerializedName("qiniu_video_gif_url")
    var qiniuVideoGifUrl: String?,
    @SerializedName("qiniu_video_id")
    var qiniuVideoId: String?,
    @SerializedName("qiniu_video_url")
    var qiniuVideoUrl: String?,
    @SerializedName("server")
    var server: String?,
    @SerializedName("source")
    var source: String?,
    @SerializedName("thumb_info")
    var thumbInfo: ThumbInfo?,
    @SerializedName("type")
    var type: String?,
    @SerializedName("width")
    var width: String?
)
