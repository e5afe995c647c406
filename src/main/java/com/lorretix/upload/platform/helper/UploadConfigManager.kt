package com.lorretix.upload.platform.helper

import com.lorretix.upload.base.upload.ConfigBean
import qiniu.QiniuTokenManager

/**
 * The storage config of an upload: the app server's upload token for the media type (1 image,
 * 2 video), asked with the user's login string (the config's uid).
 */
object UploadConfigManager {

    interface ConfigCallback {
        fun onGetTokenFailure(status: String?, message: String?, msg: String?)

        fun onGetConfigSuccess(config: ConfigBean)

        fun isCanceled(): Boolean
    }

    @JvmStatic
    fun requestUploadConfig(scene: String?, provider: Int, envType: Int, uid: String?, callback: ConfigCallback) {
        val key = if (envType == 2) "qiniu_upload_video_token" else "qiniu_upload_image_token"
        QiniuTokenManager.getInstance().getToken(uid, key, object : QiniuTokenManager.TokenCallback {
            override fun onSuccess(key: String?, token: String?) {
                if (callback.isCanceled()) return
                val auth = ConfigBean.AuthToken(sessionToken = token)
                callback.onGetConfigSuccess(ConfigBean(scene = scene, provider = provider, mediaType = envType, authToken = auth))
            }

            override fun onFailure(key: String?, error: String?) {
                if (callback.isCanceled()) return
                callback.onGetTokenFailure("fail", error, key)
            }
        })
    }
}
