// Stand-in for the ByteDance AppLog SDK's InitConfig: holds the settings ChenYou passes so AppLog can log them.
package com.bytedance.applog;

/**
 * Unlike the library's InitConfig, which AppLog.init reads as setup, this stub only keeps the
 * values for toString and logging.
 */
public class InitConfig {
    private final String appId;
    private final String channel;
    private int uriConfig;
    private boolean imeiEnable;
    private boolean autoTrackEnabled;
    private boolean logEnable;
    private boolean enablePlay;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setImeiEnable(boolean imeiEnable) {
        this.imeiEnable = imeiEnable;
    }

    public void setAutoTrackEnabled(boolean autoTrackEnabled) {
        this.autoTrackEnabled = autoTrackEnabled;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    @Override
    public String toString() {
        return "InitConfig{appId=" + appId + ", channel=" + channel + ", uriConfig=" + uriConfig
                + ", imeiEnable=" + imeiEnable + ", autoTrackEnabled=" + autoTrackEnabled
                + ", logEnable=" + logEnable + ", enablePlay=" + enablePlay + "}";
    }
}
