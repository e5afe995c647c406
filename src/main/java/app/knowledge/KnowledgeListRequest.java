/*
 * Requests one page of extended knowledge entries, twenty per page, through the PhpApi base and
 * keeps the parsed result for callers. The constructor registers the page and limit parameters.
 * parseResponse turns the response's data object into a KakaListBean, which callers read back
 * through getExpandKnowledge.
 */
package app.knowledge;

import org.json.JSONObject;

import video.bean.KakaListBean;

import app.http2.ApiHost;
import app.http2.PhpApi;
import app.json2.GsonProvider;

public final class KnowledgeListRequest extends PhpApi {
    private int page;
    private KakaListBean expandKnowledge;

    public KnowledgeListRequest(int page) {
        this.page = page;
        addParam("pg", String.valueOf(page));
        addParam("limit", "20");
    }

    public final int getPage() {
        return this.page;
    }

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/tools_data/get_mika_expand_knowledge_list";
    }

    @Override
    protected void parseResponse(JSONObject json) {
        JSONObject dataJson = json.optJSONObject("data");
        // When the response has no data object, the result stays null, so callers must check
        // getExpandKnowledge for null.
        if (dataJson != null) {
            this.expandKnowledge = GsonProvider.getGson().fromJson(dataJson.toString(), KakaListBean.class);
        }
    }

    public final KakaListBean getExpandKnowledge() {
        return this.expandKnowledge;
    }
}
