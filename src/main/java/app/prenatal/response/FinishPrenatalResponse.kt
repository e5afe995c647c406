/*
 * Gson reads only the id key of the finish reply, as a nullable string.
 */
package app.prenatal.response

import com.google.gson.annotations.SerializedName

data class FinishPrenatalResponse(
    @SerializedName("id")
    val id: String?
)
