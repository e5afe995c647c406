/*
 * Gson fills this reply to creating a prenatal record by its SerializedName keys; with no
 * no-argument constructor, any missing Int key is left at 0.
 */
package app.prenatal.response

import com.google.gson.annotations.SerializedName

/**
 * The hospital_response object is decoded into a nested PrenatalHospitalResponse.
 */
data class CreatePrenatalResponse(
    @SerializedName("id")
    val id: Int,
    @SerializedName("code")
    val code: String?,
    @SerializedName("is_my")
    val isMy: Int,
    @SerializedName("selected_hospital")
    val selectedHospital: Int,
    @SerializedName("hospital_response")
    val hospitalResponse: PrenatalHospitalResponse?,
    @SerializedName("selected_baby_id")
    val selectedBabyId: Int
)
