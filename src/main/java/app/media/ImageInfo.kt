/*
 * Gson-mapped image description with a URL and a pixel size, compared and hashed by all three
 * fields.
 */
package app.media

import com.google.gson.annotations.SerializedName

class ImageInfo {
    @SerializedName("photo_url")
    private var photoUrl: String? = null

    fun getPhotoUrl(): String? {
        return photoUrl
    }

    /**
     * Keys missing from the JSON leave width and height at 0.
     */
    @SerializedName("width")
    private var width: Int = 0
    @SerializedName("height")
    private var height: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageInfo) return false

        if (photoUrl != other.photoUrl) return false
        if (width != other.width) return false
        if (height != other.height) return false

        return true
    }

    /**
     * A null photoUrl hashes to 0, so a null URL with width 2 and height 3 gives (0*31+2)*31+3 =
     * 65.
     */
    override fun hashCode(): Int {
        var result = photoUrl.hashCode()
        result = 31 * result + width
        result = 31 * result + height
        return result
    }

    override fun toString(): String {
        return "Info(photoUrl=$photoUrl, width=$width, height=$height)"
    }
}
