// Stand-in endpoints of the local server for the start part: the sign-in server (SMS code and QR code
// login, the QR scan a phone confirms, nickname), the user info of the app server, the avatar upload,
// the area list of the city picker and a Q&A question's detail by its id. One account stands for the
// user; what is posted (nickname, avatar) is kept on it and answered back, the avatar served at its url.
// The phone number and code arrive RSA-encrypted with the app's public
// key, which only the real server can read: a login is accepted once a code was asked for.
// install() adds them to LocalServer (LocalServer installs them when it loads).
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class StartRoutes {
    private static final AtomicInteger SEQ = new AtomicInteger();
    /** The account: enc_user_id, nickname, avatar. */
    private static final JsonObject ACCOUNT = new JsonObject();
    /** Login strings handed out, and the QR codes shown (code to confirmed). */
    private static final Map<String, Boolean> SESSIONS = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> QR_CODES = new ConcurrentHashMap<>();
    private static final Map<String, String> QR_TOKENS = new ConcurrentHashMap<>();
    private static volatile boolean codeSent;

    static {
        ACCOUNT.addProperty("enc_user_id", "u-1");
        ACCOUNT.addProperty("nickname", "Mika Mom");
        ACCOUNT.addProperty("avatar", "");
    }

    private StartRoutes() {
    }

    public static void install() {
        LocalServer.route("/newapi/api/user/getVerificationCode", (call, server) -> {
            if (blank(call.param("account"))) {
                return rtn("00200001", "phone number required", null);
            }
            codeSent = true;
            return rtn("0", "", new JsonObject());
        });
        LocalServer.route("/newapi/api/user/loginOrRegister", (call, server) -> {
            if (blank(call.param("phone_number")) || blank(call.param("sms_code"))) {
                return rtn("00200001", "phone number and code required", null);
            }
            if (!codeSent) {
                return rtn("00200006", "wrong verification code", null);
            }
            codeSent = false;
            return rtn("0", "", userBean());
        });
        LocalServer.route("/newapi/api/user/loginForScan", (call, server) -> rtn("0", "", newQrCode(server, null)));
        LocalServer.route("/newapi/api/user/refreshScanCode", (call, server) -> {
            String old = QR_TOKENS.get(String.valueOf(call.param("token")));
            if (old != null && Boolean.TRUE.equals(QR_CODES.get(old))) {
                return rtn("0", "", qrBody(server, old, call.param("token")));
            }
            return rtn("0", "", newQrCode(server, call.param("token")));
        });
        LocalServer.route("/newapi/api/user/getUserScanStatus", (call, server) -> {
            String code = String.valueOf(call.param("code"));
            if (!QR_CODES.containsKey(code)) {
                return rtn("00200016", "QR code expired", null);
            }
            if (!QR_CODES.get(code)) {
                return rtn("00200101", "waiting for scan", null);
            }
            QR_CODES.remove(code);
            return rtn("0", "", userBean());
        });
        // What the phone app calls when its user scans the code and confirms.
        LocalServer.route("/newapi/api/user/confirmScan", (call, server) -> {
            String code = String.valueOf(call.param("code"));
            if (!QR_CODES.containsKey(code)) {
                return rtn("00200016", "QR code expired", null);
            }
            QR_CODES.put(code, true);
            return rtn("0", "", new JsonObject());
        });
        LocalServer.route("/newapi/api/user/updateUserNick", (call, server) -> {
            if (blank(call.param("nick"))) {
                return rtn("00200001", "nickname required", null);
            }
            ACCOUNT.addProperty("nickname", call.param("nick"));
            return rtn("0", "", new JsonPrimitive(call.param("nick")));
        });
        LocalServer.route("/go_pregnancy/api/user/get_user_info", (call, server) -> {
            if (!SESSIONS.containsKey(String.valueOf(call.param("login_string")))) {
                return status("fail", "please log in again", null);
            }
            JsonObject data = new JsonObject();
            data.add("base_info", ACCOUNT.deepCopy());
            data.addProperty("location_name", "北京");
            JsonObject role = new JsonObject();
            role.addProperty("user_role_type", 2);
            data.add("user_role_info", role);
            return status("success", "", data);
        });
        LocalServer.route("/api/muser/modify_avatar", (call, server) -> {
            if (!call.files.containsKey("upload_file")) {
                return status("fail", "no image uploaded", null);
            }
            String url = server.url() + "/avatar/" + SEQ.incrementAndGet() + ".jpg";
            server.image(url.substring(server.url().length()), call.files.get("upload_file"));
            ACCOUNT.addProperty("avatar", url);
            JsonObject data = new JsonObject();
            data.addProperty("url", url);
            return status("success", "", data);
        });
        // A question's detail, by its id, from the data file's question table.
        LocalServer.route("/go_ask/api/question/detail", (call, server) -> {
            JsonElement question = server.data("questions").getAsJsonObject().get(String.valueOf(call.param("question_id")));
            if (question == null) {
                return status("fail", "no such question", null);
            }
            JsonObject data = new JsonObject();
            data.add("question_info", question);
            return status("success", "", data);
        });
        // Provinces (province_code 0) or the cities of a province, from the data file's area table.
        LocalServer.route("/inside/miniprogram/api/joingroup/getAreaList", (call, server) -> {
            JsonObject areas = server.data("areas").getAsJsonObject();
            JsonElement list = areas.get(String.valueOf(call.param("province_code")));
            JsonObject body = new JsonObject();
            body.addProperty("code", list == null ? "404" : "200");
            body.addProperty("msg", list == null ? "unknown province" : "");
            body.add("data", list == null ? new JsonObject() : list);
            return body.toString();
        });
    }

    private static JsonObject userBean() {
        String session = "ls-" + SEQ.incrementAndGet();
        SESSIONS.put(session, true);
        JsonObject bean = new JsonObject();
        bean.addProperty("login_string", session);
        bean.addProperty("login_cookie", "lc-" + session);
        bean.addProperty("mobile", "138****8000");
        bean.addProperty("new_user", false);
        JsonObject info = new JsonObject();
        info.addProperty("enc_user_id", ACCOUNT.get("enc_user_id").getAsString());
        info.addProperty("nickname", ACCOUNT.get("nickname").getAsString());
        bean.add("user_info", info);
        return bean;
    }

    private static JsonObject newQrCode(LocalServer server, String oldToken) {
        if (oldToken != null) {
            QR_CODES.remove(String.valueOf(QR_TOKENS.remove(oldToken)));
        }
        int n = SEQ.incrementAndGet();
        String code = "c-" + n;
        String token = "t-" + n;
        QR_CODES.put(code, false);
        QR_TOKENS.put(token, code);
        return qrBody(server, code, token);
    }

    private static JsonObject qrBody(LocalServer server, String code, String token) {
        JsonObject data = new JsonObject();
        data.addProperty("url", server.url() + "/newapi/api/user/confirmScan?code=" + code);
        data.addProperty("token", token);
        data.addProperty("code", code);
        return data;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String rtn(String code, String msg, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("rtn_code", code);
        body.addProperty("rtn_msg", msg);
        if (data != null) {
            body.add("data", data);
        }
        return body.toString();
    }

    private static String status(String status, String message, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("message", message);
        if (data != null) {
            body.add("data", data);
        }
        return body.toString();
    }
}
