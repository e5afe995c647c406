/*
 * Gson-mapped examination entry that can travel in a Parcel. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order and with the same types, and the
 * CREATOR companion calls that constructor when Android rebuilds the object. equals, hashCode and
 * toString are written out by hand and replace the versions the data class would generate.
 */
package com.lorretix.apps.mika.page.home.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ExaminationBean(
    @SerializedName("code")
    val code: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("is_my")
    val isMy: Int,
    @SerializedName("is_selected")
    val isSelected: Int,
    @SerializedName("plan_selected_ts")
    val planSelectedTs: Long,
    @SerializedName("selected_ts")
    val selectedTs: Long,
    @SerializedName("selected_week")
    val selectedWeek: String,
    @SerializedName("summary")
    val summary: String,
    @SerializedName("tips_status")
    val tipsStatus: String,
    @SerializedName("title")
    val title: String
) : Parcelable {

    /**
     * A null string read back becomes "", so after a round trip code, selectedWeek, summary,
     * tipsStatus and title are never null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    /**
     * This order is the parcel layout: code, id, isMy, isSelected, the two timestamps, then the
     * four strings. Changing it without changing the constructor in the same way puts values into
     * the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeInt(id)
        parcel.writeInt(isMy)
        parcel.writeInt(isSelected)
        parcel.writeLong(planSelectedTs)
        parcel.writeLong(selectedTs)
        parcel.writeString(selectedWeek)
        parcel.writeString(summary)
        parcel.writeString(tipsStatus)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares all ten constructor fields, so two beans are equal only when every one of them
     * matches.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExaminationBean) return false

        if (code != other.code) return false
        if (id != other.id) return false
        if (isMy != other.isMy) return false
        if (isSelected != other.isSelected) return false
        if (planSelectedTs != other.planSelectedTs) return false
        if (selectedTs != other.selectedTs) return false
        if (selectedWeek != other.selectedWeek) return false
        if (summary != other.summary) return false
        if (tipsStatus != other.tipsStatus) return false
        if (title != other.title) return false

        return true
    }

    /**
     * Folds each field in with the multiplier 31; isMy and isSelected are added as they are, which
     * is the same as adding their hashCode.
     */
    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + isMy
        result = 31 * result + isSelected
        result = 31 * result + planSelectedTs.hashCode()
        result = 31 * result + selectedTs.hashCode()
        result = 31 * result + selectedWeek.hashCode()
        result = 31 * result + summary.hashCode()
        result = 31 * result + tipsStatus.hashCode()
        result = 31 * result + title.hashCode()
        return result
    }

    override fun toString(): String {
        return "ExaminationBean(code=$code, id=$id, isMy=$isMy, isSelected=$isSelected, planSelectedTs=$planSelectedTs, selectedTs=$selectedTs, selectedWeek=$selectedWeek, summary=$summary, tipStatus=$tipsStatus, title=$title)"
    }

    /**
     * Named CREATOR so that Android finds it as the static Parcelable creator field.
     */
    companion object CREATOR : Parcelable.Creator<ExaminationBean> {
        override fun createFromParcel(parcel: Parcel): ExaminationBean {
            return ExaminationBean(parcel)
        }

        /**
         * Returns a null-filled array of the requested size, used when unparcelling arrays.
         */
        override fun newArray(size: Int): Array<ExaminationBean?> {
            return arrayOfNulls(size)
        }
    }
}
