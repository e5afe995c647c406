/*
 * Gson-mapped reminder action; both fields are nullable and default to null.
 */
package app.reminder2

import com.google.gson.annotations.SerializedName

data class ReminderAction(
    @SerializedName("code") val code: String? = null,
    @SerializedName("desc") val desc: String? = null
)
