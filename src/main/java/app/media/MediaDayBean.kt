/*
 * Gson-mapped group for one day: the day string and its list of RecordItem entries, plus year,
 * month and day numbers. Equality and hash cover all five fields, and the list counts as equal
 * only element by element in order.
 */
package app.media

import com.google.gson.annotations.SerializedName

class MediaDayBean {
    @SerializedName("day")
    var day: String? = null

    /**
     * These three have no SerializedName, so Gson reads them from keys matching the field names,
     * and they stay 0 when those keys are absent.
     */
    var yearNum: Int = 0

    var monthNum: Int = 0
    var dayNum: Int = 0

    @SerializedName("day_list")
    var dayList: MutableList<RecordItem> = ArrayList()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaDayBean) return false

        if (day != other.day) return false
        if (yearNum != other.yearNum) return false
        if (monthNum != other.monthNum) return false
        if (dayNum != other.dayNum) return false
        if (dayList != other.dayList) return false

        return true
    }

    override fun hashCode(): Int {
        var result = day.hashCode()
        result = 31 * result + yearNum.hashCode()
        result = 31 * result + monthNum.hashCode()
        result = 31 * result + dayNum.hashCode()
        result = 31 * result + dayList.hashCode()
        return result
    }

    override fun toString(): String {
        return "MediaDayBean(day=$day, yearNum=$yearNum, monthNum=$monthNum, dayNum=$dayNum, dayList=$dayList)"
    }

}
