/*
 * Holds a why question with its id, its text and an optional answer list, read from JSON by Gson
 * and passed between components as a Parcelable. writeToParcel and the parcel constructor share
 * one layout: id, then content, then a presence flag, then the list size and each answer written
 * with writeParcelable.
 */
package com.lorretix.apps.mika.page.why.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class WhyQuestion(
    @SerializedName("question_id")
    val questionId: Int,
    @SerializedName("content")
    val content: String?,
    @SerializedName("answer_list")
    val answerList: List<WhyAnswer>?
): Parcelable {
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        // a 0 flag marks a null list, otherwise the size is followed by each answer
        if (parcel.readInt() == 0) null else {
            val size = parcel.readInt()
            val list = ArrayList<WhyAnswer?>(size)
            for (i in 0 until size) {
                // Each answer is read with this class's class loader so that WhyAnswer's CREATOR
                // can be found. For example, a list of two answers is read as flag 1, size 2, then
                // two parcelables.
                list.add(parcel.readParcelable<WhyAnswer>(WhyQuestion::class.java.classLoader))
            }
            list as List<WhyAnswer>
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(questionId)
        parcel.writeString(content)
        if (answerList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(answerList.size)
            for (answer in answerList) {
                parcel.writeParcelable(answer, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WhyQuestion> {
        override fun createFromParcel(parcel: Parcel): WhyQuestion {
            return WhyQuestion(parcel)
        }

        override fun newArray(size: Int): Array<WhyQuestion?> {
            return arrayOfNulls(size)
        }
    }
}
