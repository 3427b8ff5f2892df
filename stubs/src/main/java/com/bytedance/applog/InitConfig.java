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
    public void setEnablePlay(boolean b) { enablePlay = b; }
    public void setAutoStart(boolean b) { autoStart = b; }
    public void setAutoTrackEnabled(boolean b) { autoTrackEnabled = b; }
    public void setImeiEnable(boolean b) { imeiEnable = b; }
    public void setLogEnable(boolean b) { logEnable = b; }
    public void setAndroidIdEnabled(boolean b) { androidIdEnabled = b; }
    public void setMacEnable(boolean b) { macEnable = b; }

    @Override
    public String toString() {
        return "aid=" + aid + " channel=" + channel + " uriConfig=" + uriConfig + " enablePlay=" + enablePlay
                + " autoStart=" + autoStart + " autoTrack=" + autoTrackEnabled + " imei=" + imeiEnable
                + " log=" + logEnable + " androidId=" + androidIdEnabled + " mac=" + macEnable;
    }
}
