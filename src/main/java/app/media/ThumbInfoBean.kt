/*
 * Gson-mapped set of up to three thumbnail sizes, base, big and middlesquare, each an ImageInfo
 * that is null when its key is absent; equality and hash cover all three.
 */
package app.media

import com.google.gson.annotations.SerializedName

class ThumbInfoBean {

    @SerializedName("base")
    private var base: ImageInfo? = null
    @SerializedName("big")
    private var big: ImageInfo? = null
    /**
     * The JSON key is the lowercase middlesquare, unlike the camel-case field name.
     */
    @SerializedName("middlesquare")
    private var middleSquare: ImageInfo? = null

    fun getBig(): ImageInfo? {
        return big
    }

    fun getMiddleSquare(): ImageInfo? {
        return middleSquare
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ThumbInfoBean) return false

        if (base != other.base) return false
        if (big != other.big) return false
        if (middleSquare != other.middleSquare) return false

        return true
    }

    override fun hashCode(): Int {
        // Null entries count as 0, so a bean with no thumbnails hashes to 0.
        var result = base?.hashCode() ?: 0
        result = 31 * result + (big?.hashCode() ?: 0)
        result = 31 * result + (middleSquare?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ThumbInfoBean(base=$base, big=$big, middlesquare=$middleSquare)"
    }


}
