/*
 * Gson maps a session callback reply onto these mutable fields. Each field has a default, so the
 * class can also be built without arguments. The reply, error code and command values arrive as
 * strings, commandStatus as an Int that stays 0 when absent, and commandResponse as an undecoded
 * JsonElement.
 */
package app.prenatal.response

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * session接口回调
 */
data class SessionResultBean(

    /**
     * request_id
     */
    @SerializedName("request_id")
    var requestId: String? = null,

    /**
     * session_reply
     */
    @SerializedName("session_reply")
    var sessionReply: String? = null,

    /**
     * error_code
     */
    @SerializedName("error_code")
    var errorCode: String? = null,

    /**
     * command_type
     */
    @SerializedName("command_type")
    var commandType: String? = null,

    /**
     * command
     */
    @SerializedName("command")
    var command: String? = null,

    /**
     * command_status
     */
    @SerializedName("command_status")
    var commandStatus: Int = 0,

    /**
     * command_response
     */
    @SerializedName("command_response")
    var commandResponse: JsonElement? = null
) {

    /**
     * This companion object is empty; it lets extension functions be attached as
     * SessionResultBean.Companion members.
     */
    companion object
}
