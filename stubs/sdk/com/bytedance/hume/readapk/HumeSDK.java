// Stand-in for the ByteDance Hume SDK, which reads the sub-channel written into the APK:
// no channel is written into this build, so getChannel gives null.
package com.bytedance.hume.readapk;

import android.content.Context;
import android.util.Log;

public class HumeSDK {

    public static String getChannel(Context context) {
        Log.i("HumeSDK(stand-in)", "getChannel -> null (no channel in this build)");
        return null;
    }

    public static String getVersion() {
        return "stand-in-1.0";
    }
}
