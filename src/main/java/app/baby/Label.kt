/*
 * Wraps one optional text label parsed from JSON.
 */
package app.baby

import com.google.gson.annotations.SerializedName

data class Label(
    @SerializedName("text") var text: String?
)
