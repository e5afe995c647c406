/*
 * Turns a JSON string into cry-detection settings plus a list of title/url items, taken from the
 * "detectConfig" object and the "appeaseMusicList" array. The keys sensitive,
 * user_model_threshold, scan_rate, record_length and user_model_ratio must be present. Every other
 * key is optional and falls back to the field's initial value; murmur_sen_ratio falls back to 100.
 * A JSONException does not propagate: fields assigned before the failure keep their parsed values
 * and the rest keep their defaults.
 */
package app.brivirio.config;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lorretix.apps.mika.page.cry.lib.crydetection.analyzer.CryDetectionConfig;

import app.event.LogUtil2;

public class CryConfig {
    /**
     * One entry of appeaseMusicList; the constructor requires both "title" and "url" strings in
     * each entry.
     */
    public class MusicItem {
        public MusicItem(String title, String url) {
            this.title = title;
            this.url = url;
        }

        public String title;
        public String url;
    }

    private int sensitive;
    /**
     * Used when murmur_sensitive is absent, or when parsing fails before reaching that key.
     */
    private int murmurSensitive = 55;
    private int murmurSenRatio;
    private int userModelThreshold;
    private int userModelRatio;
    private int scanRate;
    private int recordLength;
    private String json;

    /**
     * Field initializers run before the constructor body, so each CryConfig reads the
     * CryDetectionConfig singleton once and uses those values as fallbacks.
     */
    private float genDeviation = CryDetectionConfig.getInstance().getStandDeviation();
    private float murmurDeviation = CryDetectionConfig.getInstance().getMurmurDeviation();
    private int forceDetectDelay = CryDetectionConfig.getInstance().getForceDetectDelay();

    /**
     * Stored as ints: only exactly 1 counts as enabled in the is...Enabled getters, so 0, 2 or -1
     * all mean disabled.
     */
    private int genWhitenoiseFilter = 1;
    private int murmurWhitenoiseFilter = 1;
    private int murmurCalculate = 1;
    private int patternCode = 0;

    private final List<MusicItem> musicList = new ArrayList<MusicItem>();

    /**
     * Keys are read in order, so a failure leaves a partial object. Example: if scan_rate is
     * missing, sensitive, both murmur values and userModelThreshold are set. scanRate,
     * recordLength and userModelRatio stay 0, the deviations keep their singleton values,
     * musicList stays empty and json stays null.
     */
    public CryConfig(String json) {
        try {
            JSONObject root = new JSONObject(json);
            JSONObject detectConfig = root.getJSONObject("detectConfig");

            sensitive = detectConfig.getInt("sensitive");
            // Each has() test keeps the current field value when the key is absent, instead of
            // letting getInt throw.
            murmurSensitive = detectConfig.has("murmur_sensitive") ? 
                    detectConfig.getInt("murmur_sensitive") : murmurSensitive;
            // The fallback is a literal 100, but the field stays 0 if parsing failed before this
            // line.
            murmurSenRatio = detectConfig.has("murmur_sen_ratio") ?
                    detectConfig.getInt("murmur_sen_ratio") : 100;

            userModelThreshold = detectConfig.getInt("user_model_threshold");

            scanRate = detectConfig.getInt("scan_rate");
            recordLength = detectConfig.getInt("record_length");
            userModelRatio = detectConfig.getInt("user_model_ratio");

            // JSON numbers are read as double and narrowed to float.
            genDeviation = detectConfig.has("gen_deviation") ?
                    (float)detectConfig.getDouble("gen_deviation") : genDeviation;
            murmurDeviation = detectConfig.has("murmur_deviation") ?
                    (float)detectConfig.getDouble("murmur_deviation") : murmurDeviation;
            forceDetectDelay = detectConfig.has("force_detect_delay") ?
                    detectConfig.getInt("force_detect_delay") : forceDetectDelay;
            genWhitenoiseFilter = detectConfig.has("gen_whitenoise_filter") ?
                    detectConfig.getInt("gen_whitenoise_filter") : genWhitenoiseFilter;
            murmurWhitenoiseFilter = detectConfig.has("murmur_whitenoise_filter") ?
                    detectConfig.getInt("murmur_whitenoise_filter") : murmurWhitenoiseFilter;
            murmurCalculate = detectConfig.has("murmur_calculate") ?
                    detectConfig.getInt("murmur_calculate") : murmurCalculate;
            patternCode = detectConfig.has("pattern_code") ?
                    detectConfig.getInt("pattern_code") : patternCode;

            // A missing array, or an entry without title or url, throws here. Entries added before
            // the failing one stay in musicList.
            JSONArray array = root.getJSONArray("appeaseMusicList");
            for(int i = 0; i < array.length(); i++) {
                JSONObject tmp = array.getJSONObject(i);
                musicList.add(new MusicItem(tmp.getString("title"), tmp.getString("url")));
            }

            // Assigned last, so getJson returns null whenever any step above threw.
            this.json = json;
        } catch (JSONException e) {
            e.printStackTrace();
            // The error is only printed and logged; the caller still receives the partly filled
            // object.
            LogUtil2.logDebug("CryConfig", "JSONException : " + e);
        }
    }

    public int getForceDetectDelay() {
        return forceDetectDelay;
    }

    public float getGenDeviation() {
        return genDeviation;
    }

    public float getMurmurDeviation() {
        return murmurDeviation;
    }

    public int getMurmurSensitive() {
        return murmurSensitive;
    }

    public int getMurmurSenRatio() {
        return murmurSenRatio;
    }

    public String getJson() {
        return json;
    }

    public int getPatternCode() {
        return patternCode;
    }

    public int getRecordLength() {
        return recordLength;
    }

    public int getScanRate() {
        return scanRate;
    }

    public int getSensitive() {
        return sensitive;
    }

    public int getUserModelRatio() {
        return userModelRatio;
    }

    public int getUserModelThreshold() {
        return userModelThreshold;
    }

    public boolean isGenWhitenoiseEnabled() {
        return genWhitenoiseFilter == 1;
    }

    public boolean isMurmurCalculateEnabled() {
        return murmurCalculate == 1;
    }

    public boolean isMurmurWhitenoiseEnabled() {
        return murmurWhitenoiseFilter == 1;
    }
}
