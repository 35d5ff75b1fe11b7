/*
 * Configuration bean that extends the platform bean with three extra strings (SM channel, game
 * version, unique id), held here with plain getters and setters. inflactBean fills only the
 * inherited debug, test and app-key settings from a Properties object, and the three extra fields
 * keep their empty defaults until set.
 */
package com.fenrinex.model;

import android.content.Context;

import com.calrezo.platformsdk.model.CYPlatformSdkConfigBean;

import java.util.Properties;

/**
 * 聚合SDK配置: 平台配置加上SM渠道、游戏版本和唯一标识
 */
public class CYJHConfigBean extends CYPlatformSdkConfigBean {
    /**
     * These start as empty strings, so the getters return "" rather than null until a setter runs.
     */
    private String ChenYouSMChannel = "";
    private String ChenYouGameVersion = "";
    private String Uniqueid = "";

    /**
     * properties 为空时返回 null
     */
    public static CYJHConfigBean inflactBean(Context context, Properties properties) {
        CYJHConfigBean bean = null;
        if (properties != null) {
            bean = new CYJHConfigBean();
            // Absent keys default to 0; a present but non-integer value makes Integer.parseInt
            // throw NumberFormatException out of this method.
            bean.setIsOpenDebug(Integer.parseInt(properties.getProperty("isOpenDebug", "0")));
            bean.setIsTest(Integer.parseInt(properties.getProperty("isTest", "0")));
            bean.setChenyouAppKey(properties.getProperty("appKey", ""));
        }
        return bean;
    }

    public String getChenYouSMChannel() {
        return ChenYouSMChannel;
    }

    public void setChenYouSMChannel(String chenYouSMChannel) {
        ChenYouSMChannel = chenYouSMChannel;
    }

    public String getChenYouGameVersion() {
        return ChenYouGameVersion;
    }

    public void setChenYouGameVersion(String chenYouGameVersion) {
        ChenYouGameVersion = chenYouGameVersion;
    }

    public String getUniqueid() {
        return Uniqueid;
    }

    public void setUniqueid(String uniqueid) {
        Uniqueid = uniqueid;
    }
}
