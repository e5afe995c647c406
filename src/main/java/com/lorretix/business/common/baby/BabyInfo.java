/*
 * Holds one baby's profile in a single ContentValues map keyed by column names. The map can be
 * filled from a database Cursor, from a server JSONObject, from a Parcel, or value by value
 * through the setters. Getters supply defaults when a key is missing or empty, and equality,
 * hashing and parceling all go through that map alone. getValues hands the map out without a copy,
 * so callers that change it change this object.
 */
package com.lorretix.business.common.baby;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.event.AppContextUtil;
import app.event.DateUtil;

import org.json.JSONObject;

import app.util2.CursorUtil;

public class BabyInfo implements Parcelable {
    public static final Creator<BabyInfo> CREATOR = new Creator() {
        @Override
        public BabyInfo createFromParcel(Parcel dest) {
            return new BabyInfo(dest);
        }

        @Override
        public BabyInfo[] newArray(int size) {
            return new BabyInfo[size];
        }
    };
    private ContentValues mValues = new ContentValues();
    /**
     * Kept outside mValues, so it is neither parceled nor compared; an unparceled copy starts at
     * 0.
     */
    public long extraTimestamp = 0L;

    public BabyInfo() {
    }

    public BabyInfo(Parcel in) {
        // Reads the one Parcelable that writeToParcel writes, replacing the default empty map.
        this.mValues = ((ContentValues) in.readParcelable(BabyInfo.class.getClassLoader()));
    }

    public BabyInfo(Cursor cursor) {
        // A null cursor yields an empty object whose getters all return their defaults. Values
        // still pass through the setters, so a stored status 0 becomes 3 and an empty height or
        // weight becomes "0".
        if (cursor != null) {
            setId(CursorUtil.getInt(cursor, "baby_id"));
            setStatus(CursorUtil.getInt(cursor, "status"));
            setTimestamp(CursorUtil.getLong(cursor, "baby_ts"));
            setHead(CursorUtil.getString(cursor, "baby_head"));
            setName(CursorUtil.getString(cursor, "baby_name"));
            setGender(CursorUtil.getString(cursor, "baby_gender"));
            setWeight(CursorUtil.getString(cursor, "baby_weight"));
            setHeight(CursorUtil.getString(cursor, "baby_height"));
            setCurrentBaby(CursorUtil.getInt(cursor, "current_baby"));
            setOnlyChild(CursorUtil.getString(cursor, "is_only_child"));
            setBornPregWeek(CursorUtil.getString(cursor, "born_preg_week"));
            setBornPregDay(CursorUtil.getString(cursor, "born_preg_day"));
            setTextInfo(CursorUtil.getString(cursor, "baby_text_info"));
            setUid(CursorUtil.getString(cursor, "uid"));
            setBabyFrom(CursorUtil.getInt(cursor, "baby_from"));
            setPremature(CursorUtil.getString(cursor, "is_premature"));
            setServerBaby(CursorUtil.getString(cursor, "server_baby"));
        }
    }

    public static BabyInfo fromJson(JSONObject jo) {
        BabyInfo bv = new BabyInfo();
        // A null object gives an empty BabyInfo. Missing int keys read as 0 and missing string
        // keys as empty strings through optInt and optString.
        if (jo != null) {
            bv.setId(jo.optInt("id"));
            // A missing baby_status is -1, which setStatus keeps and getStatus reports as -1.
            bv.setStatus(jo.optInt("baby_status", -1));
            // Status 1 takes the DateUtil date built from (2100, 1, 1) instead of a birthday.
            // Otherwise birthday is in seconds and is scaled to milliseconds, so 1600000000
            // becomes 1600000000000, and a missing birthday gives 0.
            if (1 == bv.getStatus()) {
                bv.setTimestamp(DateUtil.getDateMillis(2100, 1, 1));
            } else {
                bv.setTimestamp(jo.optLong("birthday") * 1000L);
            }
            bv.setHead(jo.optString("photo_url"));
            bv.setName(jo.optString("name"));
            bv.setGender(jo.optString("gender"));
            bv.setWeight(jo.optString("born_weight"));
            bv.setHeight(jo.optString("born_height"));
            bv.setCurrentBaby(jo.optInt("is_default"));
            bv.setBornPregWeek(jo.optString("born_preg_week"));
            // Unlike born_preg_week, a missing born_preg_day falls back to "0" rather than an
            // empty string.
            bv.setBornPregDay(jo.optString("born_preg_day", "0"));
            bv.setOnlyChild(jo.optString("is_only_child"));
            bv.setTextInfo(jo.optString("text_info"));
            bv.setUid(jo.optString("uid"));
            bv.setBabyFrom(jo.optInt("baby_from"));
            bv.setPremature(jo.optString("is_premature"));
            bv.setServerBaby(jo.optString("server_baby"));
        }
        return bv;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setBabyFrom(int from) {
        this.mValues.put("baby_from", Integer.valueOf(from));
    }

    /**
     * An unset baby_from reads as 0, so isFromPartner is then false.
     */
    public int getBabyFrom() {
        return this.mValues.getAsInteger("baby_from") != null ? this.mValues.getAsInteger("baby_from").intValue() : 0;
    }

    public void setUid(String uid) {
        this.mValues.put("uid", uid);
    }

    public void setTextInfo(String textInfo) {
        this.mValues.put("baby_text_info", textInfo);
    }

    public void setGender(String gender) {
        this.mValues.put("baby_gender", gender);
    }

    public String getGender() {
        // A null or empty gender reads as "none".
        return !TextUtils.isEmpty(this.mValues.getAsString("baby_gender")) ? this.mValues.getAsString("baby_gender") : "none";
    }

    public void setHead(String head) {
        this.mValues.put("baby_head", head);
    }

    public String getHead() {
        return !TextUtils.isEmpty(this.mValues.getAsString("baby_head")) ? this.mValues.getAsString("baby_head") : "";
    }

    public void setHeight(String height) {
        // A null or empty height is stored as "0". The getter's fallback therefore matters only
        // for maps that never went through this setter, such as one read from a Parcel.
        this.mValues.put("baby_height", TextUtils.isEmpty(height) ? "0" : height);
    }

    public String getHeight() {
        return !TextUtils.isEmpty(this.mValues.getAsString("baby_height")) ? this.mValues.getAsString("baby_height") : "0";
    }

    public void setId(int id) {
        this.mValues.put("baby_id", Integer.valueOf(id));
    }

    public int getId() {
        return this.mValues.getAsInteger("baby_id") != null ? this.mValues.getAsInteger("baby_id").intValue() : 0;
    }

    public void setName(String name) {
        this.mValues.put("baby_name", name);
    }

    public String getName() {
        return !TextUtils.isEmpty(this.mValues.getAsString("baby_name")) ? this.mValues.getAsString("baby_name") : "";
    }

    public void setTimestamp(long ts) {
        this.mValues.put("baby_ts", Long.valueOf(ts));
    }

    public long getTimestamp() {
        // A missing timestamp reads as the DateUtil date built from (2100, 1, 2), one day argument
        // past what fromJson stores for status 1.
        return (this.mValues.getAsLong("baby_ts") != null) ? this.mValues.getAsLong("baby_ts").longValue() : DateUtil.getDateMillis(2100, 1, 2);
    }

    public void setWeight(String weight) {
        this.mValues.put("baby_weight", TextUtils.isEmpty(weight) ? "0" : weight);
    }

    public String getWeight() {
        return !TextUtils.isEmpty(this.mValues.getAsString("baby_weight")) ? this.mValues.getAsString("baby_weight") : "0";
    }

    public void setBornPregDay(String bornPregDay) {
        this.mValues.put("born_preg_day", bornPregDay);
    }

    public String getBornPregDay() {
        // No default here: an unset value comes back as null.
        return this.mValues.getAsString("born_preg_day");
    }

    public void setBornPregWeek(String bornPregWeek) {
        this.mValues.put("born_preg_week", bornPregWeek);
    }

    public String getBornPregWeek() {
        return this.mValues.getAsString("born_preg_week");
    }

    public void setCurrentBaby(int currentBaby) {
        this.mValues.put("current_baby", Integer.valueOf(currentBaby));
    }

    public boolean isCurrentBaby() {
        // An unset flag counts as current. A stored value counts only when it is exactly 1, so 0
        // and 2 both give false.
        return (this.mValues.getAsInteger("current_baby") == null) || (this.mValues.getAsInteger("current_baby").intValue() == 1);
    }

    public void setOnlyChild(String onlyChild) {
        this.mValues.put("is_only_child", onlyChild);
    }

    public String getOnlyChild() {
        return this.mValues.getAsString("is_only_child");
    }

    public void setPremature(String premature) {
        this.mValues.put("is_premature", premature);
    }

    public void setPrematureFlag(boolean isPremature) {
        setPremature(isPremature ? "1" : "0");
    }

    public boolean isPremature() {
        return AppContextUtil.isTrue(this.mValues.getAsString("is_premature"));
    }

    public void setServerBaby(String serverBaby) {
        this.mValues.put("server_baby", serverBaby);
    }

    public boolean isServerBaby() {
        return AppContextUtil.isTrue(this.mValues.getAsString("server_baby"));
    }

    public void setStatus(int status) {
        // Zero is remapped to 3 before storing, so a stored status is never 0. Negative values
        // such as -1 are kept as they are.
        if (status == 0) {
            status = 3;
        }

        this.mValues.put("status", Integer.valueOf(status));
    }

    public int getStatus() {
        Integer status = this.mValues.getAsInteger("status");
        // Null, zero or negative stored values all read as -1. For example, a stored 3 reads 3 and
        // a stored -1 reads -1.
        return (status != null) && (status.intValue() > 0) ? status.intValue() : -1;
    }

    public boolean isFromPartner() {
        return getBabyFrom() == 2;
    }

    public ContentValues getValues() {
        // Returns the live map, not a copy. Writing to it changes this object's getters, equality
        // and hash.
        return this.mValues;
    }

    @Override
    public boolean equals(Object o) {
        // Two infos are equal when their maps hold the same keys and values.
        return ((o instanceof BabyInfo)) && (this.mValues.equals(((BabyInfo) o).getValues()));
    }

    @Override
    public int hashCode() {
        // Derived from the same map as equals. Changing the map through getValues after using this
        // object as a hash key changes its hash.
        return this.mValues.hashCode();
    }

    @Override
    public String toString() {
        return "BabyInfo{mValues=" + this.mValues + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the map, which the Parcel constructor reads back; extraTimestamp is not
        // written.
        dest.writeParcelable(this.mValues, flags);
    }
}
