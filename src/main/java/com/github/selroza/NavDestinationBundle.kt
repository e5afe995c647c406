/*
 * Carries a destination's id, class name and optional label through a Parcel, where writeToParcel
 * and BundleCreator must write and read the three fields in the same order.
 */
package com.github.selroza

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

/**
 * Information specific to an individual [NavDestination]
 */
@SuppressLint("BanParcelableUsage")
internal data class NavDestinationBundle(
    val id: Int,
    val className: String,
    val label: CharSequence?
) : Parcelable {
    override fun describeContents() = 0

    /**
     * The fields are written as an int, then a string, then the label through TextUtils, and
     * createFromParcel reads them back in exactly that order, so changing only one side misreads
     * the parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(className)
        TextUtils.writeToParcel(label, dest, flags)
    }

    internal class BundleCreator : Parcelable.Creator<NavDestinationBundle> {
        override fun createFromParcel(source: Parcel) = NavDestinationBundle(
            id = source.readInt(),
            className = source.readString()!!,
            label = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source)
        )

        override fun newArray(size: Int) = arrayOfNulls<NavDestinationBundle?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavDestinationBundle> = BundleCreator()
    }
}
