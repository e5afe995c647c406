package com.lorretix.baf.webrtc.user

import com.google.gson.annotations.SerializedName

/**
 * One user online at the signalling server: its unique id (one per connection), account, kind
 * ("0" device, "1" phone) and what it said about itself (userName, deviceModel, deviceBrand...).
 */
data class WebRTCUserBean(
    @SerializedName("user_unique_id") val userUniqueId: String?,
    @SerializedName("user_id") val userId: String?,
    @SerializedName("user_type") val userType: String?,
    @SerializedName("mark") val mark: Map<String, String?>?,
)
