/*
 * Stores three integer upload settings in the SDK's shared preference store through one singleton.
 * Each setter writes a fixed key, and the matching getter reads that key back with its own
 * fallback value.
 */
package app.analytics.config;

import android.content.Context;

import app.analytics.AnalyticsSdk;

/**
 * 可以配置的一些属性信息。
 */
public class SpConfigStore {
    private static final SpConfigStore INSTANCE = new SpConfigStore();
    public static SpConfigStore getInstance() {
        return INSTANCE;
    }
    private SpConfigStore() {
    }

    /**
     * 设置每次请求最多返回的条数。
     */
    public void setFetchSize(int fetchSize, Context context) {
        AnalyticsSdk.getPreferences(context).putInt("sp_fetch_size", fetchSize);
    }

    /**
     * 获取每次请求最多返回的条数。
     */
    public int getFetchSize(Context context) {
        // Falls back to 20 when no value has been stored under this key.
        return AnalyticsSdk.getPreferences(context).getInt("sp_fetch_size", 20);
    }

    /**
     * 设置最大上传条数。
     */
    public void setMaxUploadSize(int maxUploadSize, Context context) {
        AnalyticsSdk.getPreferences(context).putInt("sp_max_upload_size", maxUploadSize);
    }

    /**
     * 获取最大上传条数。
     */
    public int getMaxUploadSize(Context context) {
        // Falls back to 100 when no value has been stored.
        return AnalyticsSdk.getPreferences(context).getInt("sp_max_upload_size", 100);
    }

    /**
     * 设置最大获取时间间隔。
     */
    public void setFetchTime(int fetchTime, Context context) {
        AnalyticsSdk.getPreferences(context).putInt("sp_fetch_time", fetchTime);
    }

    /**
     * 获取最大获取时间间隔。
     */
    public int getFetchTime(Context context) {
        // Falls back to 30 when no value has been stored.
        return AnalyticsSdk.getPreferences(context).getInt("sp_fetch_time", 30);
    }
}
