/*
 * Callback for a finished SDK request: an integer result code plus a Bundle of extra data.
 */
package com.fenrinex.listener;

import android.os.Bundle;

public interface CYJHSdkCallBackResultListener {
    void onCallback(int code, Bundle data);
}
