/*
 * Starts crash monitoring and performance monitoring, and hooks activity tracing, but only in the
 * main process. The singleton's init runs three steps in a fixed order: MonitorCrash
 * configuration, ApmInsight configuration with its monitors switched on, then lifecycle callback
 * registration. Both SDKs receive the same channel from ChannelUtil, and each gets a
 * dynamic-params object that supplies the current user id from BabyState.
 */
package app.apm;

import android.app.Application;
import android.content.Context;

import com.apm.insight.CrashType;
import com.apm.insight.ExitType;
import com.apm.insight.MonitorCrash;
import com.apm.insight.log.VLog;
import com.bytedance.apm.insight.ApmInsight;
import com.bytedance.apm.insight.ApmInsightInitConfig;

import java.util.Map;

import app.context2.AppGlobals;
import app.event.ChannelUtil;
import app.runtime.ProcessInfo;

public final class ApmInitializer {

    /**
     * Shared instance; the constructor is private, so all callers go through this field.
     */
    public static final ApmInitializer INSTANCE= new ApmInitializer();

    private ApmInitializer() {
    }

    public void preload(Context ctx) {
    }

    /**
     * In any other process this does nothing at all: no crash monitor, no performance monitor and
     * no lifecycle tracing.
     */
    public void init(Context ctx, boolean debug) {
        // 必须是 main process
        if (ProcessInfo.isMainProcess(ctx)) {
            initMonitorCrash(ctx, debug);
            initApmInsight(ctx, debug);
            // Each call registers a new callbacks object, so calling init twice would trace every
            // activity event twice.
            registerLifecycle(ctx);
        }
    }

    /**
     * Builds an ApmInsight config with each listed monitor enabled, and debug mode taken from the
     * caller's flag. It then hands the config to the ApmInsight singleton and initialises VLog.
     */
    private void initApmInsight(Context ctx, boolean debug) {
        ApmInsightInitConfig.Builder apmBuilder = ApmInsightInitConfig.builder();
        apmBuilder.aid("YOUR_APM_APP_ID");
        apmBuilder.token("YOUR_APM_TOKEN");
        apmBuilder.blockDetect(true); // 开启卡顿检测
        apmBuilder.seriousBlockDetect(true); // 开启严重卡顿检测
        apmBuilder.fpsMonitor(true); // 开启 FPS 检测
        apmBuilder.enableWebViewMonitor(true);
        apmBuilder.memoryMonitor(true);
        apmBuilder.batteryMonitor(true);
        apmBuilder.cpuMonitor(true);
        apmBuilder.diskMonitor(true);
        apmBuilder.trafficMonitor(true);
        apmBuilder.operateMonitor(true); // 开启用户操作序列采集。
        apmBuilder.startMonitor(true); // 开启启动序列化采集。
        apmBuilder.pageMonitor(true); // 开启页面切换耗时采集。
        apmBuilder.netMonitor(true);

        apmBuilder.debugMode(debug); // 调试模式
        apmBuilder.channel(ChannelUtil.getChannel(ctx));
        apmBuilder.enableLogRecovery(true); // 开启「日志缓存优化」
        apmBuilder.enableAPMPlusLocalLog(true); // 开启本地 log
        // A new ApmInsightParams is created here, and the SDK queries it for the user id.
        apmBuilder.setDynamicParams(new ApmInsightParams());

        //初始化性能监控，获取 ApmInsight 实例
        ApmInsight.getInstance().init(ctx, apmBuilder.build());
        VLog.init(ctx, 200);
    }

    /**
     * Crash monitoring is configured with exception exit type, crash protection and autoStart
     * enabled. It uses the same channel as the performance config, and reports custom data through
     * crashCustomData.
     */
    private void initMonitorCrash(Context ctx, boolean debug) {

        MonitorCrash.Config config = MonitorCrash.Config.app("YOUR_APM_APP_ID")
                .token("YOUR_APM_TOKEN")
                .channel(ChannelUtil.getChannel(ctx))
                .dynamicParams(new MonitorCrashParams())
                .customData(ApmInitializer::crashCustomData)
                .exitType(ExitType.EXCEPTION)
                .enableApmPlusLog(true)
                .crashProtect(true)
                .enableOptimizer(true)
                .autoStart(true)
                .debugMode(debug)
                .build();
        MonitorCrash.init(ctx, config);
    }

    private static Map crashCustomData(CrashType crashType) {
        return null;
    }

    /**
     * The Application comes from AppGlobals and the ctx argument is not read, so AppGlobals must
     * already hold the application before init runs.
     */
    private void registerLifecycle(Context ctx) {
        Application application = AppGlobals.getApplication();
        application.registerActivityLifecycleCallbacks(new ActivityTraceCallbacks());
    }
}
