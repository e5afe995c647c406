/*
 * Posts an album id and page to the album content endpoint and parses the response's "data" object
 * into a WhyAlbumModel.
 */
package ca

import app.http2.ApiHost
import app.http2.PhpApi
import app.json2.GsonProvider
import org.json.JSONObject
import why.model.WhyAlbumModel

/**
 * One whys album: its info and one page of its questions.
 */
class AlbumContentRequest(albumId: Int, page: Int) : PhpApi() {
    /**
     * Stays null until a response with a "data" object has been parsed.
     */
    var data: WhyAlbumModel? = null
        private set

    init {
        addIntParam("category_id", albumId)
        addIntParam("pg", page)
    }

    override fun getUrl(): String = ApiHost.goUrl + "/go_tool/api/encyclopedia/get_album_content_list"

    override fun parseResponse(json: JSONObject) {
        json.optJSONObject("data")?.let {
            data = GsonProvider.getGson().fromJson(it.toString(), WhyAlbumModel::class.java)
        }
    }
}
