/*
 * Builds the per-request header carried by CommonParam: the constructor gathers client and device
 * details into a ClientInfo and fixes platform, tokens, uid and a random traceId, while timestamp
 * and signature stay null until updateSignature runs. toMap flattens the nine values to strings,
 * and the Parcelable code writes and reads the same nine values in one fixed order. After a parcel
 * round trip, ClientInfo keeps only its rendered text.
 */
package com.lorretix.apps.mika.page.cry.lib.impl.objs;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.lorretix.hook.privacy.category.CategoryLocationManager;
import device.DeviceInfo;

import java.util.LinkedHashMap;
import java.util.UUID;

public class HeaderObj implements Parcelable {

    public ClientInfo clientInfo;
    public String timestamp;
    public String signature;

    public int platform;
    public String birthday;
    public String deviceToken;
    public String userToken;
    public String uid;
    public String traceId;


    public HeaderObj(Context context, String clientVersion, String yunyuVersion,
                     String deviceCode, String birthday, String deviceToken,
                     String userToken, String uid) {
        clientInfo = new ClientInfo(context,clientVersion, yunyuVersion, deviceCode);
        // Always 3 for headers built by this constructor; the parcel constructor restores whatever
        // value was written.
        this.platform = 3;
        this.birthday = birthday;
        this.deviceToken = deviceToken;
        this.userToken = userToken;
        // A null or empty uid becomes "-1", so CommonParam.userInfo always gets a non-empty uid.
        if (uid == null || "".equals(uid)) {
            this.uid = "-1";
        } else {
            this.uid = uid;
        }
        // One random traceId per object, kept through parceling, so requests that reuse this
        // header share the same id.
        traceId = UUID.randomUUID().toString();
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one side alone shifts every later
     * field.
     */
    protected HeaderObj(Parcel in) {
        // Rebuilt through the raw-string constructor, so latitude, longitude and the other named
        // fields are null afterwards and only the text from toString survives.
        clientInfo = new ClientInfo(in.readString());
        timestamp = in.readString();
        signature = in.readString();
        platform = in.readInt();
        birthday = in.readString();
        deviceToken = in.readString();
        userToken = in.readString();
        uid = in.readString();
        traceId = in.readString();
    }

    public static final Creator<HeaderObj> CREATOR = new Creator<HeaderObj>() {
        @Override
        public HeaderObj createFromParcel(Parcel in) {
            return new HeaderObj(in);
        }

        @Override
        public HeaderObj[] newArray(int size) {
            return new HeaderObj[size];
        }
    };

    /**
     * Insertion order is kept, so entries come out in the order they are put here; timestamp and
     * signature are null until updateSignature has run.
     */
    public LinkedHashMap toMap() {

        LinkedHashMap map = new LinkedHashMap();
        // Sent as the single-quoted text of ClientInfo, not as nested entries.
        map.put("clientInfo", clientInfo.toString());
        map.put("timestamp", timestamp);
        map.put("signature", signature);
        map.put("platform", String.valueOf(platform));
        map.put("birthday", birthday);
        map.put("devicetoken", deviceToken);
        map.put("usertoken", userToken);
        map.put("uid", uid);
        map.put("traceid", traceId);


        return map;
    }

    /**
     * Call before toMap or writeToParcel; a later call overwrites both values.
     */
    public void updateSignature(String sign, long timestamp) {
        // For example, timestamp = 12345 is stored as "12345".
        this.timestamp = String.valueOf(timestamp);
        this.signature = sign;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // For a restored ClientInfo this writes back the same rawJson, so repeated round trips
        // keep the text unchanged.
        dest.writeString(clientInfo.toString());
        dest.writeString(timestamp);
        dest.writeString(signature);
        dest.writeInt(platform);
        dest.writeString(birthday);
        dest.writeString(deviceToken);
        dest.writeString(userToken);
        dest.writeString(uid);
        dest.writeString(traceId);
    }

    /**
     * Non-static inner class, so each instance keeps a reference to its HeaderObj. Either the
     * field constructor fills the values, or the raw constructor keeps an already rendered string.
     */
    public class ClientInfo {

        public String appVersion;
        String clientIp;
        String clientSystem;
        public String clientVersion;
        public String deviceCode;
        String yunyuVersion;
        public String latitude;
        public String longitude;
        String networkType;
        String partner;
        String screenHeight;
        String screenWidth;
        String traderName;
        String macAddress;
        String imei;
        String androidId;
        String rawJson;

        public ClientInfo(  Context context, String clientVersion, String yunyuVersion,
                            String deviceCode) {

            // Matches the SDK version literals in BriviRioManager.init and CryRecord.
            appVersion = "1.3.18";
            clientIp = "";
            clientSystem = "android";
            this.clientVersion = clientVersion;
            this.yunyuVersion = yunyuVersion;
            this.deviceCode = deviceCode;
            LocationManager lm = (LocationManager) context
                    .getSystemService  (Context.LOCATION_SERVICE);
            Location location = null;
            try {
                // A SecurityException or NullPointerException from the lookup is swallowed,
                // leaving location null, so both coordinates become empty strings.
                location = CategoryLocationManager.getLastKnownLocation(lm, LocationManager.GPS_PROVIDER);
            } catch (SecurityException | NullPointerException e) {
            }
            this.latitude = location == null ? "" : String.valueOf(location.getLatitude());
            this.longitude =location == null ?
                                    "" : String.valueOf(location.getLongitude());
            networkType = "";
            partner = "";
            screenHeight = "";
            screenWidth = "";
            traderName = Build.MODEL;
            macAddress = DeviceInfo.getMacIfEnabled(context);
            imei = DeviceInfo.getImei(context);
            androidId = DeviceInfo.getAndroidId(context);

            // A null rawJson makes toString format the fields instead of echoing stored text.
            rawJson = null;
        }

        public ClientInfo(String rawJson) {
            this.rawJson = rawJson;
        }

        @Override
        public String toString() {
            // Values are wrapped in single quotes as they are, and a null field prints as null,
            // e.g. 'imei' : 'null'.
            if (rawJson != null) {
                return rawJson;
            } else {
                return "{" + " 'clientAppVersion' : '" + appVersion + "', "
                        + " 'clientip' : '" + clientIp + "', "
                        + " 'clientSystem' : '" + clientSystem + "', "
                        + " 'clientVersion' : '" + clientVersion + "', "
                        + " 'clientYunyuVersion' : '" + yunyuVersion + "', "
                        + " 'deviceCode' : '" + deviceCode + "', "
                        + " 'latitude' : '" + latitude + "', "
                        + " 'longitude' : '" + longitude + "', "
                        + " 'nettype' : '" + networkType + "', "
                        + " 'partner' : '" + partner + "', "
                        + " 'screenheight' : '" + screenHeight + "', "
                        + " 'screenwidth' : '" + screenWidth + "', "
                        + " 'traderName' : '" + traderName + "', "
                        + " 'mac' : '" + macAddress + "', "
                        + " 'imei' : '" + imei + "', "
                        + " 'androidId' : '" + androidId + "'}";
            }
        }
    }
}
