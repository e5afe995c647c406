/*
 * Fetches the user's synthetic music info from ApiHost.goUrl, sending type as a request parameter.
 * parseResponse reads only the data object and, depending on type, stores either a count or a
 * parsed AIMusicItem list with its size.
 */
package app.synolor

import model.AIMusicItem
import app.http2.ApiHost
import app.http2.PhpApi
import app.json2.GsonProvider
import org.json.JSONObject

class UserSyntheticInfoRequest(private val type: String = "1"): PhpApi() {

    var musicList = mutableListOf<AIMusicItem>()
        private set
    var musicCount = 0
        private set

    init {
        // The type is added at construction and cannot change later.
        addParam("type", type)
    }

    override fun getUrl(): String {
        return ApiHost.goUrl + "/go_tool/api/story_synthetic/user_synthetic_info"
    }

    // Type "0" only returns a count; other types return the full music list.
    override fun parseResponse(json: JSONObject?) {
        val data = json?.optJSONObject("data") ?: return
        if ("0" == type) {
            musicCount = data.optInt("cnt")
        } else {
            // A missing music_list leaves the previous list and count unchanged.
            data.optJSONArray("music_list")?.let {
                musicList = GsonProvider.getGson()
                    .fromJson(it.toString(), Array<AIMusicItem>::class.java).toMutableList()
                musicCount = musicList.size
            }
        }
    }
}
