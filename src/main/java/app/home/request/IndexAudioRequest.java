/*
 * Loads the recommended audio list for the home page and keeps it as AudioInfoBean objects.
 */
package app.home.request;

import app.http2.ApiHost;
import app.http2.PhpApi;
import app.json2.GsonProvider;
import app.settings2.BabyState;

import com.lorretix.apps.mika.page.home.model.AudioInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class IndexAudioRequest extends PhpApi {
    private List<AudioInfoBean> audioList;

    /**
     * The list starts empty, so getAudioList never returns null.
     */
    public IndexAudioRequest() {
        super();
        this.audioList = new ArrayList<>();
        // The setFileInfo name carries the current baby status, giving each status its own name.
        setFileInfo(IndexAudioRequest.class.getName() + "_" + BabyState.getBabyStatus(), 2);
    }

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/mika_recommend/get_index_audio_list";
    }

    @Override
    protected void parseResponse(JSONObject jsonObject) {
        JSONObject optJSONObject = jsonObject.optJSONObject("data");
        if (optJSONObject != null) {
            // recommend_list arrives as a JSON string; a missing key gives an empty string, which
            // Gson maps to null, so the check below skips it.
            AudioInfoBean[] geTList = (AudioInfoBean[]) GsonProvider.getGson().fromJson(optJSONObject.optString("recommend_list"), AudioInfoBean[].class);
            if (geTList != null) {
                // addAll appends, so parsing twice on one instance doubles the entries.
                this.audioList.addAll(kotlin.collections.ArraysKt.toList(geTList));
            }
        }
    }

    public final List<AudioInfoBean> getAudioList() {
        return this.audioList;
    }
}
