// Stand-in for Volcengine APMPlus (not served): the monitoring config; only the ids and channel are kept.
package com.bytedance.apm.insight;

public final class ApmInsightInitConfig {
    public final String aid;
    public final String channel;

    private ApmInsightInitConfig(Builder b) {
        this.aid = b.aid;
        this.channel = b.channel;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        String aid;
        String channel;

        public Builder aid(String aid) {
            this.aid = aid;
            return this;
        }

        /**
         * token and setDynamicParams drop their argument here, as do the monitor and log switches
         * below, so none of them turns anything on; in APMPlus they set the token, the report-time
         * values and which monitors run.
         */
        public Builder token(String token) {
            return this;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setDynamicParams(IDynamicParams params) {
            return this;
        }

        public Builder blockDetect(boolean enable) {
            return this;
        }

        public Builder seriousBlockDetect(boolean enable) {
            return this;
        }

        public Builder fpsMonitor(boolean enable) {
            return this;
        }

        public Builder enableWebViewMonitor(boolean enable) {
            return this;
        }

        public Builder memoryMonitor(boolean enable) {
            return this;
        }

        public Builder batteryMonitor(boolean enable) {
            return this;
        }

        public Builder cpuMonitor(boolean enable) {
            return this;
        }

        public Builder diskMonitor(boolean enable) {
            return this;
        }

        public Builder trafficMonitor(boolean enable) {
            return this;
        }

        public Builder operateMonitor(boolean enable) {
            return this;
        }

        public Builder startMonitor(boolean enable) {
            return this;
        }

        public Builder pageMonitor(boolean enable) {
            return this;
        }

        public Builder netMonitor(boolean enable) {
            return this;
        }

        public Builder debugMode(boolean enable) {
            return this;
        }

        public Builder enableLogRecovery(boolean enable) {
            return this;
        }

        public Builder enableAPMPlusLocalLog(boolean enable) {
            return this;
        }

        public ApmInsightInitConfig build() {
            return new ApmInsightInitConfig(this);
        }
    }
}
