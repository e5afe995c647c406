/*
 * Gson-mapped middle thumbnail rendition, with its URL, file type, face recognition data and size
 * given as nullable strings.
 */
package app.photo.data

import com.google.gson.annotations.SerializedName

data class ThumbMiddle(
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
     * Prints the prefix Middle instead of ThumbMiddle; every field is printed, null ones as null.
     */
    override fun toString(): String =
        "Middle(faceRecognition=$faceRecognition, fileType=$fileType, height=$height, photoUrl=$photoUrl, width=$width)"
}
