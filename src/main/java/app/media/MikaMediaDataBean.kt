/*
 * Gson target for the data object of an album list reply: a lastMark number, an rsContinue integer
 * and the days as MediaDayBean entries, compared and hashed by all three.
 */
package app.media

import com.google.gson.annotations.SerializedName

class MikaMediaDataBean {

    @SerializedName("last_mark")
    var lastMark: Long = 0
    @SerializedName("rs_continue")
    var rsContinue: Int = 0
    @SerializedName("list")
    var list: MutableList<MediaDayBean>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MikaMediaDataBean) return false

        if (lastMark != other.lastMark) return false
        if (rsContinue != other.rsContinue) return false
        if (list != other.list) return false

        return true
    }

    /**
     * A null list hashes as 0, so two replies with no list and equal numbers get equal hashes.
     */
    override fun hashCode(): Int {
        var result = lastMark.hashCode()
        result = 31 * result + rsContinue.hashCode()
        result = 31 * result + list.hashCode()
        return result
    }

    override fun toString(): String {
        return "MikaMediaDataBean(lastMark=$lastMark, rsContinue=$rsContinue, list=$list)"
    }

}
