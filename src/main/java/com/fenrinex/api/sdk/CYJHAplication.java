/*
 * Application class whose onCreate only runs the parent's startup.
 */
package com.fenrinex.api.sdk;

import com.calrezo.platformsdk.applicotion.CYPlatformSdkAplication;

public class CYJHAplication extends CYPlatformSdkAplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
