/*
 * Builds a request for the album source list path on the ApiHost.goUrl host, and parses the
 * reply's data object with Gson into a MikaMediaDataBean that getData returns.
 */
package app.family

import app.http2.ApiHost
import app.http2.PhpApi
import app.json2.GsonProvider
import app.media.MikaMediaDataBean
import org.json.JSONObject

class AlbumSourceList(
    private val familyId: String? = null,
    private val sourceType: Int = -1,
    private val lastMark: Long = 0,
    private val sourceMonth: Int = -1
) : PhpApi() {
    override fun getUrl(): String {
        return ApiHost.goUrl + "/go_wetime/api/family/get_album_source_list"
    }

    private var data: MikaMediaDataBean? = null

    override fun parseResponse(json: JSONObject) {
        json.optJSONObject("data")?.apply {
            data = GsonProvider.getGson()
                .fromJson(toString(), MikaMediaDataBean::class.java)
        }
    }


    /**
     * Filters are sent only when set: a sourceType or sourceMonth of 0 or below, such as the -1
     * defaults, adds nothing, and so does a null familyId, while last_mark is always sent, as "0"
     * by default.
     */
    init {
        if (sourceType > 0) {
            addIntParam("source_type", sourceType)
        }
        if (sourceMonth > 0) {
            addIntParam("source_month", sourceMonth)
        }
        familyId?.apply {
            addParam("enc_family_id", this)
        }
        addParam("last_mark", lastMark.toString())
    }

    fun getData(): MikaMediaDataBean? {
        return data
    }
}
