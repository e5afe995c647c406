/*
 * Describes a baby's profile and age state as parsed from JSON, with an AlbumDetailOverMode nested
 * as the avatar pendant.
 */
package app.baby

import app.album.AlbumDetailOverMode
import com.google.gson.annotations.SerializedName

/**
 * Several parameters have no default, so the class has no no-argument constructor. Gson then
 * builds it without running the constructor, which skips defaults such as the empty babyName and
 * leaves any absent field null or zero.
 */
data class ParentingInfoBean(
    @SerializedName("baby_name")
    var babyName: String = "",
    @SerializedName("age_text")
    var ageText: String,
    @SerializedName("baby_id")
    var babyId: Int,
    @SerializedName("baby_length")
    var babyLength: String? = null,
    @SerializedName("baby_weight")
    var babyWeight: String? = null,
    @SerializedName("period_type")
    var periodType: Int,
    @SerializedName("day_num")
    var dayNum: Int,
    @SerializedName("preg_week")
    var pregWeek: Int,
    @SerializedName("born_preg_days")
    var bornPregDays: Int = 0,
    @SerializedName("baby_age_text_list")
    var agaTextList: List<Any>? = null,
    @SerializedName("avatar_pendant")
    var avatarPendant: AlbumDetailOverMode? = null,
    @SerializedName("user_record_image_list")
    var userRecordImageList: List<Any?>? = null
)
