/*
 * Holds one image answer item in big, small and tiny sizes, each with a path, width and height.
 * The companion parse method builds it from a JSON object.
 */
package qa.answer.content

import org.json.JSONObject

data class QAAnswerImgContent(
    /**
     * 图片ID
     */
    var photoId:Int=0,
    /**
     * 大图的资源路径
     */
    var src:String="",
    /**
     * 大图的宽
     */
    var width:Int=0,
    /**
     * 大图的高
     */
    var height:Int=0,
    /**
     * 小图的宽
     */
    var smallWidth:Int=0,
    /**
     * 小图的高
     */
    var smallHeight:Int=0,
    /**
     * 小图的资源路径
     */
    var smallSrc:String="",
    /**
     * tiny图的宽
     */
    var tinyWidth:Int=0,
    /**
     * tiny图的高
     */
    var tinyHeight:Int=0,
    /**
     * tiny图的资源路径
     */
    var tinySrc:String=""
): QAAnswerContent(CONTENT_TYPE_IMG) {
    companion object {
        @JvmStatic
        fun parse(json: JSONObject?): QAAnswerImgContent? {
            // A null json gives null. Otherwise each field is read by its own key, and optInt or
            // optString leave a default when a key is missing or unusable.
            return json?.run {
                val content = QAAnswerImgContent()
                content.photoId = optInt("photo_id")
                content.width = optInt("width")
                content.height = optInt("height")
                // The large image path is read from the big_src key, not a key named src.
                content.src = optString("big_src")
                content.smallWidth = optInt("small_width")
                content.smallHeight = optInt("small_height")
                content.smallSrc = optString("small_src")
                content.tinyWidth = optInt("tiny_width")
                content.tinyHeight = optInt("tiny_height")
                content.tinySrc = optString("tiny_src")
                content
            }
        }
    }
}
