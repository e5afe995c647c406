/*
 * Gson-mapped page of photo data: a list of DayListItem groups returned together with last_mark
 * and rs_continue.
 */
package app.photo.data

import com.google.gson.annotations.SerializedName

data class PhotoList(
    @SerializedName("last_mark")
    var lastMark: Long,
    @SerializedName("list")
    var list: List<DayListItem>?,
    @SerializedName("rs_continue")
    var rsContinue: Int
) {
    /**
     * Prints the label PhotoListBean instead of the class name, in place of the generated data
     * class text.
     */
    override fun toString(): String =
        "PhotoListBean(lastMark=$lastMark, list=$list, rsContinue=$rsContinue)"
}
