/*
 * Converts between files, path strings and Uris, and tests Uri schemes. parseUri routes a string:
 * content and http(s) strings are parsed directly, and an existing local path goes through
 * toUri(File). That method gives a FileProvider content Uri where supported, or a file Uri
 * otherwise. Anything else gives null. Any throwable raised while building is printed and turned
 * into null.
 */
package file.uri

import android.net.Uri
import androidx.core.content.FileProvider
import app.util.file.FileUtils
import imageio.AndroidVersion
import imageio.LocalPathCompat
import java.io.File

object FileUris {

    @JvmStatic
    fun toUri(file: File?): Uri? {
        return try {
            buildUri(file)
        } catch (tr: Throwable) {
            tr.printStackTrace()
            null
        }
    }

    private fun buildUri(file: File?): Uri? {
        if (file == null || !FileUtils.isExistingFile(file)) {
            return null
        }

        // The authority is the package name plus ".provider". getUriForFile throws if no such
        // provider covers the file, and toUri catches that.
        val uri = if (AndroidVersion.supportsFileProvider()) {
            FileProvider.getUriForFile(
                app.context2.AppGlobals.getApplication(),
                app.runtime.AppInfo.getPackageName() + ".provider",
                file
            )
        } else {
            Uri.fromFile(file)
        }
        return uri
    }

    @JvmStatic
    fun isContentUri(uri: Uri?): Boolean {
        // A null uri has no scheme, so the result is false.
        return "content".equals(uri?.scheme, ignoreCase = true)
    }

    @JvmStatic
    fun isContentString(value: String?): Boolean {
        return !value.isNullOrBlank() && value.startsWith("content://")
    }

    @JvmStatic
    fun isFileUri(uri: Uri?): Boolean {
        return "file".equals(uri?.scheme, ignoreCase = true)
    }

    @JvmStatic
    fun isHttpUri(uri: Uri?): Boolean {
        return "http".equals(uri?.scheme, ignoreCase = true)
    }

    @JvmStatic
    fun isHttpString(value: String?): Boolean {
        return !value.isNullOrBlank() && value.startsWith("http://")
    }

    @JvmStatic
    fun isHttpsUri(uri: Uri?): Boolean {
        return "https".equals(uri?.scheme, ignoreCase = true)
    }

    @JvmStatic
    fun isHttpsString(value: String?): Boolean {
        return !value.isNullOrBlank() && value.startsWith("https://")
    }

    @JvmStatic
    fun parseUri(pathOrUri: String?): Uri? {
        if (pathOrUri.isNullOrBlank()) {
            return null
        }
        if (isContentString(pathOrUri)) {
            return Uri.parse(pathOrUri)
        }
        // Plain http and https strings both pass unchanged. Other schemes fall through to the file
        // check.
        if (isHttpString(pathOrUri) || isHttpsString(pathOrUri)) {
            return Uri.parse(pathOrUri)
        }
        if (FileUtils.isFileExists(pathOrUri)) {
            return toUri(File(pathOrUri))
        }
        return null
    }

    @JvmStatic
    fun toDisplayPath(uri: Uri?): String? {
        if (uri == null) {
            return null
        }
        if (isHttpUri(uri) || isHttpsUri(uri)) {
            return uri.toString()
        }
        // Remote Uris come back as their own text, and all others are mapped to a local path.
        return LocalPathCompat.getPath(uri)
    }

    /** A content URI string, which scoped storage opens through the resolver rather than as a file. */
    @JvmStatic
    fun isUriPath(path: String?): Boolean = isContentString(path)

    /**
     * Unlike toUri(File), this checks neither existence nor scheme. A bare path gives a Uri with
     * no scheme.
     */
    @JvmStatic
    fun toUri(path: String?): Uri? = if (path.isNullOrBlank()) null else Uri.parse(path)
}
