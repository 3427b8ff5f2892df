// Stands in for the Kuaishou attribution SDK's init settings, which are not available here. It only
// keeps the values given to its builder so TurboAgent.init can log them.
package com.kwai.monitor.log;

import android.content.Context;

public class TurboConfig {
    private String appId, appName, appChannel;
    private boolean enableDebug;

    @Override
    public String toString() {
        return "appId=" + appId + " appName=" + appName + " channel=" + appChannel + " debug=" + enableDebug;
    }

    public static class TurboConfigBuilder {
        private final TurboConfig config = new TurboConfig();

        public static TurboConfigBuilder create(Context context) {
            return new TurboConfigBuilder();
        }

        public TurboConfigBuilder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public TurboConfigBuilder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public TurboConfigBuilder setAppChannel(String appChannel) {
            config.appChannel = appChannel;
            return this;
        }

        public TurboConfigBuilder setEnableDebug(boolean enableDebug) {
            config.enableDebug = enableDebug;
            return this;
        }

        public TurboConfig build() {
            return config;
        }
    }
}
