/*
 * Loads the home tool list, either from the network or from JSON text handed to parse, and turns
 * the tool_list string into ToolsItem objects. When AppFeatures is enabled, tools whose skip URL
 * starts with any of four listed links are dropped.
 */
package app.home.request;

import app.baby.ToolsItem;
import app.http2.ApiHost;
import app.http2.PhpApi;
import app.json2.GsonProvider;
import ui.attrs.AppFeatures;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class ToolListRequest extends PhpApi {
    private List<ToolsItem> tools;

    public ToolListRequest() {
        super();
        setFileInfo(ToolListRequest.class.getName(), 2);
    }

    /**
     * Lets supplied JSON be parsed without a request; null or empty text is ignored, parse errors
     * are printed and swallowed, and this is returned either way for chaining.
     */
    public final ToolListRequest parse(String text) {
        boolean empty;
        if (text != null && text.length() != 0) {
            empty = false;
        } else {
            empty = true;
        }
        if (!empty) {
            try {
                parseResponse(new JSONObject(text));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/tools/get_mika_index_tools";
    }

    @Override
    protected void parseResponse(JSONObject jsonObject) {
        JSONObject optJSONObject = jsonObject.optJSONObject("data");
        if (optJSONObject != null) {
            ToolsItem[] geTList = (ToolsItem[]) GsonProvider.getGson().fromJson(optJSONObject.optString("tool_list"), ToolsItem[].class);
            // Each parse with a data object replaces the list, and a missing tool_list becomes an
            // empty list rather than null; without data, tools keeps its old value, which is null
            // on a fresh instance.
            this.tools = geTList == null ? new ArrayList<ToolsItem>() : new ArrayList<ToolsItem>(kotlin.collections.ArraysKt.toList(geTList));
            if (!AppFeatures.INSTANCE.isEnabled()) {
                return;
            }
            List list = this.tools;
            if (list != null) {
                // Matching is a case-sensitive prefix test, so a link with more text after one of
                // these still matches; removal goes through the iterator so entries can be dropped
                // while walking the list.
                Iterator<ToolsItem> it = list.iterator();
                if (it != null) {
                    while (it.hasNext()) {
                        ToolsItem next = it.next();
                        String skipUrl = next.getSkipUrl();
                        // drop the tools matching any of these links
                        if (skipUrl != null && (kotlin.text.StringsKt.startsWith(skipUrl, "bbtrp://com.lorretix.mika/tool/cry_translator", false) || kotlin.text.StringsKt.startsWith(skipUrl, "bbtrp://com.lorretix.mika/tool/idiom_chain", false) || kotlin.text.StringsKt.startsWith(skipUrl, "bbtrp://com.lorretix.mika/baby_song/ai_music_album", false) || kotlin.text.StringsKt.startsWith(skipUrl, "bbtrp://com.lorretix.mika/tool/ai_story_player", false))) {
                            it.remove();
                        }
                    }
                }
            }
        }
    }

    public final List<ToolsItem> getTools() {
        return this.tools;
    }
}
