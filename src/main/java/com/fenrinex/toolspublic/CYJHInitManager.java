/*
 * A lazily created singleton whose checkPermission runs a new CYJHGrantDelegate for the permission
 * and display name held in a CYJHPermissionModel. On either outcome it calls the listener with
 * code 0 and an empty Bundle. On denial it first shows a long toast asking the user to enable that
 * permission in the app settings.
 */
package com.fenrinex.toolspublic;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.fenrinex.listener.CYJHSdkCallBackResultListener;
import com.fenrinex.model.CYJHPermissionModel;

public class CYJHInitManager {
    private static final String TAG = "LoginManager";
    private static CYJHInitManager instance;


    public static CYJHInitManager getInstance() {
        if (instance == null) {
            synchronized (CYJHInitManager.class) {
                if (instance == null) {
                    instance = new CYJHInitManager();
                }
            }
        }
        return instance;
    }

    private CYJHInitManager() {
        // 私有构造函数

    }


    public void checkPermission(final CYJHPermissionModel model, final Activity mActivity, final CYJHSdkCallBackResultListener cYJHSdkCallBackListener) {
        // A fresh delegate per call keeps the pending lists and callback of concurrent checks
        // apart.
        new CYJHGrantDelegate().checkPermission(mActivity, model.getPermissions( ), model.getPermissionsName( ), new CYJHGrantDelegate.Callback( ) {
            @Override
            public void onGranted() {
                System.out.println("onGrantedonGrantedonGranted");
                cYJHSdkCallBackListener.onCallback(0, new Bundle());
            }

            @Override
            public void onGrantDeny() {
                System.out.println("onGrantDenyonGrantDeny");
                Toast.makeText(mActivity, "为确保游戏功能正常，请您开启游戏应用设置里的\"" + model.getPermissionsName( ) + "\"权限", Toast.LENGTH_LONG).show();
                // Denial reports the same code 0 as a grant, so callers cannot tell the two
                // outcomes apart by the code.
                cYJHSdkCallBackListener.onCallback(0, new Bundle());
            }
        });
    }

}
