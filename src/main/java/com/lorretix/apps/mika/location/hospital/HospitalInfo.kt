/*
 * Holds one hospital record parsed from the search API's JSON and lets it pass between Android
 * components as a Parcelable. Gson fills the twelve nullable string fields by their serialized
 * names. writeToParcel flattens them in constructor order, and HospitalInfoCreator, exposed as
 * CREATOR, rebuilds the object by reading them back in that same order.
 */
package com.lorretix.apps.mika.location.hospital

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import com.google.gson.annotations.SerializedName

/**
 * Every field is a nullable String, coordinates included, so a key missing from the JSON is left
 * null.
 */
data class HospitalInfo(
    @SerializedName("adcode")
    val adcode: String?,
    @SerializedName("address")
    val address: String?,
    @SerializedName("adname")
    val adname: String?,
    @SerializedName("cityname")
    val cityname: String?,
    @SerializedName("district")
    val district: String?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("latitude")
    val latitude: String?,
    @SerializedName("location")
    val location: String?,
    @SerializedName("longitude")
    val longitude: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("pname")
    val pname: String?,
    @SerializedName("typecode")
    val typecode: String?,
) : Parcelable {

    /**
     * Returns 0 because only strings are written and no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Fields go out strictly in constructor order. createFromParcel reads them back by position,
     * so adding, removing or reordering a field means changing both lists together, or values land
     * in the wrong properties.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(adcode)
        dest.writeString(address)
        dest.writeString(adname)
        dest.writeString(cityname)
        dest.writeString(district)
        dest.writeString(id)
        dest.writeString(latitude)
        dest.writeString(location)
        dest.writeString(longitude)
        dest.writeString(name)
        dest.writeString(pname)
        dest.writeString(typecode)
    }

    class HospitalInfoCreator : Creator<HospitalInfo> {
        override fun createFromParcel(source: Parcel): HospitalInfo {
            return HospitalInfo(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString()
            )
        }

        override fun newArray(size: Int): Array<HospitalInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Creator<HospitalInfo> = HospitalInfoCreator()
    }
}
