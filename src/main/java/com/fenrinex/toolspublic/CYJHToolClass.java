/*
 * Adds getAppName on top of CYPlatformSdkRToolClass by delegating to the inherited
 * getApplicationNameByPackageName with the same Context.
 */
package com.fenrinex.toolspublic;

import android.content.Context;

import com.calrezo.platformsdk.tool.CYPlatformSdkRToolClass;

/**
 * 资源、配置与进程工具, 见 CYPlatformSdkRToolClass
 */
public class CYJHToolClass extends CYPlatformSdkRToolClass {

    public static String getAppName(Context context) {
        return getApplicationNameByPackageName(context);
    }
}
