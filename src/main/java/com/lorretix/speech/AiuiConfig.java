/*
 * Loads the AIUI configuration once from the asset cfg/aiui_phone.cfg and exposes it both as a
 * Gson-parsed AIUIConfig and as JSON text. It also keeps two audio gain values in a preference
 * store named aiui_cfg. Static initialization runs in order: read the text, parse it, then set the
 * SDK log level and the "sn" system info, and copy the ivw asset tree into the app's external
 * files under AIUI/ivw. The preference store is created lazily, on the first gain read or write.
 */
package com.lorretix.speech;

import aiui.config.AIUIConfig;

import app.context2.AppGlobals;
import app.util.file.FileUtils;
import app.util.file.SpUtils;

import com.google.gson.Gson;
import com.iflytek.aiui.AIUISetting;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.json.JSONException;
import org.json.JSONObject;

public final class AiuiConfig {

    public static final AiuiConfig INSTANCE = new AiuiConfig();
    /**
     * readAssetText returns null if the asset cannot be opened or read, so both cfgJson and config
     * depend on that asset being present.
     */
    private static final String cfgJson = AiuiEnvironment.INSTANCE.readAssetText("cfg/aiui_phone.cfg");
    private static final AIUIConfig config = (AIUIConfig) new Gson().fromJson(cfgJson, AIUIConfig.class);
    private static final Lazy storeLazy = LazyKt.lazy(() -> createStore());

    static {
        AIUISetting.setNetLogLevel(AIUISetting.LogLevel.debug);
        AIUISetting.setSystemInfo("sn", AiuiEnvironment.INSTANCE.getDeviceId());
        AiuiEnvironment env = AiuiEnvironment.INSTANCE;
        // The boolean result of the copy is ignored, so a failed copy does not stop class
        // initialization.
        env.copyAssetDir(
                "ivw",
                FileUtils.getExternalFilesPath(AppGlobals.getApplication())
                        + "/AIUI/ivw"
        );
    }

    private AiuiConfig() {
    }

    public final float getAsrAudioGain() {
        // Returns 1.0 until a value has been stored with setAsrAudioGain.
        return getStore().getFloat("asrAudioGain", 1.0F);
    }

    public static AIUIConfig getConfig() {
        return config;
    }

    public static String getConfigJson() {
        try {
            // Re-parsing and serializing gives compact JSON text; malformed text surfaces as the
            // original JSONException, rethrown unchecked.
            return new JSONObject(cfgJson).toString();
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public final float getRawAudioGain() {
        return getStore().getFloat("rawAudioGain", 1.0F);
    }

    private SpUtils getStore() {
        return (SpUtils) storeLazy.getValue();
    }

    public final void setAsrAudioGain(float gain) {
        getStore().putFloat("asrAudioGain", gain);
    }

    public final void setRawAudioGain(float gain) {
        getStore().putFloat("rawAudioGain", gain);
    }

    private static final SpUtils createStore() {
        return SpUtils.getSpUtils("aiui_cfg");
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
