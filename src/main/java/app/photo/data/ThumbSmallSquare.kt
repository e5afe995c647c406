/*
 * Gson-mapped thumbnail rendition that ThumbInfo reads from the smallsquare key, with the same
 * five nullable string fields.
 */
package app.photo.data

import com.google.gson.annotations.SerializedName

data class ThumbSmallSquare(
    @SerializedName("face_recognition")
    var faceRecognition: String?,
    @SerializedName("file_type")
    var fileType: String?,
    @SerializedName("height")
    var height: String?,
    @SerializedName("photo_url")
    var photoUrl: String?,
    @SerializedName("width")
    var width: String?
) {
    /**
     * Prints the prefix Smallsquare, which matches the JSON key rather than the ThumbSmallSquare
     * class name.
     */
    override fun toString(): String =
        "Smallsquare(faceRecognition=$faceRecognition, fileType=$fileType, height=$height, photoUrl=$photoUrl, width=$width)"
}
