// Stand-in for the app server's Qiniu token endpoints, the Qiniu upload host and the app server's upload
// callback. A token names its media type ("qn-<type>-<n>": 1 image, 2 video, 5 log file); /qiniu/upload
// takes a multipart file with a token it handed out, keeps the bytes (received) and serves them at the url
// it answers in the app server's JSON: a photo id and url for an image, a video id and url for a video.
package localserver;

import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicLong;

final class QiniuUploadRoute {

    private static final AtomicLong IDS = new AtomicLong(1000);

    private QiniuUploadRoute() {
    }

    static void register() {
        for (String path : new String[]{"/api/mobile_qiniu/get_token", "/wetime/mobile_qiniu/get_token",
                "/preg_intf/qiniu/get_token", "/api/mobile_lama_timeline_video/get_qiniu_upload_video_token"}) {
            LocalServer.route(path, (call, server) -> {
                String type = path.contains("video") ? "2" : call.param("media_type") != null ? call.param("media_type") : "1";
                JsonObject data = new JsonObject();
                data.addProperty("token", "qn-" + type + "-" + IDS.incrementAndGet());
                data.addProperty("expires", 7200);
                JsonObject answer = new JsonObject();
                answer.addProperty("status", "success");
                answer.addProperty("message", "");
                answer.add("data", data);
                return answer.toString();
            });
        }
        LocalServer.route("/qiniu/upload", (call, server) -> {
            String token = call.param("token");
            if (token == null || !token.startsWith("qn-") || !call.files.containsKey("file")) {
                return null;
            }
            long id = IDS.incrementAndGet();
            String url = server.url() + "/qiniu/file/" + id;
            server.image("/qiniu/file/" + id, call.files.get("file"));
            JsonObject data = new JsonObject();
            if (token.startsWith("qn-2-")) {
                data.addProperty("video_id", id);
                data.addProperty("video_url", url);
            } else {
                JsonObject big = new JsonObject();
                big.addProperty("photo_url", url);
                JsonObject thumb = new JsonObject();
                thumb.add("big", big);
                thumb.add("base", big);
                data.addProperty("photo_id", id);
                data.add("thumb_info", thumb);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "success");
            answer.add("data", data);
            return answer.toString();
        });
    }
}
