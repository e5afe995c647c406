/*
 * A flat set of public string fields that createJson turns into a JSONObject by reflection, each
 * non-null field becoming a key with the field's name. @Keep holds these fields and their names
 * through code shrinking, which matters because the names are the keys.
 */
package com.lorretix.business.bridge.tracker;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.lang.reflect.Field;

import org.json.JSONObject;

@Keep
public final class TrackerData {
    /**
     * Builds a JSON object from all non-null fields, keyed by field name.
     */
    @NonNull
    public JSONObject createJson() {
        try {
            JSONObject item = new JSONObject();
            // getDeclaredFields returns this class's own fields in no fixed order, so key order in
            // the JSON is not guaranteed.
            Field[] fields = TrackerData.class.getDeclaredFields();
            if (fields != null) {
                for (Field field : fields) {
                    if (field == null) {
                        continue;
                    }
                    String key = field.getName();
                    Object value = field.get(this);
                    // Null fields are skipped, so an unset field is absent from the JSON rather
                    // than mapped to null. Deprecated fields are still written when set.
                    if (TextUtils.isEmpty(key) || value == null) {
                        continue;
                    }
                    item.put(key, value);
                }
            }
            return item;
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    public String pv;

    public String spv;

    public String ii;

    public String bs;

    public String url;

    public String rf;

    public String ru;

    public String rt;

    public String rp;

    public String bpi;

    public String ti;

    public String op;

    public String xpath;

    public String rii;

    public String ri;

    public String px;

    public String user_id;

    public String du_id;

    public String pi;

    public String be;

    public String bb;

    public String pt;

    public String ch;

    public String po;

    public String ps;

    public String an;

    @Deprecated
    public String ad;
    @Deprecated
    public String ap;
    @Deprecated
    public String ce;
    @Deprecated
    public String ae;
    @Deprecated
    public String ci;
    @Deprecated
    public String cs;
    @Deprecated
    public String ct;
    @Deprecated
    public String sr;
    @Deprecated
    public String cy;
}
