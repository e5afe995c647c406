/*
 * Emergency contact record that Gson parses from JSON through the @SerializedName keys and that
 * screens pass to each other as a hand-written Parcelable.
 */
package com.lorretix.apps.mika.page.emergency.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ContactItem(
    /* 头像 url */
    @SerializedName("avatar_url")
    val avatarUrl: String? = null,

    @SerializedName("id")
    val id: Int = -1,

    /* 昵称 */
    @SerializedName("nickname")
    val nickname: String? = null,

    /* 手机号加密 */
    @SerializedName("phone_encoded")
    val phoneEncoded: String? = null,

    /* 手机号 */
    @SerializedName("phone_number")
    val phoneNumber: String? = null
) : Parcelable {

    /**
     * Field order here must match the read order in createFromParcel: avatarUrl, id, nickname,
     * phoneEncoded, phoneNumber; swapping two string writes would silently swap their values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(avatarUrl)
        parcel.writeInt(id)
        parcel.writeString(nickname)
        parcel.writeString(phoneEncoded)
        parcel.writeString(phoneNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because Android looks up that static field to rebuild ContactItem instances
     * from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ContactItem> {
        override fun createFromParcel(parcel: Parcel): ContactItem {
            return ContactItem(
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ContactItem?> {
            return arrayOfNulls(size)
        }
    }

}
