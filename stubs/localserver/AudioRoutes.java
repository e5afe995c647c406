// Stand-in endpoints of the local server for the audio part: today's tip audio (one tip per play
// sort), the FM collections, albums and tracks, and the idiom game (its turns in the chat session and
// the pass count it keeps). What they answer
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public final class AudioRoutes {
    private static JsonObject data;
    /** The idiom game: whether it runs, the idioms said in it so far (Mika's last), the passes kept. */
    private static boolean idiomPlaying;
    private static final List<String> idiomsSaid = new ArrayList<>();
    private static int passTimes = -1;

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
                "/go_tool/api/baby_listen/get_album_info"}) {
            LocalServer.route(path, (call, server) -> {
                JsonObject body = data().getAsJsonObject(call.path).deepCopy();
                // The stored lists are page 1; a later page ("pg") is past their end.
                if (call.param("pg") != null && Integer.parseInt(call.param("pg")) > 1) {
                    for (String list : new String[]{"album_list", "music_list"}) {
                        if (body.getAsJsonObject("data").has(list)) {
                            body.getAsJsonObject("data").add(list, new JsonArray());
                        }
                    }
                }
                return body.toString();
            });
        }
        LocalServer.route("/go_tool/api/mika_chat/get_idiom_pass_times", (call, server) -> {
            JsonObject body = new JsonObject();
            body.addProperty("pass_times", passTimes());
            return ok(body);
        });
    }

    private static synchronized int passTimes() throws IOException {
        if (passTimes < 0) {
            passTimes = data().getAsJsonObject("/go_tool/api/mika_chat/get_idiom_pass_times")
                    .getAsJsonObject("data").get("pass_times").getAsInt();
        }
        return passTimes;
    }

    /**
     * The idiom game's turn of a chat session: "成语接龙" starts a game and Mika says the first idiom;
     * while it runs, a said idiom that is known (the "idioms" list of the data file) and starts with
     * the last character of Mika's idiom counts as a pass, and Mika answers with a new idiom that
     * goes on from it. Returns the session answer (command "chengyujielong" with the pass count),
     * or null when the text is not for the game.
     */
    public static synchronized String idiomSession(String text) throws IOException {
        List<String> idioms = new ArrayList<>();
        data().getAsJsonArray("idioms").forEach(e -> idioms.add(e.getAsString()));
        String reply;
        if ("成语接龙".equals(text)) {
            idiomPlaying = true;
            idiomsSaid.clear();
            String first = idioms.get(0);
            idiomsSaid.add(first);
            reply = "我们来玩成语接龙吧，我先说：" + first;
        } else if (!idiomPlaying || text == null || text.isEmpty()) {
            return null;
        } else {
            String last = idiomsSaid.get(idiomsSaid.size() - 1);
            if (!idioms.contains(text) || text.charAt(0) != last.charAt(last.length() - 1) || idiomsSaid.contains(text)) {
                reply = "「" + text + "」接不上「" + last + "」哦，再想一个吧";
            } else {
                passTimes = passTimes() + 1;
                idiomsSaid.add(text);
                String next = null;
                for (String idiom : idioms) {
                    if (next == null && idiom.charAt(0) == text.charAt(text.length() - 1) && !idiomsSaid.contains(idiom)) {
                        next = idiom;
                    }
                }
                if (next == null) {
                    idiomPlaying = false;
                    reply = "接得好！米卡接不上了，你赢了";
                } else {
                    idiomsSaid.add(next);
                    reply = "接得好！我接：" + next;
                }
            }
        }
        JsonObject progress = new JsonObject();
        progress.addProperty("pass_times", passTimes());
        JsonObject session = new JsonObject();
        session.addProperty("request_id", UUID.randomUUID().toString());
        session.addProperty("session_reply", reply);
        session.addProperty("command", "chengyujielong");
        session.addProperty("command_status", 0);
        session.add("command_response", progress);
        return ok(session);
    }

    /** A closed chat session ends the idiom game. */
    public static synchronized void closeSession() {
        idiomPlaying = false;
    }

    private static String ok(JsonElement body) {
        JsonObject root = new JsonObject();
        root.addProperty("status", "success");
        root.addProperty("message", "");
        root.add("data", body);
        return root.toString();
    }
}
