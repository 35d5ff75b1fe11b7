/*
 * Loads the platform's game configuration and adds to it before handing it on. The constructor
 * starts a CYPlatformSdkConfigOperation whose success callback adds the SM channel, unique id and
 * app version name to the returned Bundle, then forwards that Bundle to the caller's listener.
 * Failures pass through unchanged. The instance keeps no state: all work starts in the constructor
 * and ends in the listener.
 */
package com.fenrinex.model;

import android.content.Context;
import android.os.Bundle;

import com.calrezo.platformsdk.operation.CYPlatformSdkConfigOperation;
import com.calrezo.platformsdk.tool.CYPlatfromSdkPackTool;
import com.fenrinex.listener.ConfigResultCallBackListener;
import com.fenrinex.toolspublic.CYJHContactStringFinal;

import java.util.Properties;

/**
 * 读取游戏配置(CalrezoJHInfoConfig.xml, 分包 chanal 配置), 以 CYJHContactStringFinal 的键回调
 */
public class CYJHConfig {

    public CYJHConfig(final Context context, final ConfigResultCallBackListener listener) {
        new CYPlatformSdkConfigOperation(context, new CYPlatformSdkConfigOperation.ConfigResultCallBackListener() {
            @Override
            public void onSuccess(Bundle initInfo) {
                // A missing chanal asset yields an empty Properties, so the lookups below fall
                // back to their defaults.
                Properties chanal = CYPlatfromSdkPackTool.loadAssetProperties(context, "chanal");
                if (chanal == null) {
                    chanal = new Properties();
                }
                String channel = initInfo.getString(CYJHContactStringFinal.PLATFORM_CYJH_CHANNEL);
                // Without a ChenYouSMChannel entry, the SM channel repeats the platform channel
                // read on the line above.
                initInfo.putString(CYJHContactStringFinal.PLATFORM_CYJH_SMCHANNEL, chanal.getProperty("ChenYouSMChannel", channel).trim());
                initInfo.putString(CYJHContactStringFinal.PLATFORM_CYJH_UNIQUEID, chanal.getProperty("ChenYouUniqueid", "").trim());
                String gameVersion = "";
                // If the package lookup throws, the stack trace is printed and the version is
                // stored as an empty string.
                try {
                    gameVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                initInfo.putString(CYJHContactStringFinal.PLATFORM_CYJH_GAME_VER, gameVersion);
                // The listener receives the same Bundle the platform produced, now carrying the
                // added keys.
                listener.onSuccess(initInfo);
            }

            @Override
            public void onFailture(String errorMsg) {
                listener.onFailture(errorMsg);
            }
        });
    }
}
