// Stand-in for the MSA device id SDK (OAID): answers as a device without id support,
// OnSupport(false, null), and returns an error code.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    /** Error code returned: this device does not support the id SDK. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        Log.i("MdidSdkHelper(stand-in)", "InitSdk logOn=" + isLogOn + " -> no id support");
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
