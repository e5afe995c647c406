/*
 * Builds a paged feed-list request against the go host and collects the feed entries it parses.
 * The page number and a fixed data source id are set at construction, and parseResponse fills
 * feeds for the caller to read after execution. Responses are never cached.
 */
package com.lorretix.apps.mika.page.qa.home

import app.http2.ApiHost
import app.http2.PhpApi
import feed.FeedItem
import org.json.JSONObject

class QAFeedListRequest(page: Int) : PhpApi() {
    val feeds: ArrayList<FeedItem> = ArrayList<FeedItem>()
    init {
        addIntParam("pg", page)
        addParam("data_source_id", "160")
    }

    override fun getUrl(): String {
        return ApiHost.goUrl + "/go_pregnancy/api/feeds/get_feeds_list"
    }

    override fun shouldSaveCache(): Boolean {
        return false
    }

    override fun parseResponse(json: JSONObject) {
        val data = json.optJSONObject("data")
        if (data != null) {
            val feedArr = data.optJSONArray("list")
            if (feedArr != null) {
                for (i in 0 until feedArr.length()) {
                    val feedObj = feedArr.optJSONObject(i)
                    // Entries that are not JSON objects, or whose product_type is not "4", are
                    // skipped, so feeds can be empty even when the list is not.
                    if (feedObj != null && feedObj.optString("product_type") == "4") {
                        val feedItem = FeedItem(feedObj)
                        feeds.add(feedItem)
                    }
                }
            }
        }
    }
}
