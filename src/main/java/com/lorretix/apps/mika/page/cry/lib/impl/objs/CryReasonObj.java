/*
 * Immutable reason and score pair, built from a server JSON object or directly, and turned back
 * into JSON for the reasonInfo array in CryRecord.
 */
package com.lorretix.apps.mika.page.cry.lib.impl.objs;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CryReasonObj implements Serializable {

    private final String reason;
    private final double score;

    public CryReasonObj(JSONObject jsonObject)
            throws JSONException {
        // Missing or mistyped keys throw JSONException to the caller.
        reason = jsonObject.getString("reason");
        score = jsonObject.getDouble("score");
    }

    public CryReasonObj(String reason, double score) {
        this.reason = reason;
        this.score = score;
    }

    public String getReason() {
        return reason;
    }

    public double getScore() {
        return score;
    }

    public JSONObject toJson() {

        // put fails only for a non-finite score, and in that case null is returned instead of an
        // object.
        try {
            JSONObject object = new JSONObject();
            object.put("reason", reason);
            object.put("score", score);

            return object;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
