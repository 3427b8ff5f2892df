// Stands in for the GISM attribution SDK's init settings, which are not available here. It only keeps
// the values given to its builder so GismSDK.init can log them.
package com.elsavia.sdk;

import android.content.Context;

public class GismConfig {
    private String appID, appName, appChannel;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    @Override
    public String toString() {
        return "appID=" + appID + " appName=" + appName + " channel=" + appChannel;
    }

    public static class Builder {
        private final GismConfig config = new GismConfig();

        public Builder appID(String appID) {
            config.appID = appID;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder appChannel(String appChannel) {
            config.appChannel = appChannel;
            return this;
        }

        public GismConfig build() {
            return config;
        }
    }
}
