package app.examine.model

import com.google.gson.annotations.SerializedName

/**
 * A sub item of a prenatal check item; any field may be null when its key is missing.
 */
data class SubSelection(
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("explanation")
    var explanation: String? = null,
    @SerializedName("detail")
    var detail: String? = null,
)
