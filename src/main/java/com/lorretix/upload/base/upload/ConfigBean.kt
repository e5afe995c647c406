/*
 * Holds an upload configuration as plain data that Gson maps from snake_case JSON keys and that
 * Java serialization can also carry. The outer bean nests an AuthToken for access credentials and
 * endpoint, and a CallbackInfo whose callback_var array becomes a list of Var pairs.
 */
package com.lorretix.upload.base.upload

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin emits a no-argument constructor that Gson
 * uses, and missing JSON keys keep their defaults (mediaType stays -1). Transient params and uid
 * are skipped by Gson and Java serialization, so only code sets them.
 */
@Keep
data class ConfigBean (
    @SerializedName("extension") var extension: String? = null,
    @SerializedName("group") var group: String? = null,
    @SerializedName("media_type") var mediaType: Int = -1,
    @SerializedName("scene") var scene: String? = null,
    @SerializedName("provider") var provider: Int = 0,
    @SerializedName("store_key") var storeKey: String? = null,
    @SerializedName("auth_token") var authToken: AuthToken? = null,
    @SerializedName("callback_info") var callbackInfo: CallbackInfo? = null,
    @Transient var params: Map<String, String>? = null,
    @Transient var uid: String? = null,
) : Serializable {

    /**
     * Must stay Serializable, since a non-null authToken is serialized along with the outer bean.
     */
    @Keep
    data class AuthToken(
        @SerializedName("access_key") var accessKey: String? = null,
        @SerializedName("expire_ts") var expireTs: Long = 0,
        @SerializedName("secret_key") var secretKey: String? = null,
        @SerializedName("service_id") var serviceId: String? = null,
        @SerializedName("session_token") var sessionToken: String? = null,
        @SerializedName("bucket_name") var bucketName: String? = null,
        @SerializedName("endpoint") var endpoint: String? = null,
        @SerializedName("sign_server") var signServer: String? = null,
    ) : Serializable

    @Keep
    data class CallbackInfo(
        @SerializedName("callback_url") var callbackUrl: String? = null,
        @SerializedName("callback_host") var callbackHost: String? = null,
        @SerializedName("callback_body") var callbackBody: String? = null,
        @SerializedName("callback_body_type") var callbackBodyType: String? = null,
        @SerializedName("callback_var") var callbackVar: List<Var>? = null,
    ) : Serializable {
        /**
         * Each entry holds one key/value pair from callback_var; either field stays null if its
         * JSON key is absent.
         */
        @Keep
        data class Var(
            @SerializedName("key") var key: String? = null,
            @SerializedName("value") var value: String? = null,
        ) : Serializable
    }
}
