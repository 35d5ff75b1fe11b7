// Stand-in for the ByteDance AppLog analytics SDK (com.bytedance.applog): only the members ChenYou calls;
// it reports nothing, it logs what it is given.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AppLog {
    private static final String TAG = "AppLog(stand-in)";
    private static final AppLog INSTANCE = new AppLog();

    public static AppLog getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, InitConfig config) {
        Log.i(TAG, "init " + config);
    }

    public static void setEncryptAndCompress(boolean enable) {
        Log.i(TAG, "setEncryptAndCompress " + enable);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause");
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.i(TAG, "onEventV3 " + event + " " + params);
    }
}
