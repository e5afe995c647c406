/*
 * Carries the editable form of an examination record, with checkDate as a Long where the detail
 * model holds a String, and items kept in a mutable ExamineItem list.
 */
package app.examine.model

import com.lorretix.apps.mika.location.hospital.HospitalInfo
import com.google.gson.annotations.SerializedName

data class ExamineEditBean(
    @SerializedName("check_date")
    var checkDate: Long,
    @SerializedName("id")
    var id: Int,
    @SerializedName("item_list")
    var itemList: MutableList<ExamineItem>?,
    @SerializedName("preg_week")
    var pregWeek: String?,
    @SerializedName("title")
    var title: String?,
    @SerializedName("location")
    var location: HospitalInfo?,
    @Transient
    var code: String?,
    @Transient
    var isMy: Int?,
)
