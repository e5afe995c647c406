package app.media

import com.google.gson.annotations.SerializedName

class MediaDayBean {
    @SerializedName("day")
    private var day: String? = null


    private var yearNum: Int = 0

    private var monthNum: Int = 0
    private var dayNum: Int = 0

    fun getDay(): String? {
        return day
    }

    @SerializedName("day_list")
    private var dayList: List<RecordItem>? = null

    fun getDayList(): List<RecordItem>? {
        return dayList
    }


    fun getDayNum(): Int {
        return dayNum
    }

    fun getMonthNum(): Int {
        return monthNum
    }

    fun getYearNum(): Int {
        return yearNum
    }

    /**
     * The numeric fields count toward equality, so two beans with the same day string differ if
     * their numbers were set differently.
     */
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

    fun setDayNum(dayNum: Int) {
        this.dayNum = dayNum
    }

    fun setMonthNum(monthNum: Int) {
        this.monthNum = monthNum
    }

    fun setYearNum(yearNum: Int) {
        this.yearNum = yearNum
    }

    override fun hashCode(): Int {
        // A null day or dayList hashes to 0 through Kotlin's nullable hashCode.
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
