/*
 * Application subclass whose onCreate only defers to the framework's default startup.
 */
package com.calrezo.platformsdk.applicotion;

import android.app.Application;

public class CYPlatformSdkAplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
