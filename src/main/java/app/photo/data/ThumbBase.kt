/*
 * Gson-mapped base thumbnail rendition: its photo URL, file type, face recognition data, and width
 * and height kept as nullable strings.
 */
package app.photo.data

import com.google.gson.annotations.SerializedName

data class ThumbBase(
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
     * Prints the prefix Base instead of ThumbBase; equals and hashCode stay generated over all
     * five fields.
     */
    override fun toString(): String =
        "Base(faceRecognition=$faceRecognition, fileType=$fileType, height=$height, photoUrl=$photoUrl, width=$width)"
}
