// Stand-in endpoints of the local server for the voice part: Mika's chat session, the cry
// translator's service (config, upload token, recognition, records) and result tips, the
// voiceprint service (groups and features kept in memory, audio compared by its byte make-up) and
// the video-call signalling (who is online). install() adds them to LocalServer.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class VoiceRoutes {
    /** The cry translator's detection settings (CryConfig's JSON). */
    public static final String CRY_CONFIG = "{\"detectConfig\":{\"sensitive\":30,\"murmur_sensitive\":30,"
            + "\"murmur_sen_ratio\":100,\"user_model_threshold\":20,\"scan_rate\":100,\"record_length\":10000,"
            + "\"user_model_ratio\":90,\"gen_deviation\":0.45,\"murmur_deviation\":0.27,\"force_detect_delay\":5000,"
            + "\"gen_whitenoise_filter\":0,\"murmur_whitenoise_filter\":0,\"murmur_calculate\":1,\"pattern_code\":0},"
            + "\"appeaseMusicList\":[]}";
    /** What recognition finds in every clip, most likely first. */
    public static final String CRY_REASONS = "[{\"reason\":\"hungry\",\"score\":0.62},{\"reason\":\"sleepy\",\"score\":0.18},"
            + "{\"reason\":\"uncomfort\",\"score\":0.12},{\"reason\":\"hug\",\"score\":0.08}]";

    private static final Map<String, Map<String, byte[]>> groups = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> online = new ConcurrentHashMap<>();
    private static final AtomicInteger recordIds = new AtomicInteger(1000);

    private VoiceRoutes() {
    }

    public static void install() {
        LocalServer.route("/go_tool/api/mika_chat/session", (call, server) -> {
            // An idiom-game turn is answered by the audio part's game; any other text is echoed.
            String idiom = AudioRoutes.idiomSession(call.param("text"));
            // Any text other than an idiom-game turn is answered with the text itself behind a
            // fixed prefix, not with a generated reply as a real chat service would give, so tests
            // can check what the app sent.
            return idiom != null ? idiom : ok("{\"request_id\":\""
                    + UUID.randomUUID() + "\",\"session_reply\":" + quote("米卡听到了：" + call.param("text")) + "}");
        });
        LocalServer.route("/go_tool/api/mika_chat/close_session", (call, server) -> {
            AudioRoutes.closeSession();
            return ok("{}");
        });
        LocalServer.route("/go_tool/api/cry/get_result_config", (call, server) -> ok("{\"result_tips\":{"
                + "\"hungry\":{\"default\":\"宝宝可能饿了，喂点奶吧\",\"driving\":\"宝宝可能饿了，停车后喂奶吧\",\"incar\":\"宝宝可能饿了\"},"
                + "\"sleep\":{\"default\":\"宝宝困了，哄哄宝宝睡觉吧\",\"driving\":\"宝宝困了\",\"incar\":\"宝宝困了\"},"
                + "\"bighug\":{\"default\":\"宝宝想要抱抱\",\"driving\":\"宝宝想要抱抱\",\"incar\":\"宝宝想要抱抱\"},"
                + "\"unwell\":{\"default\":\"宝宝可能不舒服，看看尿布吧\",\"driving\":\"宝宝可能不舒服\",\"incar\":\"宝宝可能不舒服\"}}}"));
        LocalServer.route("/newapi/soundbox/app/apprender", (call, server) -> "4".equals(call.param("invoke_service"))
                ? "{\"data\":[{\"config_key\":" + quote(call.param("config_key")) + ",\"config_value\":" + quote(CRY_CONFIG) + "}]}"
                : "{\"data\":\"qn-cry-" + call.param("filename") + "\"}"); // a token the Qiniu stand-in takes
        // Recognition ignores the uploaded clip. Every call gets the same CRY_REASONS list, with
        // hungry first at 0.62, whereas a real recognizer's reasons depend on the audio sent.
        LocalServer.route("/newapi/soundbox/app/aiHome", (call, server) -> "{\"data\":{\"reasonList\":" + quote(CRY_REASONS) + "}}");
        LocalServer.route("/newapi/soundbox/app/appanalysis", (call, server) -> "C".equals(call.param("invoke_action"))
                ? "{\"data\":{\"data\":{\"cryRecordId\":\"" + recordIds.incrementAndGet() + "\"}}}"
                : "{\"data\":{}}");
        LocalServer.route("/v1/private/s782b4996", (call, server) -> voiceprint(call.body));
        LocalServer.route("/webrtc/online", (call, server) -> {
            JsonObject user = JsonParser.parseString(call.body).getAsJsonObject();
            online.put(user.get("user_unique_id").getAsString(), user);
            return ok("{}");
        });
        LocalServer.route("/webrtc/offline", (call, server) -> {
            online.remove(JsonParser.parseString(call.body).getAsJsonObject().get("user_unique_id").getAsString());
            return ok("{}");
        });
        LocalServer.route("/webrtc/user_list", (call, server) -> {
            JsonArray list = new JsonArray();
            for (JsonObject user : online.values()) {
                if (user.get("user_type").getAsString().equals(call.param("user_type"))) list.add(user);
            }
            return "{\"status\":\"success\",\"data\":" + list + "}";
        });
    }

    /** Forgets the voiceprints and who is online. */
    public static void reset() {
        groups.clear();
        online.clear();
    }

    private static String ok(String data) {
        return "{\"status\":\"success\",\"message\":\"\",\"data\":" + data + "}";
    }

    private static String quote(String text) {
        return new com.google.gson.JsonPrimitive(text == null ? "" : text).toString();
    }

    private static String voiceprint(String body) {
        JsonObject root = JsonParser.parseString(body).getAsJsonObject();
        JsonObject params = root.getAsJsonObject("parameter").getAsJsonObject("s782b4996");
        String func = params.get("func").getAsString();
        String resultKey = null;
        for (String key : params.keySet()) {
            if (key.endsWith("Res")) resultKey = key;
        }
        String groupId = params.has("groupId") && !params.get("groupId").isJsonNull() ? params.get("groupId").getAsString() : "";
        byte[] audio = null;
        if (root.has("payload")) {
            audio = Base64.getDecoder().decode(root.getAsJsonObject("payload").getAsJsonObject("resource").get("audio").getAsString());
        }
        Map<String, byte[]> group = groups.get(groupId);
        String result;
        switch (func) {
            case "createGroup":
                groups.put(groupId, new ConcurrentHashMap<>());
                result = "{\"groupId\":" + quote(groupId) + "}";
                break;
            case "createFeature":
            case "updateFeature": {
                if (group == null) return error(23005, "group not found");
                String featureId = params.get("featureId").getAsString();
                group.put(featureId, audio == null ? new byte[0] : audio);
                result = func.equals("createFeature") ? "{\"featureId\":" + quote(featureId) + "}" : "{\"msg\":\"success\"}";
                break;
            }
            case "deleteFeature":
                if (group != null) group.remove(params.get("featureId").getAsString());
                result = "{\"msg\":\"success\"}";
                break;
            case "deleteGroup":
                groups.remove(groupId);
                result = "{\"msg\":\"success\"}";
                break;
            case "queryFeatureList": {
                if (group == null) return error(23005, "group not found");
                JsonArray list = new JsonArray();
                for (String id : group.keySet()) {
                    JsonObject item = new JsonObject();
                    item.addProperty("featureId", id);
                    list.add(item);
                }
                result = list.toString();
                break;
            }
            // Matching uses likeness(), a byte-histogram cosine, not a speaker model. Identical
            // bytes score 1.0. Because bestScore starts at -1 and every score is at least 0, a
            // non-empty group always yields its highest-scoring feature. This holds even at score
            // 0, for example when no payload audio was sent.
            case "searchFea": {
                if (group == null || group.isEmpty()) return error(23005, "group not found");
                String best = null;
                double bestScore = -1;
                for (Map.Entry<String, byte[]> e : group.entrySet()) {
                    double score = likeness(audio, e.getValue());
                    if (score > bestScore) {
                        bestScore = score;
                        best = e.getKey();
                    }
                }
                result = "{\"scoreList\":[{\"score\":" + bestScore + ",\"featureId\":" + quote(best) + "}]}";
                break;
            }
            case "searchScoreFea": {
                String featureId = params.has("dstFeatureId") && !params.get("dstFeatureId").isJsonNull() ? params.get("dstFeatureId").getAsString() : "";
                byte[] stored = group == null ? null : group.get(featureId);
                if (stored == null) return error(23005, "feature not found");
                result = "{\"score\":" + likeness(audio, stored) + ",\"featureId\":" + quote(featureId) + "}";
                break;
            }
            default:
                return error(10163, "unknown func " + func);
        }
        JsonObject payload = new JsonObject();
        JsonObject res = new JsonObject();
        res.addProperty("text", Base64.getEncoder().encodeToString(result.getBytes(StandardCharsets.UTF_8)));
        payload.add(resultKey, res);
        JsonObject answer = new JsonObject();
        answer.add("header", JsonParser.parseString("{\"code\":0,\"message\":\"success\",\"sid\":\"" + UUID.randomUUID() + "\"}"));
        answer.add("payload", payload);
        return answer.toString();
    }

    private static String error(int code, String message) {
        return "{\"header\":{\"code\":" + code + ",\"message\":" + quote(message) + "}}";
    }

    /** Cosine likeness (0-1) of the two audios' byte histograms; 0 when either is empty. */
    static double likeness(byte[] a, byte[] b) {
        if (a == null || b == null || a.length == 0 || b.length == 0) return 0;
        double[] ha = new double[256];
        double[] hb = new double[256];
        for (byte x : a) ha[x & 0xff]++;
        for (byte x : b) hb[x & 0xff]++;
        double dot = 0, na = 0, nb = 0;
        for (int i = 0; i < 256; i++) {
            dot += ha[i] * hb[i];
            na += ha[i] * ha[i];
            nb += hb[i] * hb[i];
        }
        return dot / Math.sqrt(na * nb);
    }
}
