/*
 * Records try_times and game_rounds, the latter an untyped list whose elements Gson turns into
 * generic maps, numbers or strings.
 */
package app.prenatal.response

import com.google.gson.annotations.SerializedName

data class UserProgress(
    @SerializedName("id")
    val id: String?,
    @SerializedName("try_times")
    val tryTimes: Int,
    @SerializedName("game_rounds")
    val gameRounds: List<Any>?
)
