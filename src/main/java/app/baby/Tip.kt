/*
 * Holds one tip from JSON; every field, including ts and week, is a String.
 */
package app.baby

import com.google.gson.annotations.SerializedName

data class Tip (
    @SerializedName("baby_id") var babyId: String,
    @SerializedName("str") var str: String,
    @SerializedName("ts") var ts: String,
    @SerializedName("week") var week: String
)
