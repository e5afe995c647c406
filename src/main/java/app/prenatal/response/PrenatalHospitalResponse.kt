/*
 * Carries the province, city and keyword strings of a hospital, nested inside
 * CreatePrenatalResponse.
 */
package app.prenatal.response

import com.google.gson.annotations.SerializedName

data class PrenatalHospitalResponse(
    @SerializedName("province")
    val province: String?,
    @SerializedName("city")
    val city: String?,
    @SerializedName("keyword")
    val keyword: String?
)
