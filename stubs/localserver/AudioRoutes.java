// Stand-in endpoints of the local server for the audio part: today's tip audio (one tip per play
// sort), the FM collections, albums and tracks, and the idiom game's pass count. What they answer
// comes from the data file stubs/localserver/data/audio.json (or -Dmika.server.audio.data):
// the answers as stored, and the lists the tip and by-ids endpoints pick from.
// install() adds them to LocalServer.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

public final class AudioRoutes {
    private static JsonObject data;

    private AudioRoutes() {
    }

    public static synchronized JsonObject data() throws IOException {
        if (data == null) {
            String file = System.getProperty("mika.server.audio.data", "stubs/localserver/data/audio.json");
            data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        return data;
    }

    public static void install() {
        LocalServer.route("/go_tool/api/alilo/get_today_tip_audio_info", (call, server) -> {
            JsonArray tips = data().getAsJsonArray(call.path);
            int sort = call.param("play_sort") == null ? 0 : Integer.parseInt(call.param("play_sort"));
            JsonObject body = new JsonObject();
            body.add("audio", tips.get(Math.floorMod(sort, tips.size())));
            return ok(body);
        });
        LocalServer.route("/go_tool/api/baby_listen/get_music_list_by_ids", (call, server) -> {
            List<String> ids = Arrays.asList(String.valueOf(call.param("content_ids")).split(","));
            JsonArray found = new JsonArray();
            for (JsonElement music : data().getAsJsonArray(call.path)) {
                if (ids.contains(music.getAsJsonObject().get("id").getAsString())) {
                    found.add(music);
                }
            }
            JsonObject body = new JsonObject();
            body.add("music_list", found);
            return ok(body);
        });
        for (String path : new String[]{"/go_tool/api/baby_listen/get_mika_collection_list",
                "/go_tool/api/baby_listen/get_mika_collection_album_list", "/go_tool/api/baby_listen/get_mika_album_list",
                "/go_tool/api/baby_listen/get_album_info", "/go_tool/api/mika_chat/get_idiom_pass_times"}) {
            LocalServer.route(path, (call, server) -> data().get(call.path).toString());
        }
    }

    private static String ok(JsonElement body) {
        JsonObject root = new JsonObject();
        root.addProperty("status", "success");
        root.addProperty("message", "");
        root.add("data", body);
        return root.toString();
    }
}
