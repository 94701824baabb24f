// Stand-in for the bytedance AppLog SDK's InitConfig (attribution; not served here): holds the settings.
package com.bytedance.applog;

public class InitConfig {
    public final String appId;
    public final String channel;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int config) {
    }

    public void setImeiEnable(boolean enable) {
    }

    public void setAutoTrackEnabled(boolean enable) {
    }

    public void setLogEnable(boolean enable) {
    }

    public void setEnablePlay(boolean enable) {
    }
}
