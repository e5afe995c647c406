/*
 * Holds one answer option of a why question, read from JSON by Gson through the serialized names
 * and passed between Android components as a Parcelable. The parcel constructor and writeToParcel
 * must keep the same field order.
 */
package com.lorretix.apps.mika.page.why.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class WhyAnswer(
    @SerializedName("code")
    val code: String?,
    @SerializedName("content")
    val content: String?,
    @SerializedName("cover_url")
    val coverUrl: String?,
    @SerializedName("is_correct")
    val isCorrect:Int
): Parcelable {

    /**
     * Reads fields in the order writeToParcel writes them: code, content, coverUrl, then
     * isCorrect. The three strings may come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(content)
        parcel.writeString(coverUrl)
        parcel.writeInt(isCorrect)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WhyAnswer> {
        override fun createFromParcel(parcel: Parcel): WhyAnswer {
            return WhyAnswer(parcel)
        }

        override fun newArray(size: Int): Array<WhyAnswer?> {
            return arrayOfNulls(size)
        }
    }
}
