package app.settings2;

import android.content.Context;
import android.text.TextUtils;

import java.util.Calendar;

import app.event.AppContextUtil;
import app.event.DateUtil;

public abstract class BabyState {
    /**
     * Read once at class load. The app context must already be available before BabyState is first
     * touched.
     */
    private final static Context appContext = AppContextUtil.getAppContext();
    private static String dateString = null;
    private static String appVersion = null;
    /**
     * 0 means not loaded. The value set here is the id passed through switchBaby, not a status.
     */
    private static volatile int babyType;
    private static long deviceId;
    private static String deviceModel = null;
    private static int primaryBabyId = -1;
    private static int secondaryBabyId = -1;
    private static int babyId = -1;
    private static int channelCode = -1;
    private static int versionCode = -1;
    private static long resolveBabyTimestamp() {
        int currentBabyType = getBabyType();
        long fallback = DateUtil.getDayStart(System.currentTimeMillis());
        // With no type, the date falls back to the start of today.
        return currentBabyType == -1 ? fallback : BabyInfoUtil.getBabyTimestampOr(appContext, currentBabyType, fallback);
    }

    public static int getBabyId() {
        if (babyId == -1) {
            updateBabyIds(resolveBabyStatus());
        }
        return babyId;
    }

    private static int resolveBabyStatus() {
        int currentBabyType = getBabyType();
        // With no type, status 3 is assumed.
        return currentBabyType == -1 ? 3 : BabyInfoUtil.getBabyStatus(appContext, currentBabyType);
    }

    public static String getDateString() {
        if (dateString == null) {
            updateDateString(resolveBabyTimestamp());
        }
        return dateString;
    }

    public static int getPrimaryBabyId() {
        if (primaryBabyId == -1) {
            // Called only for its side effect: getBabyId runs updateBabyIds when babyId is still
            // -1. If babyId is already set, this stays -1.
            getBabyId();
        }
        return primaryBabyId;
    }

    public static int getChannelCode() {
        if (channelCode == -1) {
            channelCode = UserPrefs.getAccountShowType(appContext);
        }
        return channelCode;
    }

    public static int getVersionCode() {
        if (versionCode == -1) {
            versionCode = UserPrefs.getAccountShowType(appContext);
        }
        return versionCode;
    }

    public static int getBabyType() {
        if (babyType == 0) {
            setBabyType(BabyInfoUtil.getCurrentBabyId(appContext));
        }
        return babyType;
    }

    public static String getDeviceId() {
        // 0 means not loaded, and it is re-read on every call while it stays 0. Non-positive
        // values return an empty string.
        if (deviceId == 0) {
            deviceId = AppPrefs.getDownloadTs(appContext);
        }
        return deviceId > 0 ? String.valueOf(deviceId) : "";
    }

    public static String getDeviceModel() {
        if (TextUtils.isEmpty(deviceModel)) {
            deviceModel = UserPrefs.getUserCookie(appContext);
        }
        return deviceModel;
    }

    public static String getAppVersion() {
        if (TextUtils.isEmpty(appVersion)) {
            appVersion = UserPrefs.getUserAccount(appContext);
        }
        return appVersion;
    }

    public static int getSecondaryBabyId() {
        if (secondaryBabyId == -1) {
            getBabyId();
        }
        return secondaryBabyId;
    }

    public static void updateDateString(long dateTs) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            // Formats as year-MM-dd in the default time zone, so month 3, day 7 ends in "-03-07".
            // On an exception, the previous string is kept.
            calendar.setTimeInMillis(dateTs);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            dateString = calendar.get(Calendar.YEAR) + "-" + (month < 10 ? "0" : "") + month + "-" + (day < 10 ? "0" : "") + day;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateBabyIds(int id) {
        babyId = id;
        // Code 2 keeps the id, and code 1 adds 3, so id 2 gives 5. Any other code or id -1 gives
        // -1.
        primaryBabyId = (-1 != id && 2 == getChannelCode()) ? id : (-1 != id && 1 == getChannelCode() ? id + 3 : -1);
        secondaryBabyId = (-1 != id && 2 == getVersionCode()) ? id : (-1 != id && 1 == getVersionCode() ? id + 3 : -1);
    }

    public static void setChannelCode(int channelCode) {
        BabyState.channelCode = channelCode;
    }

    public static void setVersionCode(int versionCode) {
        BabyState.versionCode = versionCode;
    }

    public static void setBabyType(int babyType) {
        BabyState.babyType = babyType;
    }

    public static void setDeviceModel(String deviceModel) {
        BabyState.deviceModel = deviceModel;
    }

    public static void setAppVersion(String appVersion) {
        BabyState.appVersion = appVersion;
    }

    public static void setBabyTypeAndRefresh(int type) {
        // The type must be set first, because both resolve methods read it.
        setBabyType(type);
        updateBabyIds(resolveBabyStatus());
        updateDateString(resolveBabyTimestamp());
    }
}
