/*
 * Sets up the Umeng analytics SDK for the given application context: debug logging when requested,
 * a pre-init and a full init keyed by the build channel, then automatic page collection. Callers
 * reach it through the shared INSTANCE.
 */
package com.lorretix.apps.mika.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import app.event.ChannelUtil;

public final class UmengInitializer {

    public static final UmengInitializer INSTANCE = new UmengInitializer();

    private UmengInitializer() {
    }

    /**
     * 初始化各种统计SDK
     */
    public final void init(Context application, boolean isDebug) {
        if (isDebug) {
            UMConfigure.setLogEnabled(true); //设置是否开启vc手机友盟debug日志；true:开启日志mode；false：关闭日志mode；
        }
        // The channel is read once, so preInit and init receive the same value.
        String channel = ChannelUtil.getChannel(application);
        UMConfigure.preInit(application, "YOUR_UMENG_APP_KEY", channel);

        UMConfigure.init(application,
                "YOUR_UMENG_APP_KEY",
                channel,
                UMConfigure.DEVICE_TYPE_PHONE,
                "");

        // 页面采集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }
}
