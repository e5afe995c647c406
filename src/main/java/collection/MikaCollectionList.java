/*
 * Requests a collection list from an endpoint under ApiHost.goUrl and, through the PhpApi
 * callbacks, turns the response's "data" object into a RecommendDataBean that callers then read
 * with getCollection.
 */
package collection;

import app.http2.ApiHost;
import app.http2.PhpApi;
import app.json2.GsonProvider;
import app.recommend.bean.RecommendDataBean;

import org.json.JSONObject;

public final class MikaCollectionList extends PhpApi {

    private RecommendDataBean collection;

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/baby_listen/get_mika_collection_list";
    }

    @Override
    protected void parseResponse(final JSONObject rJSON) {
        JSONObject dJson = rJSON.optJSONObject("data");
         if (dJson != null) {
            collection = GsonProvider.getGson().fromJson(dJson.toString(), RecommendDataBean.class);
        }
    }

    /**
     * Returns null until parseResponse has seen a response with a "data" object; a later response
     * without one keeps the earlier value.
     */
    public final RecommendDataBean getCollection() {
        return collection;
    }
}
