/*
 * Gson wrapper holding one nullable list of DayItem entries, read from day_list.
 */
package app.photo.data

import com.google.gson.annotations.SerializedName

data class DayListItem(@SerializedName("day_list") var dayList: List<DayItem>?) {
}
