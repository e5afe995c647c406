/*
 * Works out the distribution channel and keeps it in a static field for the rest of the process.
 * The sources are tried in order: a channel saved in the bb_sp_channel preferences, the Walle
 * channel reader, the UMENG_CHANNEL manifest meta-data and finally the market argument. A
 * non-empty channel from any source is written back to preferences together with the current
 * version code and install update time. A saved channel is therefore reused only while both still
 * match.
 */
package app.event;

import android.content.Context;
import android.text.TextUtils;

import app.runtime.AppInfo;
import app.util.file.SpUtils;
import com.meituan.android.walle.WalleChannelReader;
import com.lorretix.hook.privacy.category.PackageManagerHook;

public abstract class ChannelUtil {

    /**
     * Null until the first lookup; after that it can hold an empty string if every source and
     * market were empty.
     */
    private static String channel;

    public static String getChannel(Context context) {
        return getChannelWithKey(context, "examplestore");
    }

    public static String getChannelWithKey(Context context, String market) {
        // Only null triggers a lookup. An empty string is cached as it is, while a null market
        // leaves the field null, so the next call resolves again.
        if (channel == null) {
            channel = resolveChannel(context, market);
        }
        return channel;
    }

    public static String resolveChannel(Context context, String market) {
        // Direct callers of resolveChannel skip the sources when a non-empty channel is already in
        // memory.
        if (!TextUtils.isEmpty(channel)) {
            LogUtil2.logDebug("BizChannelUtil", " CurrentChannelKey--memory : " + channel);
            return channel;
        }

        channel = readSpChannel(context);
        if (!TextUtils.isEmpty(channel)) {
            LogUtil2.logDebug("BizChannelUtil", " CurrentChannelKey--sp : " + channel);
            // Saving again after a preference hit rewrites the same channel with the current
            // version code and update time.
            saveChannelToSp(context);
            return channel;
        }

        channel = readWalleChannel(context);
        if (!TextUtils.isEmpty(channel)) {
            LogUtil2.logDebug("BizChannelUtil", " CurrentChannelKey--walle : " + channel);
            saveChannelToSp(context);
            return channel;
        }

        channel = readManifestChannel(context);
        if (!TextUtils.isEmpty(channel)) {
            LogUtil2.logDebug("BizChannelUtil", " CurrentChannelKey--manifest : " + channel);
            saveChannelToSp(context);
            return channel;
        }

        // market is kept in memory even when empty, but it is written to preferences only when it
        // is non-empty.
        channel = market;
        if (!TextUtils.isEmpty(market)) {
            saveChannelToSp(context);
        }
        return market;
    }

    private static String readManifestChannel(Context context) {
        return AppInfo.getMetaData(context, "UMENG_CHANNEL");
    }

    // The stored channel is only valid for the same version code and install update time
    private static String readSpChannel(Context context) {
        int version = SpUtils.getSpUtils("bb_sp_channel").getInt("version");
        // -1 is treated as no stored version, and the saved channel is ignored.
        if (version == -1) return "";
        if (AppInfo.getVersionCode(context) != version) return "";

        long updateTime = SpUtils.getSpUtils("bb_sp_channel").getLong("update_time");
        if (updateTime == -1) return "";
        if (updateTime != getAppUpdateTime(context)) return "";
        return SpUtils.getSpUtils("bb_sp_channel").getString("channel");
    }

    private static String readWalleChannel(Context context) {
        String result = null;
        try {
            result = WalleChannelReader.getChannel(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static long getAppUpdateTime(Context context) {
        long updateTime = -1;
        try {
            // lastUpdateTime changes when the package is reinstalled or updated. Any failure
            // leaves -1.
            updateTime = PackageManagerHook.getPackageInfo(context.getPackageManager(), context.getPackageName(), 16384).lastUpdateTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updateTime;
    }

    private static void saveChannelToSp(Context context) {
        SpUtils.getSpUtils("bb_sp_channel").putInt("version", AppInfo.getVersionCode(context));
        SpUtils.getSpUtils("bb_sp_channel").putLong("update_time", getAppUpdateTime(context));
        // Writes the static channel field, so that field must be assigned before this call.
        SpUtils.getSpUtils("bb_sp_channel").putString("channel", channel);
    }
}
