/*
 * Gson-mapped record of one photo or video item, with ids, timestamps, sizes, URLs and nested
 * thumbnail info. Only a few fields have getters. Equality compares all seventeen fields, and
 * hashCode mixes the same seventeen in the same order, so beans that are equal also hash alike.
 */
package app.media

import com.google.gson.annotations.SerializedName

class PhotoInfoBean {

    /**
     * No field has a setter, so values come only from Gson; keys missing from the JSON leave
     * strings null and numbers 0, because Gson builds the bean through its no-argument
     * constructor.
     */
    @SerializedName("cc_video_id")
    private var ccVideoId: String? = null
    @SerializedName("cover")
    private var cover: String? = null
    @SerializedName("create_ts")
    private var createTs: Long = 0
    @SerializedName("duration")
    private var duration: Int = 0
    @SerializedName("height")
    private var height: Int = 0
    @SerializedName("id")
    private var id: Int = 0

    /**
     * width and height come from the plain keys and are the ones with getters; imgWidth and
     * imgHeight are separate keys that are read here only by equals, hashCode and toString.
     */
    @SerializedName("width")
    private var width: Int = 0
    @SerializedName("img_height")
    private var imgHeight: Int = 0
    @SerializedName("img_width")
    private var imgWidth: Int = 0
    @SerializedName("local_photo_id")
    private var localPhotoId: String? = null
    /**
     * The Kotlin name drops the prefix of the JSON key qiniu_video_url; getVideoUrl returns null
     * when that key is absent.
     */
    @SerializedName("qiniu_video_url")
    private var videoUrl: String? = null

    fun getVideoUrl(): String? {
        return videoUrl
    }

    @SerializedName("source")
    private var source: String? = null


    @SerializedName("type")
    private var type: String? = null

    fun getType(): String? {
        return type
    }

    @SerializedName("exif_ts")
    private var exifTs: Long = 0
    @SerializedName("photo_id")
    private var photoId: String? = null
    @SerializedName("server")
    private var server: String? = null
    /**
     * Parsed as a nested ThumbInfoBean when the thumb_info object is present, otherwise null.
     */
    @SerializedName("thumb_info")
    private var thumbInfo: ThumbInfoBean? = null

    fun getCover(): String? {
        return cover
    }

    fun getHeight(): Int {
        return height
    }

    fun getThumbInfo(): ThumbInfoBean? {
        return thumbInfo
    }

    fun getWidth(): Int {
        return width
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PhotoInfoBean) return false

        if (ccVideoId != other.ccVideoId) return false
        if (cover != other.cover) return false
        if (createTs != other.createTs) return false
        if (duration != other.duration) return false
        if (height != other.height) return false
        if (id != other.id) return false
        if (width != other.width) return false
        if (imgHeight != other.imgHeight) return false
        if (imgWidth != other.imgWidth) return false
        if (localPhotoId != other.localPhotoId) return false
        if (videoUrl != other.videoUrl) return false
        if (source != other.source) return false
        if (type != other.type) return false
        if (exifTs != other.exifTs) return false
        if (photoId != other.photoId) return false
        if (server != other.server) return false
        if (thumbInfo != other.thumbInfo) return false

        return true
    }

    override fun hashCode(): Int {
        // Nullable strings use Kotlin's Any?.hashCode, which gives 0 for null, so a bean with
        // every field unset stays at 0 through all seventeen steps.
        var result = ccVideoId.hashCode()
        result = 31 * result + cover.hashCode()
        result = 31 * result + createTs.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + height.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + width.hashCode()
        result = 31 * result + imgHeight.hashCode()
        result = 31 * result + imgWidth.hashCode()
        result = 31 * result + localPhotoId.hashCode()
        result = 31 * result + videoUrl.hashCode()
        result = 31 * result + source.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + exifTs.hashCode()
        result = 31 * result + photoId.hashCode()
        result = 31 * result + server.hashCode()
        result = 31 * result + (thumbInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PhotoInfoBean(ccVideoId=$ccVideoId, cover=$cover, createTs=$createTs, duration=$duration, height=$height, id=$id, width=$width, imgHeight=$imgHeight, imgWidth=$imgWidth, localPhotoId=$localPhotoId, videoUrl=$videoUrl, source=$source, type=$type, exifTs=$exifTs, photoId=$photoId, server=$server, thumbInfo=$thumbInfo)"
    }

}
