// Stand-in for the ByteDance AppLog SDK's game event helper: logs the purchase, register and login events
// ChenYou reports instead of sending them.
package com.bytedance.applog.game;

import android.util.Log;

public class GameReportHelper {
    private static final String TAG = "GameReportHelper(stand-in)";

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNum,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        Log.i(TAG, "onEventPurchase " + contentType + ", " + contentName + ", " + contentId + ", " + contentNum
                + ", " + paymentChannel + ", " + currency + ", " + isSuccess + ", " + currencyAmount);
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        Log.i(TAG, "onEventRegister " + method + ", " + isSuccess);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        Log.i(TAG, "onEventLogin " + method + ", " + isSuccess);
    }
}
