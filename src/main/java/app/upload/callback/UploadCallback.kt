package app.upload.callback

import org.json.JSONObject

/** What an upload to the storage service (QiniuOssModule) reports back to its action. */
interface UploadCallback {
    fun onSingleProgressUpdate(progress: Float)

    fun onSuccess(response: JSONObject?)

    fun onFailure(errCode: Int, errMsg: String?)

    fun shouldRetry(): Boolean = false

    /** Polled during the upload: true cancels it. */
    fun shouldStop(): Boolean = false

    /** True to get the callbacks on the main thread instead of the upload's. */
    fun dispatchOnMain(): Boolean = false
}
