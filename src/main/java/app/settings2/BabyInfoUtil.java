/*
 * Static helpers over SettingStore for baby records: loading the list, picking a default baby,
 * switching the current one while keeping BabyState in step, and deriving day counts from a baby's
 * timestamp and status. A timestamp of -1 means unset and is replaced by getDefaultTimestamp.
 * refreshBaby updates storage, the cached state and listeners together.
 */
package app.settings2;

import android.content.Context;

import com.lorretix.business.common.baby.BabyInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.broadcast.LocalBroadcastHelper;
import app.event.AppContextUtil;
import app.event.DateUtil;
import app.event.LogUtil2;
import app.util2.EmptyUtil;

public abstract class BabyInfoUtil {
    
    public static void saveBabyInfo(Context context, BabyInfo babyInfo) {
        SettingStore.saveBabyInfo(context, null, babyInfo);
    }

    /**
     * switchBaby writes the id to storage and BabyState first. Status and timestamp for the same
     * id are then pushed into BabyState, and the broadcast goes last so receivers see the updated
     * state.
     */
    public static void refreshBaby(Context context, int id) {
        switchBaby(context, id);
        BabyState.updateBabyIds(getBabyStatus(context, id));
        BabyState.updateDateString(getBabyTimestamp(context, id));
        LocalBroadcastHelper.sendPregnancyChanged(context);
    }

    public static void switchBaby(Context context, int id) {
        SettingStore.setCurrentBabyId(context, id);
        BabyState.setCurrentBabyId(id);
    }

    public static void clearBabyData(Context context) {
        SettingStore.clearBabyInfo(context);
    }

    public static void deleteBaby(Context context, int id) {
        SettingStore.deleteBabyInfo(context, id);
    }

    public static int getDefaultBabyId(Context context) {
        List<BabyInfo> babyList = loadBabyList(context);
        return pickDefaultBabyId(context, babyList);
    }

    /**
     * The status-3 entry with the largest timestamp wins, and because of <= a later entry with an
     * equal timestamp replaces an earlier one. Failing that, the last status-2 entry in list order
     * is used; failing that, or on a null or empty list, the result is -1. Example: [A status 3 ts
     * 100, B status 3 ts 100, C status 2] gives B's id.
     */
    public static int pickDefaultBabyId(Context context, List<BabyInfo> babyList) {
        if (babyList == null || babyList.isEmpty()) {
            LogUtil2.logDebug("BizBabyInfoUtil", "generateMikaDefaultBaby: 宝宝列表为空");
            return -1;
        }

        BabyInfo latestBornBaby = null;
        BabyInfo fetalBaby = null;

        for (BabyInfo babyInfo : babyList) {
            if (babyInfo.getStatus() == 3) {
                if (latestBornBaby == null || latestBornBaby.getTimestamp() <= babyInfo.getTimestamp()) {
                    latestBornBaby = babyInfo;
                }
            } else if (babyInfo.getStatus() == 2) {
                fetalBaby = babyInfo;
            }
        }

        if (latestBornBaby != null) {
            LogUtil2.logDebug("BizBabyInfoUtil", "generateMikaDefaultBaby: 存在符合规则的已出生宝宝");
            return latestBornBaby.getId();
        }

        if (fetalBaby != null) {
            LogUtil2.logDebug("BizBabyInfoUtil", "generateMikaDefaultBaby: 存在符合规则的孕期宝宝");
            return fetalBaby.getId();
        }

        LogUtil2.logDebug("BizBabyInfoUtil", "generateMikaDefaultBaby: 不存在符合规则宝宝");
        return -1;
    }

    public static ArrayList<BabyInfo> getBabyList(Context context) {
        return SettingStore.getBabyList(context);
    }

    public static BabyInfo getBabyInfo(Context context, int babyId) {
        return SettingStore.getBabyInfo(context, babyId);
    }

    /**
     * Logged-in users get the sorted list from storage; otherwise the list holds at most the one
     * entry stored under id -1.
     */
    public static ArrayList<BabyInfo> loadBabyList(Context context) {
        ArrayList<BabyInfo> allBabies = new ArrayList<BabyInfo>();

        if (AppContextUtil.isLoggedIn()) {
            allBabies = SettingStore.getSortedBabyList(context);
        } else {
            BabyInfo tempInfo = getBabyInfo(context, -1);
            if (tempInfo != null) {
                allBabies.add(tempInfo);
            }
        }
        return allBabies;
    }

    /**
     * A missing or non-positive stored status is reported as -1, and a stored timestamp of -1 in
     * getBabyTimestampOr yields the fallback.
     */
    public static int getBabyStatus(Context context, int id) {
        Integer status = SettingStore.getBabyField(context, id, "status", Integer.class);
        return (status == null || status.intValue() <= 0) ? -1 : status.intValue();
    }

    public static long getBabyTimestamp(Context context, int id) {
        return getBabyTimestampOr(context, id, getDefaultTimestamp());
    }

    public static long getBabyTimestampOr(Context context, int id, long fallback) {
        long ts = SettingStore.getBabyField(context, id, "baby_ts", Long.class);
        return ts != -1 ? ts : fallback;
    }

    /**
     * Both instants are cut back to midnight in the default time zone before subtracting, so the
     * result counts calendar days whatever the argument order: 23:00 one day and 01:00 the next
     * give 1.
     */
    public static int daysBetween(long time1, long time2) {
        Calendar calendar1 = Calendar.getInstance(Locale.CHINA);
        calendar1.setTimeInMillis(time1);
        calendar1.set(Calendar.HOUR_OF_DAY, 0);
        calendar1.set(Calendar.MINUTE, 0);
        calendar1.set(Calendar.SECOND, 0);
        calendar1.set(Calendar.MILLISECOND, 0);

        Calendar calendar2 = Calendar.getInstance(Locale.CHINA);
        calendar2.setTimeInMillis(time2);
        calendar2.set(Calendar.HOUR_OF_DAY, 0);
        calendar2.set(Calendar.MINUTE, 0);
        calendar2.set(Calendar.SECOND, 0);
        calendar2.set(Calendar.MILLISECOND, 0);

        long diff = Math.abs(calendar1.getTimeInMillis() - calendar2.getTimeInMillis());
        return (int) (diff / 86400000);
    }

    /**
     * An unset timestamp (-1) is replaced by getDefaultTimestamp before the count is computed.
     */
    public static int getBabyDayCount(Context context, BabyInfo babyInfo) {
        long baseTimestamp;
        if (babyInfo.getTimestamp() != -1) {
            baseTimestamp = babyInfo.getTimestamp();
        } else {
            baseTimestamp = getDefaultTimestamp();
        }
        return getBabyDayCountAt(baseTimestamp, babyInfo.getStatus());
    }

    /**
     * Same substitution as getBabyDayCount. offset is returned unchanged for status 1, and limit
     * caps the count for past timestamps of other statuses.
     */
    public static int getDayCountWithLimit(BabyInfo babyInfo, int offset, int limit) {
        long baseTimestamp;
        if (babyInfo.getTimestamp() != -1) {
            baseTimestamp = babyInfo.getTimestamp();
        } else {
            baseTimestamp = getDefaultTimestamp();
        }
        return computeDayCountWithLimit(baseTimestamp, babyInfo.getStatus(), offset, limit);
    }

    public static int getCurrentBabyId(Context context) {
        return SettingStore.getCurrentBabyId(context);
    }

    /**
     * Never returns null: when the current id has no stored record, an empty BabyInfo is returned.
     */
    public static BabyInfo getCurrentBaby(Context context) {
        BabyInfo babyInfo = SettingStore.getBabyInfo(context, getCurrentBabyId(context));
        return babyInfo == null ? new BabyInfo() : babyInfo;
    }

    public static int getCurrentBabyType(Context context) {
        int status = getCurrentBaby(context).getStatus();
        return status <= 0 ? -1 : status;
    }

    public static long getCurrentBabyTimestamp(Context context) {
        return getBabyTimestampOrDefault(context, getDefaultTimestamp());
    }

    public static long getBabyTimestampOrDefault(Context context, long fallback) {
        BabyInfo currentBaby = getCurrentBaby(context);
        long ts = currentBaby.getTimestamp();
        return ts != -1 ? ts : fallback;
    }

    public static int getBabyDayCountAt(long timestamp, int type) {
        return computeDayCount(timestamp, type, 0);
    }

    /**
     * days counts whole calendar days between now and timestamp. For status 2, a timestamp 100
     * days ahead gives 280 - 100 = 180, one 300 days ahead gives 1, and any past one gives 280.
     * For status 3, a timestamp 10 days back gives 11.
     */
    public static int computeDayCount(long timestamp, int type, int defaultDayCount) {
        long now = System.currentTimeMillis();
        int days = daysBetween(System.currentTimeMillis(), timestamp);
        // type=1 原样返回传入值, type=3 已出生, 其余按孕期 280 天计算
        return 1 == type ? defaultDayCount : (3 == type ? (timestamp > now ? 1 : days + 1) : (timestamp > now ? (280 - days > 0 ? 280 - days : 1) : 280));
    }

    /**
     * The cap is limit raised to at least 280. Example: status 2, limit 294, timestamp 20 days
     * back gives 20 + 280 = 300, capped to 294; with limit 100 the cap becomes 280.
     */
    public static int computeDayCountWithLimit(long timestamp, int type, int defaultDayCount, int limit) {
        long now = System.currentTimeMillis();
        int days = daysBetween(System.currentTimeMillis(), timestamp);
        int variable = limit < 280 ? 280 : limit;
        // type=1 原样返回传入值, type=3 已出生, 其余按孕期 280 天计算并以 limit 为上限
        return 1 == type ? defaultDayCount : (3 == type ? (timestamp > now ? 1 : days + 1) : (timestamp > now ? (days < 280 ? 280 - days : 1) : (days + 280 > variable ? variable : days + 280)));
    }

    /**
     * 24192000000 ms is 280 × 86400000, so this is exactly 280 days from now.
     */
    public static long getDefaultTimestamp() {
        return System.currentTimeMillis() + 24192000000L;
    }

    /**
     * True only for a list of exactly one non-null entry with status 1 for which isServerBaby is
     * true.
     */
    public static boolean isSinglePregnantBaby(ArrayList<BabyInfo> babyList) {
        if (babyList != null && babyList.size() == 1) {
            BabyInfo babyInfo = babyList.get(0);
            if (babyInfo == null) return false;
            return babyInfo.getStatus() == 1 && babyInfo.isServerBaby();
        }
        return false;
    }

    /**
     * True when EmptyUtil reports the list empty or the single entry is null, and false for two or
     * more entries. A single non-null entry defers to isSinglePregnantBaby.
     */
    public static boolean needsBabySetup(ArrayList<BabyInfo> babyList) {
        if (EmptyUtil.isCollectionEmpty(babyList)) return true;
        if (babyList.size() > 1) return false;
        BabyInfo babyInfo = babyList.get(0);
        if (babyInfo == null) return true;
        return isSinglePregnantBaby(babyList);
    }

    /** "id:status:timestamp" of each baby, comma separated. */
    public static String buildBabyListInfo(List<BabyInfo> babyList) {
        // A comma goes before every entry except the first: ids 5 and 6 with statuses 3 and 2 and
        // timestamps 100 and 200 give "5:3:100,6:2:200". An empty list gives an empty string.
        StringBuilder sb = new StringBuilder();
        for (BabyInfo info : babyList) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(info.getId()).append(':').append(info.getStatus()).append(':').append(info.getTimestamp());
        }
        return sb.toString();
    }

    /**
     * After the store is reset, refreshBaby(-1) sets the current id to -1, reloads BabyState for
     * it and notifies listeners.
     */
    public static void resetBabyData(Context context) {
        SettingStore.resetBabyInfo(context);
        refreshBaby(context, -1);
    }
}
