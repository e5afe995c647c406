/*
 * Builds the AIUIMessage objects sent to the AIUI engine: audio writes, wakeup and wakeup reset,
 * state queries, TTS start and cancel, and two kinds of user-data upload whose JSON payload
 * carries Base64-encoded UTF-8 text. Audio messages reuse one shared instance that is changed in
 * place, so each createAudioMessage call overwrites the message returned by the previous call.
 * Every other factory method returns a new message.
 */
package com.lorretix.speech;

import android.util.Base64;

import app.event.LogUtil2;

import com.iflytek.aiui.AIUIMessage;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MessageFactory {

    public static final MessageFactory INSTANCE = new MessageFactory();
    /**
     * Reused by createAudioMessage so that each audio chunk does not allocate a new message.
     */
    private static final AIUIMessage sharedMessage = new AIUIMessage(0, 0, 0, "", null);

    private MessageFactory() {
    }

    public static AIUIMessage createAudioMessage(byte[] data) {
        AIUIMessage message = sharedMessage;
        message.msgType = 2;
        message.arg1 = 0;
        message.arg2 = 0;
        // The params string declares the data as audio at 16000 Hz; the caller's byte array is
        // stored directly, not copied.
        message.params = "data_type=audio,sample_rate=16000";
        message.data = data;
        return message;
    }

    public static AIUIMessage createWakeupMessage() {
        return new AIUIMessage(7, 0, 0, "", null);
    }

    public static AIUIMessage createDynamicMessage(String key, String value) {
        try {
            JSONObject root = new JSONObject();
            JSONObject param = new JSONObject();
            // Produces a payload shaped as
            // {"param":{"id_name":"uid","res_name":key},"data":base64(value)}.
            param.put("id_name", "uid");
            param.put("res_name", key);
            root.put("param", param);
            LogUtil2.logDebug("AIUIMessage", "dynamicMsg: data=$" + value);
            // NO_WRAP, so the encoded value has no line breaks inside the JSON string.
            root.put("data", Base64.encodeToString(value.getBytes(Charsets.UTF_8), Base64.NO_WRAP));
            LogUtil2.logDebug("AIUIMessage", "dynamicMsg: " + root);
            // Type 13 is used with arg1 3 here and arg1 5 in createSpeakableMessage; the JSON text
            // becomes the message data as UTF-8 bytes.
            AIUIMessage message = new AIUIMessage(13, 0, 0, "", null);
            message.msgType = 13;
            message.arg1 = 3;
            message.arg2 = 0;
            message.params = "";
            message.data = root.toString().getBytes(Charsets.UTF_8);
            return message;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public static AIUIMessage createSpeakableMessage(String skillName, String resName, String data, List words) {
        try {
            List<String> words2 = words;
            JSONObject root = new JSONObject();

            JSONObject iatUserData = new JSONObject();
            // Hot words are added only for a non-empty list; ["on","off"] becomes "on|off", and
            // limit -1 means the list is never truncated. With no words, iat_user_data is an empty
            // object.
            if (!(words2 == null || words2.isEmpty())) {
                iatUserData.put("recHotWords", CollectionsKt.joinToString(words2, "|", "", "", -1, "...", null));
                iatUserData.put("sceneInfo", new JSONObject());
            }
            root.put("iat_user_data", iatUserData);

            JSONObject nlpUserData = new JSONObject();
            JSONArray resArray = new JSONArray();

            JSONObject item = new JSONObject();
            LogUtil2.logDebug("AIUIMessage", "speakableMsg: data=$" + data);
            item.put("data", Base64.encodeToString(data.getBytes(Charsets.UTF_8), Base64.NO_WRAP));
            item.put("res_name", resName);
            // The res array always holds exactly one item, at index 0.
            resArray.put(0, item);
            nlpUserData.put("skill_name", skillName);
            nlpUserData.put("res", resArray);
            root.put("nlp_user_data", nlpUserData);

            LogUtil2.logDebug("AIUIMessage", "speakableMsg: " + root);
            AIUIMessage msg = new AIUIMessage(13, 0, 0, "", null);
            msg.msgType = 13;
            msg.arg1 = 5;
            msg.arg2 = 0;
            msg.params = "";
            msg.data = root.toString().getBytes(Charsets.UTF_8);
            return msg;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public static AIUIMessage createGetStateMessage() {
        return new AIUIMessage(1, 0, 0, "", null);
    }

    public static AIUIMessage createResetWakeupMessage() {
        return new AIUIMessage(8, 0, 0, "", null);
    }

    public static AIUIMessage createCancelTtsMessage() {
        // Type 27 with arg1 4 cancels; createStartTtsMessage uses the same type with arg1 1.
        return new AIUIMessage(27, 4, 0, "", null);
    }

    public static AIUIMessage createStartTtsMessage(String key, String text) {
        // The key goes in params and the text goes in data as UTF-8 bytes.
        return new AIUIMessage(27, 1, 0, key, text.getBytes(Charsets.UTF_8));
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
