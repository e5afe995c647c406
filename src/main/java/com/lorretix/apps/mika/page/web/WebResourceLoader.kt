/*
 * Answers WebView requests for images from files that Glide downloads, and returns null for
 * anything else so the WebView loads it itself. shouldInterceptRequest passes only GET requests to
 * loadCachedImage. That method checks the URL extension with isImageUrl, derives the MIME type
 * with getMimeType, and wraps the downloaded file in a response.
 */
package com.lorretix.apps.mika.page.web

import android.content.Context
import android.webkit.MimeTypeMap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import java.io.FileInputStream

/**
 * 网页图片资源加载工具。
 *
 * 说明：
 * 拦截 WebView 中 png/jpg/gif/webp 等图片的 GET 请求，
 * 通过 Glide 下载得到本地文件后直接返回给 WebView。
 */
object WebResourceLoader {

    /**
     * The Glide get() call blocks the calling thread until the download finishes. Any failure is
     * caught and gives null.
     */
    private fun loadCachedImage(context: Context, url: String): WebResourceResponse? {
        try {
            val mimeType = getMimeType(url)
            if (isImageUrl(url)) {
                val file = Glide.with(context)
                    .download(url)
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get()
                // A missing or zero-length file also gives null.
                if (file.exists() && file.length() > 0) {
                    val webResourceResponse = WebResourceResponse(
                        mimeType, "UTF-8", FileInputStream(file)
                    )
                    // The wildcard CORS header lets pages from any origin read the returned image.
                    webResourceResponse.responseHeaders = mapOf("access-control-allow-origin" to "*")
                    return webResourceResponse
                }
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        return null
    }
    private fun getMimeType(url: String): String {
        val defaultMimeType = "*/*"
        return try {
            val extension = MimeTypeMap.getFileExtensionFromUrl(url)
            if (extension.isBlank() || "null" == extension) {
                defaultMimeType
            } else if ("json".equals(extension)) {
                "application/json"
            } else {
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: defaultMimeType
            }
        } catch (e: Exception) {
            e.printStackTrace()
            defaultMimeType
        }
    }

    /**
     * The comparison is exact and case-sensitive, so "a.PNG" is not treated as an image and is
     * passed through.
     */
    private fun isImageUrl(url: String): Boolean {
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        return extension == "bmp" || extension == "gif" || extension == "jpeg" || extension == "jpg" || extension == "png" || extension == "svg" || extension == "webp" || extension == "img"
    }

    fun shouldInterceptRequest(
        view: WebView, request: WebResourceRequest
    ): WebResourceResponse? {
        val url = request.url.toString()
        if (!request.method.equals("GET", ignoreCase = true)) {
            return null
        }
        val cachedImage = loadCachedImage(view.context, url)
        if (cachedImage != null) {
            return cachedImage
        }
        return null
    }

}
