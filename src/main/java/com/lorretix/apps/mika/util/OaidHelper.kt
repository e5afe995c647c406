/*
 * Supplies the certificate that DeviceIds needs for OAID retrieval. init queues loading on a
 * private executor: a downloaded copy is used when its MD5 matches the remote config entry,
 * otherwise the bundled asset. With no config entry it polls for one, and with an entry but no
 * valid copy it deletes the stale file and downloads a new one. Both of these later paths pass the
 * checked certificate to DeviceIds.initWithCert, on top of the asset certificate set up front.
 */
package com.lorretix.apps.mika.util

import android.content.Context
import com.lorretix.baf.util.string.BAFStringAndMD5Util
import app.network.BafNetwork
import app.http.base.UploadCallback
import app.http.base.UploadParams
import app.event.AppContextUtil
import app.event.BizConfigUtil
import app.event.LogUtil2
import app.util2.ThreadUtil
import app.util.file.FileUtils
import deviceid.DeviceIds
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

object OaidHelper {
    private const val TAG = "OAIDHelper"

    private const val CERT_ASSET_NAME_2023 = "com.lorretix.apps.mika_2023.12.28.cert.pem";
    private const val CERT_FILE_NAME = "oaid_download.cert.pem"
    private val cacheDirectory = FileUtils.getDownloadsDirPath(AppContextUtil.getAppContext())
    /**
     * Checked by loadPemFromDownloadInfo against the MD5 taken from the config entry.
     */
    private val certFilePath = cacheDirectory + CERT_FILE_NAME

    private val executor = ThreadUtil.newSingleThreadPool("baf_oaid_helper", true)

    /**
     * Returns at once; the download result is verified and applied only in PemDownloadCallback.
     */
    private fun downloadPem(context: Context, fileMD5: String, downloadUrl: String) {
        LogUtil2.logDebug(TAG, "downloadPem downloadUrl=[$downloadUrl];")
        val uploadParams = (UploadParams.create()
            .setUrl(downloadUrl) as UploadParams)
            .setToken(cacheDirectory)
            .setFileName(CERT_FILE_NAME)
        BafNetwork.getApi().download(uploadParams, PemDownloadCallback(fileMD5, context))
    }

    /**
     * fileMD5 is the expected hash from the config entry, and context is handed on to DeviceIds.
     */
    class PemDownloadCallback(val fileMD5: String, val context: Context) : UploadCallback() {
        override fun isActive(): Boolean {
            return false
        }

        override fun onResult(i: Int, o: Any?) {
            val file = o as File?
            handleDownloadedFile(i, file)
        }

        override fun onProgress(v: Double) {
        }

        override fun onError(i: Int, s: String?) {
            LogUtil2.logError(TAG, "downloadPem onError httpCode=[$i];msg=[$s];")
        }

        /**
         * Applies the certificate only when the file's MD5 equals the expected one; a mismatch is
         * ignored, and errors while hashing, reading or initialising are caught and printed.
         */
        fun handleDownloadedFile(i: Int, file: File?) {
            try {
                val newFileMD5 = BAFStringAndMD5Util.getFileMD5(file)
                LogUtil2.logDebug(TAG, "downloadPem onSuccess httpCode=[$i];fileMD5=[$newFileMD5];")
                if (newFileMD5 == fileMD5) {
                    val pem = readPemFromStream(FileInputStream(file))
                    DeviceIds.initWithCert(context, pem)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The asset is used when the cache gives null or an empty string, and the result is passed to
     * DeviceIds.setCert even if the asset read also failed and gave null.
     */
    private fun initCert(context: Context) {
        var pem = loadPemFromDownloadCache(context)
        if (pem.isNullOrEmpty()) {
            pem = loadPemFromAsset(context)
        }
        LogUtil2.logDebug(TAG, "init setCert pem=[$pem]")
        DeviceIds.setCert(pem)
    }

    private fun loadPemFromAsset(context: Context): String? {
        return try {
            val assets = context.assets
            val inputStream = assets.open(CERT_ASSET_NAME_2023)
            val pem = readPemFromStream(inputStream)
            LogUtil2.logDebug(TAG, "loadPemFromAsset pem=[$pem];")
            pem
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * A missing or empty config value starts polling and returns null, so initCert uses the asset
     * certificate for now.
     */
    private fun loadPemFromDownloadCache(context: Context): String? {
        try {
            val downloadInfo = BizConfigUtil.getConfigParams(context, "OAIDCertDownloadInfo", null, 4, null)
            LogUtil2.logDebug(TAG, "loadPemFromDownloadCache downloadInfo=[$downloadInfo];")
            if (downloadInfo != null && downloadInfo.isNotEmpty()) {
                return loadPemFromDownloadInfo(context, downloadInfo)
            }
            // 暂无下载信息，开启定时器轮询下载信息
            retryGetDownloadInfo(context)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Expects the entry as "<md5>$<url>", split on a literal dollar sign. For "abc$u", a cached
     * file hashing to "abc" is returned as text. Otherwise the file is deleted, a download of u
     * starts if u is non-empty, and null is returned. Fewer than two parts also gives null, and
     * extra parts are ignored.
     */
    private fun loadPemFromDownloadInfo(context: Context, downloadInfo: String): String? {
        try {
            val infoArr = downloadInfo.split("$")
            if (infoArr.size < 2) {
                return null
            }
            val fileMD5 = infoArr[0]
            val downloadUrl = infoArr[1]
            val downloadCache = File(certFilePath)
            if (FileUtils.isExistingFile(downloadCache) && BAFStringAndMD5Util.getFileMD5(downloadCache) == fileMD5) {
                val pem: String? = readPemFromStream(FileInputStream(downloadCache))
                LogUtil2.logDebug(TAG, "loadPemFromDownloadCache success pem=[$pem];")
                return pem
            } else {
                // 下载文件
                LogUtil2.logDebug(TAG, "loadPemFromDownloadCache failure download")
                FileUtils.deleteFileSafety(downloadCache)
                if (downloadUrl.isNotEmpty()) {
                    downloadPem(context, fileMD5, downloadUrl)
                }
            }

        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Appends '\n' after every line, so CRLF input comes back with LF endings and non-empty text
     * always ends in a newline. An empty stream gives "" and a read error gives null. Closing the
     * reader also closes the given stream.
     */
    private fun readPemFromStream(inputStream: InputStream?): String? {
        var bufferedReader: BufferedReader? = null
        try {
            bufferedReader = BufferedReader(InputStreamReader(inputStream))
            val stringBuilder = StringBuilder()
            var strLine: String? = null
            while ((bufferedReader.readLine().also { strLine = it }) != null) {
                stringBuilder.append(strLine)
                stringBuilder.append('\n')
            }
            return stringBuilder.toString()
        } catch (e: java.lang.Exception) {
            LogUtil2.logError(TAG, "loadPemFromStream failed")
            return null
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close()
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Polls on a new one-thread scheduled pool, first after 500 ms and then 1000 ms after each run
     * ends. Once a value appears, loading moves to executor and the pool shuts down. Otherwise the
     * counter climbs from 0, and the run that sees 6 shuts the pool down, so there are at most
     * seven polls, the last about 6.5 s in.
     */
    private fun retryGetDownloadInfo(context: Context) {
        LogUtil2.logDebug(TAG, "retryGetDownloadInfo start")
        // 开启定时器，轮询下载信息，取到后读取证书
        val retryNum = Ref.IntRef()
        val scheduledThreadPool = ThreadUtil.newScheduledPool("baf_oaid_helper_scheduled", 1)
        scheduledThreadPool.scheduleWithFixedDelay({
            val downloadInfo = BizConfigUtil.getConfigParams(context, "OAIDCertDownloadInfo", null, 4, null)
            if (downloadInfo != null && downloadInfo.isNotEmpty()) {
                LogUtil2.logDebug(TAG, "retryGetDownloadInfo success retryNum=[${retryNum.element}];downloadInfo=[$downloadInfo];")
                executor.execute {
                    loadPemInBackground(context, downloadInfo)
                }
                scheduledThreadPool.shutdown()
            } else {
                LogUtil2.logDebug(TAG, "retryGetDownloadInfo next retryNum=[${retryNum.element}];")
                if (retryNum.element > 5) {
                    scheduledThreadPool.shutdown()
                }
                retryNum.element++
            }
        }, 500, 1000, TimeUnit.MILLISECONDS)
    }

    /**
     * A null or empty result means a download was started or the entry was unusable, and in that
     * case nothing is applied here.
     */
    private fun loadPemInBackground(context: Context, downloadInfo: String) {
        val pem = loadPemFromDownloadInfo(context, downloadInfo)
        if (!pem.isNullOrEmpty()) {
            DeviceIds.initWithCert(context, pem)
        }
    }

    /**
     * 初始化 OAID 获取能力
     */
    fun init(context: Context, isDebug: Boolean) {
        // Certificate loading is submitted before DeviceIds is given the same executor.
        executor.execute {
            initCert(context)
        }
        DeviceIds.initWithExecutor(context, isDebug, executor)
    }
}
