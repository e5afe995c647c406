// Stand-in for Volcengine APMPlus crash SDK (not served): keeps its config; nothing is collected or uploaded here.
package com.apm.insight;

import android.content.Context;

import java.util.Map;

public final class MonitorCrash {

    private static volatile Config config;

    private MonitorCrash() {
    }

    public static MonitorCrash init(Context context, Config c) {
        config = c;
        return new MonitorCrash();
    }

    /** The config of the last init, or null. */
    public static Config config() {
        return config;
    }

    public interface CustomData {
        Map<? extends String, ? extends String> getUserData(CrashType type);
    }

    public static final class Config {
        public final String appId;
        String token;
        String channel;
        boolean debug;
        IDynamicParams dynamicParams;

        private Config(String appId) {
            this.appId = appId;
        }

        public static Config app(String appId) {
            return new Config(appId);
        }

        public Config token(String token) {
            this.token = token;
            return this;
        }

        public Config channel(String channel) {
            this.channel = channel;
            return this;
        }

        public Config dynamicParams(IDynamicParams params) {
            this.dynamicParams = params;
            return this;
        }

        /**
         * customData, exitType, enableApmPlusLog, crashProtect, enableOptimizer and autoStart drop
         * their argument in this stub, so config() never shows them; the SDK's builder applies
         * each setting.
         */
        public Config customData(CustomData data) {
            return this;
        }

        public Config exitType(ExitType type) {
            return this;
        }

        public Config enableApmPlusLog(boolean enable) {
            return this;
        }

        public Config crashProtect(boolean enable) {
            return this;
        }

        public Config enableOptimizer(boolean enable) {
            return this;
        }

        public Config autoStart(boolean enable) {
            return this;
        }

        public Config debugMode(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Config build() {
            return this;
        }

        public interface IDynamicParams {
            String getUserId();

            String getDid();
        }
    }
}
