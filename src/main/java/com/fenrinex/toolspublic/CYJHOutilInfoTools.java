/*
 * Subclass of CYPlatForSdkSysInfoTools that adds nothing; its constructor only passes the Context
 * to the parent.
 */
package com.fenrinex.toolspublic;

import android.content.Context;

import com.calrezo.platformsdk.tool.CYPlatForSdkSysInfoTools;

public class CYJHOutilInfoTools extends CYPlatForSdkSysInfoTools {

    public CYJHOutilInfoTools(Context context) {
        super(context);
    }
}
