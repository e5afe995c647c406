/*
 * Uploads a local file to Qiniu storage and reports the outcome to an UploadCallback. init stores
 * the context once, and the shared UploadManager is built lazily on the first upload, with chunk
 * size and concurrency chosen from the network type at that moment. Each upload call pairs one
 * UploadListener, which receives progress and completion from the SDK, with one CancelSignal that
 * the SDK asks whether to stop. Every result passes through a dispatch helper that runs the
 * callback on the main thread when the callback asks for it, and otherwise on whichever thread the
 * SDK calls from.
 */
package com.lorretix.upload.qiniu

import android.annotation.SuppressLint
import android.content.Context
import app.upload.callback.UploadCallback
import com.lorretix.baf.util.net.BAFNetStateUtil
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.FileRecorder
import com.qiniu.android.storage.UpCancellationSignal
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UpProgressHandler
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import com.qiniu.android.utils.LogUtil
import app.util.file.FileUtils
import app.log.Logger
import org.json.JSONObject
import app.upload4.UploadConfig
import app.util2.ThreadUtil
import java.io.IOException

@SuppressLint("StaticFieldLeak")
internal object QiniuOssModule {

    @Volatile
    private var isInitialized = false

    private lateinit var mContext: Context

    /**
     * Defaults are 4 MiB chunks and 5 parallel tasks: "wifi" gives 1 MiB and 10 tasks, "4g" gives
     * 1 MiB and 5 tasks, while "5g", null or any other value keep the defaults.
     */
    private fun createConfiguration(context: Context): Configuration? {
        val netType: String? = BAFNetStateUtil.getNetworkType(context)
        var chunkSize = 4 * 1024 * 1024
        var concurrentTaskCount = 5
        when (netType) {
            "wifi" -> {
                chunkSize = 1 * 1024 * 1024
                concurrentTaskCount = 10
            }
            "4g" -> {
                chunkSize = 1 * 1024 * 1024
            }
            "5g" -> {
            }
        }
        // Any failure while building is printed and turned into null, which is handed to
        // UploadManager as is.
        return try {
            // 设置断点续传文件进度保存目录
            Logger.info("QiniuOssModule", "createConfig chunkSize=[$chunkSize];concurrentTaskCount=[$concurrentTaskCount];")
            // 配置上传参数
            Configuration.Builder()
                .resumeUploadVersion(Configuration.RESUME_UPLOAD_VERSION_V2)
                .useConcurrentResumeUpload(true)
                .chunkSize(chunkSize)
                .concurrentTaskCount(concurrentTaskCount)
                .recorder(FileRecorder(FileUtils.getCachePath(context)))
                .build()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            null
        }
    }

    /**
     * Built once on first access, so init must have set mContext by then or the lateinit read
     * throws, and the network type is sampled only at this point.
     */
    private val uploadManager: UploadManager by lazy {
        val configuration = createConfiguration(mContext)
        UploadManager(configuration)
    }

    @JvmStatic
    fun init(context: Context, logEnabled: Boolean) {
        // Later calls return here, so a second context or log flag is ignored.
        if (isInitialized) {
            return
        }
        if (logEnabled) {
            LogUtil.enableLog(true)
        }
        mContext = context
        isInitialized = true
    }

    /**
     * A null ResponseInfo is reported as status 0 with a null error.
     */
    private fun dispatchFailure(info: ResponseInfo?, callbacks: UploadCallback) {
        if (callbacks.dispatchOnMain()) {
            ThreadUtil.runOnMainThread {
                callbacks.onFailure(info?.statusCode ?: 0, info?.error)
            }
        } else {
            callbacks.onFailure(info?.statusCode ?: 0, info?.error)
        }
    }

    private fun dispatchProgress(percent: Double, callbacks: UploadCallback) {
        if (callbacks.dispatchOnMain()) {
            ThreadUtil.runOnMainThread {
                callbacks.onSingleProgressUpdate(percent.toFloat())
            }
        } else {
            callbacks.onSingleProgressUpdate(percent.toFloat())
        }
    }

    private fun dispatchSuccess(json: JSONObject?, callbacks: UploadCallback) {
        if (callbacks.dispatchOnMain()) {
            ThreadUtil.runOnMainThread {
                callbacks.onSuccess(json)
            }
        } else {
            callbacks.onSuccess(json)
        }
    }

    @Throws(IOException::class)
    fun upload(config: UploadConfig, callbacks: UploadCallback) {
        val mimeType: String? = FileUtils.getMimeType(config.filePath)
        Logger.info("QiniuOssModule", "upload filePath=[${config.filePath}];mimeType=[${mimeType}];")
        val uploadListener: UploadListener = UploadListener(callbacks)
        val cancelSignal: CancelSignal = CancelSignal(callbacks)
        val options: UploadOptions = UploadOptions(
            config.params,
            null,
            mimeType,
            true,
            uploadListener,
            cancelSignal,
            null,
        )
        // The same listener is the completion handler here and the progress handler inside
        // options, and the key is passed as null.
        uploadManager.put(config.filePath, null, config.token, uploadListener, options)
    }

    private class UploadListener(
        private val callbacks: UploadCallback
    ) : UpCompletionHandler, UpProgressHandler {
        override fun complete(key: String?, info: ResponseInfo?, json: JSONObject?) {
            Logger.info("QiniuOssModule", "upload complete key=[${key}];info=[${info}];response=[${json}];")
            if (info != null && info.isOK) {
                dispatchSuccess(json, callbacks)
            } else {
                dispatchFailure(info, callbacks)
            }
        }

        override fun progress(key: String?, percent: Double) {
            Logger.info("QiniuOssModule", "upload progress key=[${key}];percent=[${percent}];")
            dispatchProgress(percent, callbacks)
        }
    }

    private class CancelSignal(
        private val callbacks: UploadCallback
    ) : UpCancellationSignal {
        /**
         * The SDK polls this during the upload, and true from shouldStop cancels it.
         */
        override fun isCancelled(): Boolean {
            return callbacks.shouldStop()
        }
    }
}
