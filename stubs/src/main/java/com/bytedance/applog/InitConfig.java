// Stands in for the Toutiao (ByteDance) attribution SDK's init settings, which are not available
// here. It only keeps the values AppLog.init is given, so they can be logged and checked.
package com.bytedance.applog;

public class InitConfig {
    private final String aid;
    private final String channel;
    private int uriConfig;
    private boolean enablePlay, autoStart, autoTrackEnabled, imeiEnable, logEnable, androidIdEnabled, macEnable;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public String getAid() {
        return aid;
    }

    public void setUriConfig(int uriConfig) { this.uriConfig = uriConfig; }
    public void setEnablePlay(boolean enable) { enablePlay = enable; }
    public void setAutoStart(boolean enable) { autoStart = enable; }
    public void setAutoTrackEnabled(boolean enable) { autoTrackEnabled = enable; }
    public void setImeiEnable(boolean enable) { imeiEnable = enable; }
    public void setLogEnable(boolean enable) { logEnable = enable; }
    public void setAndroidIdEnabled(boolean enable) { androidIdEnabled = enable; }
    public void setMacEnable(boolean enable) { macEnable = enable; }

    @Override
    public String toString() {
        return "aid=" + aid + " channel=" + channel + " uriConfig=" + uriConfig + " enablePlay=" + enablePlay
                + " autoStart=" + autoStart + " autoTrack=" + autoTrackEnabled + " imei=" + imeiEnable
                + " log=" + logEnable + " androidId=" + androidIdEnabled + " mac=" + macEnable;
    }
}
