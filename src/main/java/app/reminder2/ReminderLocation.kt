/*
 * Gson-mapped place for a reminder; coordinates arrive as strings, and every field is optional.
 */
package app.reminder2

import com.google.gson.annotations.SerializedName

data class ReminderLocation(
    @SerializedName("longitude") val longitude: String? = null,
    @SerializedName("latitude") val latitude: String? = null,
    @SerializedName("desc") val desc: String? = null
)
