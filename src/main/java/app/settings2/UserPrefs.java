/*
 * Per-user settings stored through SettingStore under fixed keys, plus two values taken from the
 * login session. The session-backed getters return an empty string instead of null, including when
 * the session call throws. clearUserSettings removes a fixed group of keys from the cache and the
 * database in one call. Keys written by setShowAccountType, the menstrual setters and
 * setBabyListInfo are not in that group and keep their values.
 */
package app.settings2;

import android.content.Context;

import com.lorretix.baf.usercenter.UserSession.UserSessionAccessor;

public abstract class UserPrefs {
    public static int getAccountShowType(Context c) {
        // Returns 2 when nothing is stored, and also when -1 is stored, since -1 is the absent
        // sentinel for ints.
        return SettingStore.getInt(c, "key_show_account_type", 2);
    }

    /**
     * Returns UserSessionAccessor.getMobile(), or "" when it is null or the call throws; nothing
     * is read from SettingStore.
     */
    public static String getUserCookie(Context c) {
        String userCookie = "";
        try {
            userCookie = UserSessionAccessor.getMobile();
            if (userCookie == null) {
                userCookie = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userCookie;
    }

    public static String getNickname(Context c) {
        return SettingStore.getString(c, "nickname", "");
    }

    public static String getHead(Context c) {
        return SettingStore.getString(c, "head", "");
    }

    /**
     * Returns the session login cookie, with the same empty-string fallback as getUserCookie.
     */
    public static String getUserAccount(Context c) {
        String userAccount = "";
        try {
            userAccount = UserSessionAccessor.getLoginCookie();
            if (userAccount == null) {
                userAccount = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userAccount;
    }

    public static boolean hasUnfinishedBaby(Context c) {
        return SettingStore.getBoolean(c, "key_un_finish_baby", false);
    }

    /**
     * Removes these keys with one delete statement; keys that were never set simply match no row.
     */
    public static void clearUserSettings(Context context) {
        SettingStore.removeSettings(context, "nickname", "head", "hospital_id", "hospital_name",
                "group_id", "cookie", "location", "location_name", "login_style",
                "addressw_info", "bind_phone_number", "add_hospital_city_code", "city_name_hospital",
                "my_birthday", "key_un_finish_baby", "level_num", "talent", "talent_type",
                "key_real_account_type");
    }

    public static void setRealAccountType(Context c, int accountType) {
        SettingStore.putInt(c, "key_real_account_type", accountType);
    }

    public static void setShowAccountType(Context c, int accountType) {
        SettingStore.putInt(c, "key_show_account_type", accountType);
    }

    public static void setLocationName(Context c, String area) {
        SettingStore.putString(c, "location_name", area);
    }

    public static void setMenstrualDuration(Context c, int duration) {
        SettingStore.putInt(c, "menstrual_duration", duration);
    }

    public static void setMenstrualLastTime(Context c, long lastTime) {
        SettingStore.putLong(c, "menstrual_last_time", lastTime);
    }

    public static void setMenstrualPerimeter(Context c, int perimeter) {
        SettingStore.putInt(c, "menstrual_perimeter", perimeter);
    }

    public static void setNickname(Context c, String nickname) {
        SettingStore.putString(c, "nickname", nickname);
    }

    /**
     * Saved as "yes" or "no", and setting the value it already has causes no database write.
     */
    public static void setUnfinishedBaby(Context c, boolean b) {
        SettingStore.putBoolean(c, "key_un_finish_baby", b);
    }

    public static void setHead(Context c, String head) {
        SettingStore.putString(c, "head", head);
    }

    public static void setBabyListInfo(Context c, String babyListInfo) {
        SettingStore.putString(c, "baby_list_info", babyListInfo);
    }


}
