/*
 * Collects device, network, screen and package details for a stored Context. The telephony, MAC
 * and version lookups catch any exception and fall back to an empty string or 0, and the network
 * values come from CYPlatformSdkNetUtil. Three getters take their own Context argument rather than
 * using the stored one.
 */
package com.calrezo.platformsdk.tool;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备信息, 取不到时为空字符串
 */
public class CYPlatForSdkSysInfoTools {
    /**
     * Used by every getter except getImei, getIMSI and getLocalMacAddress, which use their
     * parameter; getSysVersion and getDevName use neither.
     */
    private Context context;

    public CYPlatForSdkSysInfoTools(Context context) {
        this.context = context;
    }

    public String getAndroidId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public String getImei(Context context) {
        try {
            // Any exception, such as a SecurityException when phone-state permission is missing,
            // yields an empty string, as does a null id.
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public String getIMSI(Context context) {
        try {
            String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public String getSysNetWorkType() {
        return CYPlatformSdkNetUtil.getNetworkName(context);
    }

    public String getSysChina() {
        return CYPlatformSdkNetUtil.getMno(context);
    }

    public String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getDevName() {
        return Build.MODEL;
    }

    public String getLocalMacAddress(Context context) {
        try {
            // Uses the application context for the Wi-Fi service; a null connection info ends in
            // the catch and a null MAC in the null check, and both give an empty string.
            String mac = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeith() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public int getGameVersionCode() {
        try {
            // versionCode of this app; a failed lookup returns 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
