/*
 * Holds one cry detection result: when it started, how long it lasted, whether crying was found,
 * the detector's scored reasons, an optional reason chosen by the user, and a recording link. The
 * string constructor rebuilds a record from JSON, and toJsonString writes it back with the same
 * keys. Two records are equal exactly when they share a non-null recordID. Reasons are read in
 * rank order: setCryReasons sorts them by descending score, and the index-based getters map the
 * reason at a position to a string resource, a drawable or a percentage.
 */
package com.lorretix.apps.mika.page.cry.data;

import android.content.Context;

import com.lorretix.apps.mika.page.cry.lib.impl.objs.CryReasonObj;
import com.lorretix.apps.mikapad.R;

import app.event.LogUtil2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetectRecord implements Serializable {
    public String reasonTip = "";
    private static final String tag = "DetectRecord";
    public String recordID;
    public long detectStartTime;
    public long detectContinuedTime;
    public boolean isCrying;
    /**
     * Reason picked by the user; null or "match" mean the detector's result stands, and other
     * values are reason constants that getReasonStringId understands.
     */
    public String userReason;
    private ArrayList<CryReasonObj> cryReasons;
    public String recordFileUrl;

    public int getReasonStringId() {
        return getReasonStringId(getReasonConst());
    }

    public int getResultImgId() {
        return getResultImgId(getReasonConst());
    }

    /**
     * Unknown constants, including the user-only ones such as notCry, fall back to a white colour
     * resource instead of a drawable.
     */
    private int getResultImgId(String reasonConst) {
        return switch (reasonConst) {
            case "hug" -> R.drawable.mk_result_ic_demanding;  // 抱抱
            case "sleepy" -> R.drawable.mk_result_ic_sleepy;  // 困倦
            case "hungry" -> R.drawable.mk_result_ic_hungry;  // 饥饿
            case "uncomfort" -> R.drawable.mk_result_ic_feelingsick;  // 不适
            default -> R.color.picture_color_white;
        };
    }

    /**
     * Returns -1 for any constant without a label, including "match". getUserReasonString checks
     * for -1, while getReason and getResultReasonString pass the id straight to Context.getString,
     * so stored reasons must be among the mapped constants.
     */
    public int getReasonStringId(String reasonConst) {
        return switch (reasonConst) {
            case "hug" -> R.string.mk_cry_reason_wannaHug;  // 抱抱
            case "sleepy" -> R.string.mk_cry_reason_sleepy;  // 困倦
            case "hungry" -> R.string.mk_cry_reason_hungry;  // 饥饿
            case "uncomfort" -> R.string.mk_cry_reason_sick;  // 不适
            case "environment" -> R.string.mk_cry_reason_noise_environment;  // 环境噪音
            case "noSound" -> R.string.mk_cry_reason_noise_none;
            case "notCry" -> R.string.mk_cry_reason_notCry;
            case "cryBig" -> R.string.mk_cry_correction_big;  // 哭的大声
            case "cryLittle" -> R.string.mk_cry_correction_little;  // 哭的小声
            default -> -1;
        };
    }

    public DetectRecord() {

    }

    public DetectRecord(String record) {
        try {
            JSONObject json = new JSONObject(record);
            // A missing key falls back to null or zero. toJsonString drops null fields, because
            // org.json's put removes a key that is given a null value, so null fields survive the
            // round trip.
            this.recordID = json.optString("recordID", null);
            this.detectStartTime = json.optLong("detectStartTime", 0L);
            this.detectContinuedTime = json.optLong("detectContinuedTime", 0L);
            this.isCrying = json.optBoolean("isCrying", false);
            this.userReason = json.optString("userReason", null);
            this.recordFileUrl = json.optString("recordFileUrl", null);


            // An absent or empty array leaves cryReasons null; entries keep their stored order and
            // are not sorted again here.
            JSONArray cryReasonsJsonArray = json.optJSONArray("cryReasons");
            if (cryReasonsJsonArray != null && cryReasonsJsonArray.length() > 0) {
                cryReasons = new ArrayList<>();
                for (int i = 0; i < cryReasonsJsonArray.length(); i++) {
                    CryReasonObj reason = new CryReasonObj(cryReasonsJsonArray.getJSONObject(i));
                    cryReasons.add(reason);
                }
            }

        } catch (JSONException e) {
            // On malformed input the record keeps whatever fields were read before the failure,
            // and cryReasons may hold only the entries parsed so far.
            e.printStackTrace();
            LogUtil2.logError(tag, "JSONException : " + e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DetectRecord) {
            DetectRecord other = (DetectRecord) obj;
            LogUtil2.logDebug(tag, "equals: " + this.recordID + ", userReason: " + this.userReason);
            LogUtil2.logDebug(tag, "equals: " + other.recordID + ", userReason: " + other.userReason);
            // Identity rests on recordID alone, so a record whose userReason changed still equals
            // its stored copy; a null recordID never matches.
            if (this.recordID != null && this.recordID.equals(other.recordID)) {
                LogUtil2.logDebug(tag, "equals: true");
                return true;
            }
        }
        LogUtil2.logDebug(tag, "equals: false");
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals: records with the same recordID hash alike, and a null ID hashes to 0.
        return recordID == null ? 0 : recordID.hashCode();
    }

    public ArrayList<CryReasonObj> getCryReasons() {

        return cryReasons;
    }

    public String getReason(Context context, int index) {
        String result = "";
        // An index past the end gives an empty string rather than an exception.
        if (cryReasons != null && cryReasons.size() > index) {
            CryReasonObj reason = cryReasons.get(index);
            int reasonStringId = getReasonStringId(reason.getReason());
            result = context.getString(reasonStringId);
        }
        return result;
    }

    public String getReasonAndScore(Context context, int i) {
        String result = getReason(context, i) + "   " + getReasonScore(i);
        return result;
    }

    public String getReasonConst() {
        // Default when there are no reasons, so the result headline and image still resolve to the
        // hungry entries.
        String result = "hungry";
        if (cryReasons != null && cryReasons.size() > 0) {
            CryReasonObj reason = cryReasons.get(0);
            result = reason.getReason();
        }
        return result;
    }


    public String getReasonEnum(int index) {
        String result = "";
        if (cryReasons != null && cryReasons.size() > index) {
            CryReasonObj reason = cryReasons.get(index);
            result = reason.getReason();
        }
        return result;
    }

    public int getReasonImgId(Context context, int i) {
        int result = R.color.picture_color_white;
        if (cryReasons != null && cryReasons.size() > i) {
            CryReasonObj reason = cryReasons.get(i);
            result = getResultImgId(reason.getReason());
        }
        return result;
    }

    /**
     * Scores are fractions scaled to whole percent and truncated, so 0.456 gives "45%"; an index
     * out of range gives "0%".
     */
    public String getReasonScore(int index) {
        int score = 0;
        if (cryReasons != null && cryReasons.size() > index) {
            CryReasonObj reason = cryReasons.get(index);
            score = (int) (reason.getScore() * 100);
        }
        return score + "%";
    }

    public String getResultReasonString(Context context) {
        int reasonStringId = getReasonStringId();
        return context.getString(reasonStringId);
    }

    public String getUserReasonString(Context context) {
        int reasonStringId = userReason == null ? -1 : getReasonStringId(userReason);
        return reasonStringId == -1 ? "" : context.getString(reasonStringId);
    }

    public void setCryReasons(ArrayList<CryReasonObj> cryReasons) {
        if (cryReasons != null) {

            // Sorts the caller's list in place and stores that same list, so the caller sees the
            // new order; e.g. scores 0.2, 0.7, 0.1 become 0.7, 0.2, 0.1.
            Collections.sort(cryReasons, new Comparator<CryReasonObj>() {
                @Override
                public int compare(CryReasonObj o1, CryReasonObj o2) {
                    return Double.compare(o1.getScore(), o2.getScore());
                }
            });

            // highest score first
            Collections.reverse(cryReasons);

        }
        this.cryReasons = cryReasons;
    }

    public String toJsonString() {
        try {
            JSONObject json = new JSONObject();
            json.put("recordID", recordID);
            json.put("detectStartTime", detectStartTime);
            json.put("detectContinuedTime", detectContinuedTime);
            json.put("isCrying", isCrying);
            json.put("userReason", userReason);
            json.put("recordFileUrl", recordFileUrl);
            // Reasons whose toJson gives null are skipped, and an empty list writes no key, which
            // parses back as a null list.
            if (cryReasons != null && cryReasons.size() > 0) {
                JSONArray reasons = new JSONArray();
                for (int i = 0; i < cryReasons.size(); i++) {
                    CryReasonObj obj = cryReasons.get(i);
                    JSONObject reasonJson = obj.toJson();
                    if (reasonJson != null) {
                        reasons.put(reasonJson);
                    }
                }
                json.put("cryReasons", reasons);
            }
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns null only when building the JSON fails.
        return null;
    }

}
