/*
 * Holds one upload's file naming, path, token and extra parameters. params can be reassigned after
 * construction.
 */
package app.upload4

data class UploadConfig(val filePrefix: String?,val fileExtension: String?, val filePath: String, val token: String?, var params: Map<String, String>?) {

    override fun toString(): String {
        return "UploadConfig(filePrefix=$filePrefix, fileExtension=$fileExtension, filePath=$filePath, token=$token, params=$params)"
    }
}
