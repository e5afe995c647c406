// Stand-in for the iFlytek AIUI SDK's AIUIAgent (vendor speech cloud, not served). A plain local
// engine that lets the app's speech code run: it keeps the agent state (idle/ready/working), wakes
// on CMD_WAKEUP and sleeps after the configured interact timeout, answers CMD_GET_STATE, takes text
// written with "data_type=text" as the recognised words and sends back an iat result and an nlp
// understanding built from them (a small command grammar plus the entities the app synced with
// CMD_SYNC), reports the start and end of speaking for CMD_TTS, and acknowledges CMD_SYNC.
// Audio written to it is accepted and not recognised. Events arrive on the main looper.
package com.iflytek.aiui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AIUIAgent {
    public static final int CMD_GET_STATE = 1, CMD_WRITE = 2, CMD_WAKEUP = 7, CMD_RESET_WAKEUP = 8,
            CMD_SYNC = 13, CMD_TTS = 27;
    public static final int EVENT_RESULT = 1, EVENT_ERROR = 2, EVENT_STATE = 3, EVENT_WAKEUP = 4,
            EVENT_SLEEP = 5, EVENT_CMD_RETURN = 8, EVENT_TTS = 15;
    public static final int STATE_IDLE = 1, STATE_READY = 2, STATE_WORKING = 3;
    public static final int TTS_START = 1, TTS_CANCEL = 4, TTS_SPEAK_BEGIN = 1, TTS_SPEAK_COMPLETED = 5;
    /** Speaking time per character of text. */
    public static final long TTS_MS_PER_CHAR = 150;

    /** One phrase rule: a pattern over the words, the service and intent it means, and its slot. */
    private static final class Rule {
        final Pattern pattern;
        final String service;
        final String intent;
        final String slot;

        Rule(String regex, String service, String intent, String slot) {
            this.pattern = Pattern.compile(regex);
            this.service = service;
            this.intent = intent;
            this.slot = slot;
        }
    }

    private static final String PAGE = "LORRETIX.mk_page_cmd";
    private static final String FUZZY = "LORRETIX.mk_pg_cmd_fuzzy";
    private static final String LOGIN = "LORRETIX.pg_mika_login";
    private static final String AUDIO = "LORRETIX.mika_audio_info";
    private static final List<Rule> RULES = new ArrayList<>();

    static {
        RULES.add(new Rule("^(登录|去登录)$", LOGIN, "login", null));
        RULES.add(new Rule("^(退出登录|注销)$", LOGIN, "logout", null));
        RULES.add(new Rule("^(退出|再见|退下吧?)$", PAGE, "exit", null));
        RULES.add(new Rule("^(返回|后退)$", PAGE, "go_back", null));
        RULES.add(new Rule("^(回到首页|回首页)$", PAGE, "back_to_home", null));
        RULES.add(new Rule("^(别说了|停一下|打断)$", PAGE, "interrupt", null));
        RULES.add(new Rule("^(确定|确认|好的|ok)$", PAGE, "ok", null));
        RULES.add(new Rule("^取消$", PAGE, "cancel", null));
        RULES.add(new Rule("^完成$", PAGE, "finish", null));
        RULES.add(new Rule("^(去添加|添加)$", PAGE, "go_add", null));
        RULES.add(new Rule("^保存$", PAGE, "save", null));
        RULES.add(new Rule("^(下一首|下一集)$", AUDIO, "next_song", null));
        RULES.add(new Rule("^(上一首|上一集)$", AUDIO, "previous_song", null));
        RULES.add(new Rule("^(暂停|暂停播放)$", AUDIO, "pause", null));
        RULES.add(new Rule("^(播放|继续播放)$", AUDIO, "play", null));
        RULES.add(new Rule("^(重播|重新播放)$", AUDIO, "replay", null));
        RULES.add(new Rule("^关闭播放器$", AUDIO, "close_player", null));
        RULES.add(new Rule("^下一个$", PAGE, "next", null));
        RULES.add(new Rule("^(下一页|往下翻)$", PAGE, "next_page", null));
        RULES.add(new Rule("^(上一页|往上翻)$", PAGE, "pre_page", null));
        RULES.add(new Rule("^(回到第一页|回到顶部)$", PAGE, "back_page_one", null));
        RULES.add(new Rule("^(打开)?设置$", PAGE, "setting", null));
        RULES.add(new Rule("^(不要播放|不播放)$", PAGE, "do_not_play", null));
        RULES.add(new Rule("^呼叫紧急联系人$", PAGE, "op_user_emergency", null));
        RULES.add(new Rule("^(?:选择?|第|select)([0-9零一二三四五六七八九十]+)(?:个|项|条)?$", FUZZY, "number", "number"));
        RULES.add(new Rule("^打开(.+)$", FUZZY, "open_content", ""));
        RULES.add(new Rule("^(?:播放|我要听)(.+)$", FUZZY, "play_content", ""));
        RULES.add(new Rule("^关闭(.+)$", FUZZY, "close_content", ""));
        RULES.add(new Rule("^删除(.+)$", FUZZY, "remove_content", ""));
        RULES.add(new Rule("^添加(.+)$", FUZZY, "add_content", ""));
        RULES.add(new Rule("^完成(.+)$", FUZZY, "finish_content", ""));
        RULES.add(new Rule("^取消(.+)$", FUZZY, "cancel_content", ""));
        RULES.add(new Rule("^切换到?(.+)$", FUZZY, "switch_content", ""));
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AIUIListener listener;
    private final long interactTimeout;
    /** Synced entities: slot name to the words that name one entity (its value and its patterns). */
    private final Map<String, List<String[]>> entities = new LinkedHashMap<>();
    private int state = STATE_READY;
    private boolean destroyed;
    private final Runnable sleepRunnable = () -> {
        setState(STATE_READY);
        post(new AIUIEvent(EVENT_SLEEP, 0, 0, "", null));
    };
    private Runnable ttsEnd;

    private AIUIAgent(String params, AIUIListener listener) {
        this.listener = listener;
        long timeout = 60000;
        try {
            JSONObject interact = new JSONObject(params).optJSONObject("interact");
            if (interact != null) {
                timeout = Long.parseLong(interact.optString("interact_timeout", "60000"));
            }
        } catch (Exception ignored) {
        }
        this.interactTimeout = timeout;
    }

    public static AIUIAgent createAgent(Context context, String params, AIUIListener listener) {
        AIUIAgent agent = new AIUIAgent(params, listener);
        agent.post(new AIUIEvent(EVENT_STATE, STATE_READY, 0, "", null));
        return agent;
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        state = STATE_IDLE;
    }

    public void sendMessage(AIUIMessage message) {
        if (destroyed || message == null) return;
        switch (message.msgType) {
            case CMD_GET_STATE:
                post(new AIUIEvent(EVENT_STATE, state, 0, "", null));
                break;
            case CMD_WAKEUP:
                setState(STATE_WORKING);
                post(new AIUIEvent(EVENT_WAKEUP, 0, 0, "{}", null));
                touch();
                break;
            case CMD_RESET_WAKEUP:
                handler.removeCallbacks(sleepRunnable);
                setState(STATE_READY);
                break;
            case CMD_WRITE:
                if (message.params != null && message.params.contains("data_type=text") && message.data != null) {
                    understand(new String(message.data, StandardCharsets.UTF_8).trim());
                }
                if (state == STATE_WORKING) touch();
                break;
            case CMD_SYNC:
                sync(message);
                break;
            case CMD_TTS:
                tts(message);
                break;
            default:
                post(new AIUIEvent(EVENT_CMD_RETURN, message.msgType, 0, "", null));
        }
    }

    private void setState(int newState) {
        if (state == newState) return;
        state = newState;
        post(new AIUIEvent(EVENT_STATE, newState, 0, "", null));
    }

    /** Restarts the interact timeout: the agent sleeps when nothing happens for that long. */
    private void touch() {
        handler.removeCallbacks(sleepRunnable);
        handler.postDelayed(sleepRunnable, interactTimeout);
    }

    private void post(AIUIEvent event) {
        handler.post(() -> {
            if (!destroyed && listener != null) listener.onEvent(event);
        });
    }

    private void tts(AIUIMessage message) {
        if (ttsEnd != null) handler.removeCallbacks(ttsEnd);
        ttsEnd = null;
        if (message.arg1 != TTS_START) return;
        String text = message.data == null ? "" : new String(message.data, StandardCharsets.UTF_8);
        post(new AIUIEvent(EVENT_TTS, TTS_SPEAK_BEGIN, 0, "", null));
        ttsEnd = () -> {
            ttsEnd = null;
            if (!destroyed && listener != null) listener.onEvent(new AIUIEvent(EVENT_TTS, TTS_SPEAK_COMPLETED, 0, "", null));
        };
        // No speech is synthesised or played in this stub. The completed event only follows after
        // 150 ms per character, with at least one character: ten characters end after 1500 ms. The
        // AIUI SDK synthesises the text and plays it as audio.
        handler.postDelayed(ttsEnd, Math.max(1, text.length()) * TTS_MS_PER_CHAR);
    }

    private void sync(AIUIMessage message) {
        String sid = "sync-" + UUID.randomUUID();
        try {
            JSONObject root = new JSONObject(new String(message.data, StandardCharsets.UTF_8));
            JSONObject nlp = root.optJSONObject("nlp_user_data");
            JSONArray res = nlp != null ? nlp.optJSONArray("res") : null;
            if (res == null && root.has("param")) {
                res = new JSONArray().put(new JSONObject().put("res_name", root.getJSONObject("param").optString("res_name"))
                        .put("data", root.optString("data")));
            }
            // Synced resources stay in this agent's memory and are used only by its local grammar.
            // They are acknowledged at once with code 0. The AIUI SDK uploads them to the cloud
            // service instead.
            for (int i = 0; res != null && i < res.length(); i++) {
                JSONObject item = res.getJSONObject(i);
                String data = new String(Base64.decode(item.optString("data"), Base64.NO_WRAP), StandardCharsets.UTF_8);
                addEntities(slotName(item.optString("res_name")), data);
            }
        } catch (Exception e) {
            Bundle bundle = new Bundle();
            bundle.putInt("sync_dtype", message.arg1);
            bundle.putString("sid", sid);
            post(new AIUIEvent(EVENT_CMD_RETURN, CMD_SYNC, 10106, e.toString(), bundle));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("sync_dtype", message.arg1);
        bundle.putString("sid", sid);
        post(new AIUIEvent(EVENT_CMD_RETURN, CMD_SYNC, 0, "", bundle));
    }

    /** Resources whose skill names the slot otherwise than the resource, as the pages read it. */
    private static final Map<String, String> SLOTS = Map.of("home_tool", "tool_name", "home_tool_dy", "tool_dy_name",
            "photo_album", "record_album_name", "alb_col_name", "album_collection_name");

    /** "LORRETIX.mk_examine_item_res" names the slot "examine_item_name", "LORRETIX.mk_home_tool" "tool_name". */
    private static String slotName(String resName) {
        String name = resName.substring(resName.indexOf('.') + 1);
        if (name.startsWith("mk_")) name = name.substring(3);
        if (name.endsWith("_res")) name = name.substring(0, name.length() - 4);
        if (SLOTS.containsKey(name)) return SLOTS.get(name);
        return name.endsWith("_name") ? name : name + "_name";
    }

    private void addEntities(String slot, String data) throws Exception {
        List<String[]> list = new ArrayList<>();
        for (String line : data.split("\n")) {
            if (line.trim().isEmpty()) continue;
            JSONObject obj = new JSONObject(line);
            List<String> words = new ArrayList<>();
            for (java.util.Iterator<String> it = obj.keys(); it.hasNext(); ) {
                for (String w : obj.optString(it.next()).split("\\|")) {
                    if (!w.isEmpty()) words.add(w.toLowerCase());
                }
            }
            if (!words.isEmpty()) list.add(words.toArray(new String[0]));
        }
        entities.put(slot, list);
    }

    private void understand(String text) {
        String sid = "cid" + UUID.randomUUID().toString().replace("-", "");
        try {
            JSONObject intent = new JSONObject();
            intent.put("text", text);
            intent.put("sid", sid);
            intent.put("uuid", sid);
            intent.put("rc", 4);
            String words = text.replaceAll("[，。！？,.!?\\s]", "").toLowerCase();
            for (Rule rule : RULES) {
                Matcher m = rule.pattern.matcher(words);
                if (!m.matches()) continue;
                JSONObject semantic = new JSONObject().put("intent", rule.intent).put("score", 1.0);
                JSONArray slots = new JSONArray();
                if (rule.slot != null) {
                    String value = rule.intent.equals("number") ? digits(m.group(m.groupCount())) : m.group(m.groupCount());
                    String slot = rule.slot.isEmpty() ? entitySlot(value) : rule.slot;
                    if (slot == null) continue;
                    slots.put(new JSONObject().put("name", slot).put("value", value).put("normValue", value));
                }
                semantic.put("slots", slots);
                intent.put("rc", 0).put("service", rule.service).put("category", rule.service)
                        .put("semantic", new JSONArray().put(semantic));
                break;
            }
            postResult("iat", new JSONObject().put("text", new JSONObject().put("ws", new JSONArray()
                    .put(new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", text)))))).put("sid", sid));
            postResult("nlp", new JSONObject().put("intent", intent));
        } catch (Exception e) {
            post(new AIUIEvent(EVENT_ERROR, 10019, 0, e.toString(), null));
        }
    }

    /** A spoken number as the cloud hands it over, in digits: "二" gives "2", "十二" "12", "二十三" "23". */
    private static String digits(String said) {
        String units = "零一二三四五六七八九";
        int ten = said.indexOf('十');
        if (ten < 0) {
            StringBuilder out = new StringBuilder();
            for (char c : said.toCharArray()) out.append(Character.isDigit(c) ? c - '0' : units.indexOf(c));
            return out.toString();
        }
        int high = ten == 0 ? 1 : units.indexOf(said.charAt(ten - 1));
        int low = ten == said.length() - 1 ? 0 : units.indexOf(said.charAt(ten + 1));
        return String.valueOf(high * 10 + low);
    }

    /** The slot of the synced entity the words name, or null when none does. */
    private String entitySlot(String value) {
        for (Map.Entry<String, List<String[]>> e : entities.entrySet()) {
            for (String[] names : e.getValue()) {
                for (String name : names) {
                    if (name.equals(value)) return e.getKey();
                }
            }
        }
        return null;
    }

    private void postResult(String sub, JSONObject result) throws Exception {
        JSONObject content = new JSONObject().put("dtf", "json").put("dte", "utf8").put("cnt_id", "0");
        JSONObject info = new JSONObject().put("data", new JSONArray().put(new JSONObject()
                .put("params", new JSONObject().put("sub", sub))
                .put("content", new JSONArray().put(content))));
        Bundle bundle = new Bundle();
        bundle.putByteArray("0", result.toString().getBytes(StandardCharsets.UTF_8));
        bundle.putString("sid", result.optString("sid"));
        post(new AIUIEvent(EVENT_RESULT, 0, 0, info.toString(), bundle));
    }
}
