/*
 * Holds a live answer item, which is a scene id plus cover image details. The companion parse
 * method fills it from JSON.
 */
package qa.answer.content

import org.json.JSONObject

data class QAAnswerLiveContent(
    /**
     * 直播ID
     */
    var sceneId:Int=0,
    /**
     * 封面ID
     */
    var coverId:Int=0,
    /**
     * 封面资源路径
     */
    var coverUrl:String="",
    /**
     * 封面宽
     */
    var coverWidth:Int=0,
    /**
     * 封面高
     */
    var coverHeight:Int=0
): QAAnswerContent(CONTENT_TYPE_LIVE) {
    companion object {
        @JvmStatic
        fun parse(json: JSONObject?): QAAnswerLiveContent?{
            return json?.run {
                val content = QAAnswerLiveContent()
                content.sceneId=this.optInt("scene_id")
                // The cover fields come from a nested cover_info object. If that object is absent,
                // they keep their constructor defaults and only scene_id is read.
                val coverJson = optJSONObject("cover_info")
                coverJson?.run{
                    content.coverId=optInt("id")
                    content.coverUrl=optString("url")
                    content.coverHeight=optInt("height")
                    content.coverWidth=optInt("width")
                }
                content
            }
        }
    }
}
