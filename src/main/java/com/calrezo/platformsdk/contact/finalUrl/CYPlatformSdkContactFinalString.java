/*
 * Holds static values shared across the SDK; the user and both strings are mutable fields that any
 * caller reads and overwrites directly.
 */
package com.calrezo.platformsdk.contact.finalUrl;

import com.calrezo.platformsdk.model.CYPlatformSdkUser;

public class CYPlatformSdkContactFinalString {

    /**
     * 平台配置文件（assets 下的 properties）
     */
    public static final String CONFIG_FILE = "CalrezoJHPlatformConfigPro";

    /**
     * 当前登录的平台用户，注销时置空
     */
    public static CYPlatformSdkUser user;

    /**
     * 用户中心地址（登录页 putUser/regUser 时带回）
     */
    public static String userCenterUrl = "";

    public static String ChenYouOAID = "";
}
