/*
 * Process-wide cache of the current baby id, its status, two ids derived from that status, a
 * formatted date and account values. Each getter loads from storage when it finds its marker value
 * (-1, 0, null or empty) and keeps what it loads. Setters and the update methods overwrite the
 * cached values. After a switch, setCurrentBabyIdAndRefresh and BabyInfoUtil.refreshBaby recompute
 * the status-based ids and the date.
 */
package app.settings2;

import android.content.Context;
import android.text.TextUtils;

import java.util.Calendar;

import app.event.AppContextUtil;
import app.event.DateUtil;

public abstract class BabyState {
    /**
     * Read once when the class loads; every later lookup goes through this same context.
     */
    private final static Context appContext = AppContextUtil.getAppContext();
    private static String dateString = null;
    private static String userEncodeId = null;
    /**
     * 0 means not yet loaded; volatile, so a switch made on one thread is seen by reads on others.
     */
    private static volatile int currentBabyId;
    private static long downloadTs;
    private static String loginString = null;
    private static int primaryBabyId = -1;
    private static int secondaryBabyId = -1;
    private static int babyStatus = -1;
    private static int clientRole = -1;
    private static int versionCode = -1;
    private static long resolveBabyTimestamp() {
        int babyId = getCurrentBabyId();
        long fallback = DateUtil.getDayStart(System.currentTimeMillis());
        // With no baby, the date falls back to the start of today.
        return babyId == -1 ? fallback : BabyInfoUtil.getBabyTimestampOr(appContext, babyId, fallback);
    }

    /**
     * If the resolved status is -1, the field stays -1 and the next call resolves it again.
     */
    public static int getBabyStatus() {
        if (babyStatus == -1) {
            updateBabyIds(resolveBabyStatus());
        }
        return babyStatus;
    }

    private static int resolveBabyStatus() {
        int babyId = getCurrentBabyId();
        // With no baby, status 3 is assumed.
        return babyId == -1 ? 3 : BabyInfoUtil.getBabyStatus(appContext, babyId);
    }

    public static String getDateString() {
        if (dateString == null) {
            updateDateString(resolveBabyTimestamp());
        }
        return dateString;
    }

    public static int getPrimaryBabyId() {
        if (primaryBabyId == -1) {
            // Called only for its side effect: getBabyStatus runs updateBabyIds when babyStatus is
            // still -1. If babyStatus is already set, this stays -1.
            getBabyStatus();
        }
        return primaryBabyId;
    }

    /**
     * -1 means unread. Once read, the value is kept until setClientRole replaces it, and
     * getVersionCode works the same way.
     */
    public static int getClientRole() {
        if (clientRole == -1) {
            clientRole = UserPrefs.getAccountShowType(appContext);
        }
        return clientRole;
    }

    public static int getVersionCode() {
        if (versionCode == -1) {
            versionCode = UserPrefs.getAccountShowType(appContext);
        }
        return versionCode;
    }

    /**
     * 0 triggers a reload, so a stored id of 0 is reread on every call.
     */
    public static int getCurrentBabyId() {
        if (currentBabyId == 0) {
            setCurrentBabyId(BabyInfoUtil.getCurrentBabyId(appContext));
        }
        return currentBabyId;
    }

    /**
     * 0 means unread; a non-positive value is returned as an empty string.
     */
    public static String getDownloadTs() {
        if (downloadTs == 0) {
            downloadTs = AppPrefs.getDownloadTs(appContext);
        }
        return downloadTs > 0 ? String.valueOf(downloadTs) : "";
    }

    /**
     * A null or empty value is reread from preferences on each call, and getUserEncodeId does the
     * same.
     */
    public static String getLoginString() {
        if (TextUtils.isEmpty(loginString)) {
            loginString = UserPrefs.getUserCookie(appContext);
        }
        return loginString;
    }

    public static String getUserEncodeId() {
        if (TextUtils.isEmpty(userEncodeId)) {
            userEncodeId = UserPrefs.getUserAccount(appContext);
        }
        return userEncodeId;
    }

    public static int getSecondaryBabyId() {
        if (secondaryBabyId == -1) {
            getBabyStatus();
        }
        return secondaryBabyId;
    }

    /**
     * Builds yyyy-MM-dd in the default time zone with zero-padded month and day, so a month index
     * of 0 becomes "01". If an exception is thrown, the previous dateString is kept.
     */
    public static void updateDateString(long dateTs) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.setTimeInMillis(dateTs);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            dateString = calendar.get(Calendar.YEAR) + "-" + (month < 10 ? "0" : "") + month + "-" + (day < 10 ? "0" : "") + day;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * id is a status value. primary follows getClientRole and secondary follows getVersionCode: a
     * role of 2 gives the status itself, a role of 1 gives status plus 3, and any other role or a
     * status of -1 gives -1. Example: status 2 with role 1 gives 5.
     */
    public static void updateBabyIds(int id) {
        babyStatus = id;
        primaryBabyId = (-1 != id && 2 == getClientRole()) ? id : (-1 != id && 1 == getClientRole() ? id + 3 : -1);
        secondaryBabyId = (-1 != id && 2 == getVersionCode()) ? id : (-1 != id && 1 == getVersionCode() ? id + 3 : -1);
    }

    public static void setClientRole(int clientRole) {
        BabyState.clientRole = clientRole;
    }

    public static void setVersionCode(int versionCode) {
        BabyState.versionCode = versionCode;
    }

    public static void setCurrentBabyId(int currentBabyId) {
        BabyState.currentBabyId = currentBabyId;
    }

    public static void setLoginString(String loginString) {
        BabyState.loginString = loginString;
    }

    public static void setUserEncodeId(String userEncodeId) {
        BabyState.userEncodeId = userEncodeId;
    }

    public static void setCurrentBabyIdAndRefresh(int babyId) {
        // The id must be set first, because both resolve methods read it.
        setCurrentBabyId(babyId);
        updateBabyIds(resolveBabyStatus());
        updateDateString(resolveBabyTimestamp());
    }
}
