/*
 * Typed getters and setters for app-wide flags and timestamps, each tied to one key and forwarding
 * to SettingStore, which caches values in memory and persists them in its setting database. The
 * boolean getters supply the default used while the key has no stored row. initDownloadTs records
 * the first-run time once, and later calls leave it unchanged.
 */
package app.settings2;

import android.content.Context;

public abstract class AppPrefs {

    public static String downloadTsKey = "download_ts";

    /**
     * Stores the current time in seconds only while getDownloadTs reports 0, so repeated calls
     * keep the first timestamp. A stored -1 also reads as 0 and would be overwritten.
     */
    public static void initDownloadTs(Context c) {
        if (getDownloadTs(c) == 0) {
            setDownloadTs(c, System.currentTimeMillis() / 1000);
        }
    }

    public static long getDownloadTs(Context c) {
        return SettingStore.getLong(c, downloadTsKey, 0L);
    }

    public static long getShowDialogTime(Context c) {
        // With no default given, an absent key reads as -1.
        return SettingStore.getLong(c, "show_dialog_time");
    }

    public static boolean isRecordQrClosed(Context c) {
        return SettingStore.getBoolean(c, "has_close_record_qr", false);
    }

    public static boolean isCarMode(Context c) {

        return SettingStore.getBoolean(c, "car_mode", true);
    }

    /**
     * 聊天是否已关闭，默认是false
     */
    public static boolean isChatClosed(Context context) {
        return SettingStore.getBoolean(context, "chat_close", false);
    }

    public static boolean isFirstClickMika(Context c) {
        return SettingStore.getBoolean(c, "first_click_mika", true);
    }

    public static boolean shouldShowPrivacyDialog(Context context) {
        return SettingStore.getBoolean(context, "show_privacy_dialog", true);
    }

    /**
     * Writes isClose directly as the car-mode flag, so passing true makes isCarMode return true.
     */
    public static void setCarMode(Context c, boolean isClose) {
        SettingStore.putBoolean(c, "car_mode", isClose);
    }

    /**
     * 保存聊天是否已关闭
     */
    public static void setChatClosed(Context context, boolean isClose) {
        SettingStore.putBoolean(context, "chat_close", isClose);
    }

    public static void setRecordQrClosed(Context c, boolean isClose) {
        SettingStore.putBoolean(c, "has_close_record_qr", isClose);
    }

    public static void setDownloadTs(Context c, long ts) {
        SettingStore.putLong(c, downloadTsKey, ts);
    }

    public static void setFirstClickMika(Context c, boolean isFirstClick) {
        SettingStore.putBoolean(c, "first_click_mika", isFirstClick);
    }

    public static void setShowDialogTime(Context c, long showDialogTime) {
        SettingStore.putLong(c, "show_dialog_time", showDialogTime);
    }

    public static void setShowPrivacyDialog(Context context, boolean showDialog) {
        SettingStore.putBoolean(context, "show_privacy_dialog", showDialog);
    }
}
