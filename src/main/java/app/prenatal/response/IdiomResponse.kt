/*
 * Gson decodes pass_times and a nested UserProgress object from the idiom reply.
 */
package app.prenatal.response

import com.google.gson.annotations.SerializedName

data class IdiomResponse(
    @SerializedName("pass_times")
    val passTimes: Int,
    @SerializedName("user_progress")
    val userProgress: UserProgress?
)
