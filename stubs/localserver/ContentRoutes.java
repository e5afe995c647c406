// Stand-in endpoints of the local server for the content and AI-story parts: each paged list answers
// the list stored in the data files as its first page (the app's first page number or cursor) and an
// empty list, its "more" flags off, for any later page, so the app's loading ends; a question's answer
// list is that question's answers in the data file's answer table; an AI story's detail and its
// synthesis progress answer the story of the id asked, from the stored story lists.
// install() adds them to LocalServer (LocalServer installs them when it loads).
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class ContentRoutes {
    private ContentRoutes() {
    }

    public static void install() {
        paged("/go_tool/api/encyclopedia/get_album_content_list", "content_list", "pg", "1");
        paged("/go_tool/api/encyclopedia/get_user_study_list", "content_list", "pg", "1");
        paged("/go_pregnancy/api/feeds/get_feeds_list", "list", "pg", "1");
        answers("/go_ask/api/answer/get_question_answer_list");
        paged("/go_tool/api/tools_data/get_mika_expand_knowledge_list", "list", "pg", "0");
        paged("/go_wetime/api/family/get_album_source_list", "list", "last_mark", "0");
        paged("/go_tool/api/story_synthetic/audio_list", "music_list", "page", "1");
        paged("/go_tool/api/story_synthetic/packet_audio_list", "music_list", "page", "1");
        paged("/go_tool/api/story_synthetic/get_user_fav_music_list", "music_list", "last_fav_ts", "0");
        story("/go_tool/api/story_synthetic/audio_detail");
        story("/go_tool/api/story_synthetic/audio_synthetic_progress");
    }

    /** The stored answer of a path for the first page (the page parameter absent or the first value); later pages are past its end. */
    private static void paged(String path, String list, String page, String first) {
        LocalServer.route(path, (call, server) -> {
            JsonObject body = server.data(call.path).getAsJsonObject().deepCopy();
            String asked = call.param(page);
            if (asked != null && !asked.equals(first)) {
                JsonObject data = body.getAsJsonObject("data");
                data.add(list, new JsonArray());
                for (String more : new String[]{"has_next_page", "rs_continue", "has_more", "has_answer_list"}) {
                    if (data.has(more)) {
                        data.addProperty(more, 0);
                    }
                }
            }
            return body.toString();
        });
    }

    /** The stored answer of a path (an empty list, no more pages) with, on its first page, the answers of the question_id asked (from the answer table). */
    private static void answers(String path) {
        LocalServer.route(path, (call, server) -> {
            JsonObject body = server.data(call.path).getAsJsonObject().deepCopy();
            JsonElement answers = server.data("answers").getAsJsonObject().get(String.valueOf(call.param("question_id")));
            if (answers != null && (call.param("page") == null || call.param("page").equals("1"))) {
                body.getAsJsonObject("data").add("answer_list", answers.deepCopy());
            }
            return body.toString();
        });
    }

    /** The stored answer of a path with its music_info replaced by the story of the audio_id asked. */
    private static void story(String path) {
        LocalServer.route(path, (call, server) -> {
            JsonObject body = server.data(call.path).getAsJsonObject().deepCopy();
            JsonElement found = null;
            JsonArray stories = server.data("/go_tool/api/story_synthetic/audio_list").getAsJsonObject()
                    .getAsJsonObject("data").getAsJsonArray("music_list");
            for (JsonElement story : stories) {
                if (story.getAsJsonObject().get("id").getAsString().equals(call.param("audio_id"))) {
                    found = story.deepCopy();
                }
            }
            if (found == null) {
                return "{\"status\":\"fail\",\"message\":\"no such story: " + call.param("audio_id") + "\",\"data\":{}}";
            }
            body.getAsJsonObject("data").add("music_info", found);
            return body.toString();
        });
    }
}
