/*
 * Snapshots one detection for upload in final fields: the constructor pulls user, device, audio,
 * detection, reason and version data from a DetectResult, a CommonParam and the global
 * CryDetectionConfig, and toString renders them as nested JSON with userInfo, audioInfo,
 * detectInfo and an optional reasonInfo. The two shorter constructors delegate with a null
 * appeaseMusic, and the first also passes null reasons. uploadTime is fixed when the object is
 * built.
 */
package com.lorretix.apps.mika.page.cry.lib.impl.objs;

import android.os.Build;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lorretix.apps.mika.page.cry.lib.crydetection.analyzer.CryDetectionConfig;

public class CryRecord {

    /**
     * CryRecord node structure
     * -user info
     * uid
     * babyId
     * phone Model
     * phone OS
     * region
     * -audio info
     * length
     * format
     * type
     * file path
     * -detect info
     * model type
     * sensitivity
     * isCrying
     * user model ratio
     * detect score
     * general pattern score
     * murmur pattern score
     * generate deviation feedback
     * murmur deviation feedback
     *
     * appease music
     * fps
     * minDistanceInDelayTime
     * -reasonInfo
     * reason
     * score
     * reason
     * score
     * ........
     * -sdkVersion
     * -uploadTime
     */

    private final String uid;
    private final String babyId;
    private final String phoneModel;
    private final String phoneOS;
    private final String region;
    private final int length;
    private final String format;
    private final String type;
    private final String filePath;
    private final String modelType;
    private final String userModelRatio;
    private final int sensitive;
    private final boolean isCrying;
    private final int detectScore;
    private final int generallyPatternScore;
    private final int murmurPatternScore;
    private final String appeaseMusic;
    private final int fps;
    private final int minDistanceInDelayTime;
    private final float genDeviationFeedback;
    private final float murmurDeviationFeedback;
    /**
     * Raw list that toString casts to CryReasonObj elements; any other element type fails there
     * with a ClassCastException, which the JSONException handler does not catch.
     */
    private final List reasons;
    private final String sdkVersion;
    private final long uploadTime;

    public CryRecord(DetectResult result, String filePath, CommonParam params) {
            this(result, filePath, null, null, params);
    }

    public CryRecord(DetectResult result, String filePath,
                     List reasonList, CommonParam params) {
            this(result, filePath, null, reasonList, params);
    }

    public CryRecord(DetectResult result, String filePath,
            String appeaseMusic, List reasonList, CommonParam params) {

        // User info
        uid = params.userInfo.first;
        babyId = params.babyId;
        phoneModel = Build.MODEL;
        phoneOS = "android " + Build.VERSION.RELEASE;
        // Longitude comes first, e.g. "(1.5, 2.5)"; with no known location both parts are empty,
        // giving "(, )", and a ClientInfo restored from a Parcel has no coordinates, giving
        // "(null, null)".
        region = "(" + params.header.clientInfo.longitude
                + ", " + params.header.clientInfo.latitude + ")";

        // Audio info
        length = result.getRecordLength();
        format = result.getRecordFormat();
        // Taken from the force flag of the DetectResult: "user" for forced checks, otherwise
        // "auto".
        type = result.isForceDetect() ? "user" : "auto";
        this.filePath = filePath;

        // Detect info
        modelType = result.getPatternType();
        // Read from the global config at construction time, not from the result.
        userModelRatio
                = String.valueOf(CryDetectionConfig.getInstance().getPatternWeight());
        sensitive = result.getSensitivity();
        isCrying = result.isCrying();
        detectScore = result.getNowScore();
        generallyPatternScore = result.getGenerallyScore();
        murmurPatternScore = result.getMurmurScore();
        this.appeaseMusic = appeaseMusic;
        fps = result.getFPS();
        minDistanceInDelayTime = result.getForceDetectMinDistance();
        genDeviationFeedback
                = result.getGenDeviationFeedback();
        murmurDeviationFeedback
                = result.getMurmurDeviationFeedback();

        // Recognition info
        reasons = reasonList;

        // SDK version
        sdkVersion = "1.3.18";
        // Seconds since the epoch, truncated: 12345678 ms becomes 12345.
        uploadTime = System.currentTimeMillis() / 1000;
    }

    @Override
    public String toString(){

        // A fresh tree is built on each call; a JSONException is only logged, and the parts put
        // before it are still returned.
        JSONObject rootObject = new JSONObject();
        JSONObject userObject = new JSONObject();
        JSONObject audioObject = new JSONObject();
        JSONObject detectObject = new JSONObject();
        JSONArray reasonArray = new JSONArray();
        try {
            // User info
            userObject.put("uid", uid);
            userObject.put("babyId", babyId);
            userObject.put("phoneModel", phoneModel);
            userObject.put("phoneOS", phoneOS);
            userObject.put("region", region);

            // Audio info
            audioObject.put("length",length);
            audioObject.put("format", format);
            audioObject.put("type", type);
            audioObject.put("filePath", filePath);

            // Detect info
            detectObject.put("modelType", modelType);
            detectObject.put("sensitive", sensitive);
            detectObject.put("isCrying", isCrying);
            detectObject.put("userModelRatio", userModelRatio);
            detectObject.put("detectScore", detectScore);
            detectObject.put("generallyPatternScore",generallyPatternScore);
            detectObject.put("murmurPatternScore",murmurPatternScore);
            // put with a null value drops the key, so detectInfo has no appeaseMusic entry for the
            // shorter constructors.
            detectObject.put("appeaseMusic", appeaseMusic);
            detectObject.put("fps", fps);
            detectObject.put("minDistanceInDelayTime", minDistanceInDelayTime);
            // Rounded to four decimals: 0.123456 times 10000 is 1234.56, which rounds to 1235 and
            // divides back to 0.1235.
            detectObject.put("genDeviationFeedback",
                    (double)Math.round(genDeviationFeedback * 10000) / 10000);
            detectObject.put("murmurDeviationFeedback",
                    (double)Math.round(murmurDeviationFeedback * 10000) / 10000);


            // Reason info
            if (reasons != null && reasons.size() > 0) {
                for (CryReasonObj obj : (List<CryReasonObj>)reasons) {
                    reasonArray.put(obj.toJson());
                }
                rootObject.put("reasonInfo", reasonArray);
            }

            // Put all info
            rootObject.put("userInfo", userObject);
            rootObject.put("audioInfo", audioObject);
            rootObject.put("detectInfo", detectObject);

            // SDK version
            rootObject.put("sdkVersion", sdkVersion);
            // Written from the stored field, so every toString call gives the same uploadTime.
            rootObject.put("uploadTime", uploadTime);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rootObject.toString();
    }
}
