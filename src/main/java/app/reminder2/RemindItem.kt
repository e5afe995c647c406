/*
 * One reminder as Gson reads it from JSON, with Int timestamps and nested action and location
 * objects that may be null.
 */
package app.reminder2

import com.google.gson.annotations.SerializedName

/**
 * reminderStatus is the only var, so it can be changed in place after parsing while the other
 * fields stay fixed.
 */
data class RemindItem(
    @SerializedName("id") val id: Int,
    @SerializedName("reminder_type") val reminderType: Int,
    @SerializedName("content") val content: String?,
    @SerializedName("start_ts") val startTs: Int,
    @SerializedName("end_ts") val endTs: Int,
    @SerializedName("reminder_action") val reminderAction: ReminderAction?,
    @SerializedName("reminder_location") val reminderLocation: ReminderLocation?,
    @SerializedName("reminder_status") var reminderStatus: Int,
    @SerializedName("show_text") val showText: String?,
    @SerializedName("create_ts") val createTs: Int
) {
    companion object
}
