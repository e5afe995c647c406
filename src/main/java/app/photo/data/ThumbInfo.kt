/*
 * Groups the six thumbnail renditions of a photo, each in its own class with identical fields and
 * each allowed to be null. PhotoInfo holds one under thumb_info.
 */
package app.photo.data

import com.google.gson.annotations.SerializedName

data class ThumbInfo(
    @SerializedName("base")
    var base: ThumbBase?,
    @SerializedName("big")
    var big: ThumbBig?,
    @SerializedName("middle")
    var middle: ThumbMiddle?,
    @SerializedName("middlebig")
    var middlebig: ThumbMiddleBig?,
    @SerializedName("middlesquare")
    var middlesquare: ThumbMiddleSquare?,
    @SerializedName("smallsquare")
    var smallsquare: ThumbSmallSquare?
)
