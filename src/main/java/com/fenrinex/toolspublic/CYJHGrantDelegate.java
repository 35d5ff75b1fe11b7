/*
 * Runs one runtime-permission check per instance and reports a single granted or denied result
 * through Callback, posted to the main thread. On API 23+ it hands the permission to
 * CYJHGrantManager. The callback it passes removes the permission from mCheckPermissions on grant
 * or no-support. On denial it shows a dialog offering to close or open the app's system settings
 * page. Choosing settings registers this delegate in the static mWaitResumeDelegate list, and the
 * static onResume must then be called so onSettingBack re-checks and finishes. mCallback is
 * cleared once fired, so at most one result is delivered per callback.
 */
package com.fenrinex.toolspublic;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;

import com.fenrinex.dialog.CYJHDialogCommon;
import com.fenrinex.listener.CYJHGrantCallback;
import com.fenrinex.listener.CYJHSdkCallBackResultListener;

import java.util.ArrayList;

public class CYJHGrantDelegate {
    /**
     * Permissions still awaiting an outcome. The final result is sent only when this list empties.
     */
    private ArrayList<String> mCheckPermissions = new ArrayList<String>();
    /**
     * Permissions refused so far. onSettingBack uses this list to choose between granted and
     * denied.
     */
    private ArrayList<String> mDenyPermissions = new ArrayList<String>();
    /**
     * Permissions the user left for the settings page, re-checked on return.
     */
    private ArrayList<String> mGoSettingPermissions = new ArrayList<String>();
    private Callback mCallback = null;
    private Context mActContext = null;
    /**
     * Shared by all instances. It holds the delegates waiting for the user to come back from
     * settings.
     */
    private static ArrayList<CYJHGrantDelegate> mWaitResumeDelegate = null;


    /**
     * Posts to the main thread, then empties the list so each waiting delegate is re-checked only
     * once per trip to settings.
     */
    public static void onResume() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                if(mWaitResumeDelegate != null) {
                    for (CYJHGrantDelegate delegate : mWaitResumeDelegate) {
                        delegate.onSettingBack();
                    }
                    mWaitResumeDelegate.clear();
                }

            }
        });

    }

    public static interface Callback {
        public void onGranted();
        public void onGrantDeny();
    }

    /**
     * Always true, so the API 23+ branch depends only on the SDK level.
     */
    public static boolean checkRequestPermissionMethod() {
        return true;
    }

    private static boolean isVersion23() {
        return Build.VERSION.SDK_INT>=Build.VERSION_CODES.M;
    }

    /**
     * Any permission other than the two listed gets the generic fallback text.
     */
    private static String getPermissionTitle(String permission) {
        if(Manifest.permission.READ_PHONE_STATE.equals(permission))
            return "设备信息";
        else if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission))
            return "存储";
        else
            return "手机";
    }

    private static String getPermissionMessage(String permission) {
        if(Manifest.permission.READ_PHONE_STATE.equals(permission))
            return "电话";
        else if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission))
            return "存储";
        else
            return "必须权限";
    }

    /**
     * Falls back to the default label if the package lookup fails.
     */
    private static String getAppName(Context context) {
        String label = "游戏名称";
         try {
             label = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.loadLabel(context.getPackageManager()).toString();
         } catch (PackageManager.NameNotFoundException e) {
             e.printStackTrace();
         }
        return label;
    }

    public static class MyGrantCallback implements CYJHGrantCallback {
        @Override
        public void onGranted(String permission) {

        }

        @Override
        public void onGrantNoSupport(String permission) {

        }

        @Override
        public void onGrantDeny(String permission) {

        }
    }

    public void checkPermission(final Activity activity , String needPermission, final String permissionName, Callback callback) {
        // Overwrites any earlier callback, so a second call on the same instance before a result
        // replaces the first listener.
        mCallback = callback;

        // Below API 23 the permission is reported as granted without any check.
        if(isVersion23() && checkRequestPermissionMethod()) {
            mCheckPermissions.add(needPermission);
            // For a permission that is already granted, the manager calls onGranted directly
            // inside checkPermissions. The result can therefore be posted before this method
            // returns.
            MyGrantCallback grant = new MyGrantCallback() {
                @Override
                public void onGranted(String permission) {
                    mCheckPermissions.remove(permission);
                    if(mCheckPermissions.size() == 0)
                        onUIThreadGranted();
                }
                @Override
                public void onGrantNoSupport(String permission) {
                    mCheckPermissions.remove(permission);
                    if(mCheckPermissions.size() == 0)
                        onUIThreadDeny();
                }
                @Override
                public void onGrantDeny(final String permission) {
                    // A denied permission stays in this list unless onSettingBack later finds it
                    // granted.
                    mDenyPermissions.add(permission);
                    final String appName = getAppName(activity);
                    CYJHDialogCommon dialog = new CYJHDialogCommon(activity, new CYJHSdkCallBackResultListener() {
                        @Override
                        public void onCallback(int code, Bundle data) {
                            // 2: "去设置", 1: "关闭"
                            if(code == 2) {
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                                    intent.setData(uri);
                                    activity.startActivity(intent);
                                    // Records the permission and keeps the activity, because
                                    // onSettingBack needs a Context for checkSelfPermission.
                                    mGoSettingPermissions.add(permission);
                                    mActContext = activity;
                                    if (mWaitResumeDelegate == null) {
                                        mWaitResumeDelegate = new ArrayList<CYJHGrantDelegate>();
                                    }
                                    mWaitResumeDelegate.add(CYJHGrantDelegate.this);

                                } catch (Exception e) {
                                    // If the settings page cannot be opened, the denial is final.
                                    e.printStackTrace();
                                    mCheckPermissions.remove(permission);
                                    if(mCheckPermissions.size() == 0)
                                        onUIThreadDeny();
                                }

                            } else if(code == 1) {
                                mCheckPermissions.remove(permission);
                                if(mCheckPermissions.size() == 0)
                                    onUIThreadDeny();
                            }
                        }
                    }, 2, "为保证游戏正常运行，请开启" + permissionName +"权限。\n设置路径：设置->应用->{" +
                            appName + "}->权限->" + permissionName, "关闭", "去设置", "", false, false, true);
                    dialog.show();

                }
            };
            CYJHGrantManager.getInstance().checkPermissions(activity, needPermission, grant);

        } else {
            onUIThreadGranted();
        }




    }

    /**
     * For example, one permission enabled in settings is removed from both lists, both are then
     * empty, and granted is reported. If it is still refused, it stays in mDenyPermissions and
     * denied is reported.
     */
    public void onSettingBack() {
        for(String per : mGoSettingPermissions) {
            int granted;
            try {
                granted = ActivityCompat.checkSelfPermission(mActContext, per);
            } catch(Exception e) {
                e.printStackTrace();
                // If the re-check throws, the permission counts as still refused.
                granted = PackageManager.PERMISSION_DENIED;
            }
            mCheckPermissions.remove(per);
            if(granted == PackageManager.PERMISSION_GRANTED) {
                mDenyPermissions.remove(per);
            }
        }
        mGoSettingPermissions.clear();
        // Finishes only when no permission is pending. Otherwise the state is kept for later
        // outcomes.
        if(mCheckPermissions.size() == 0) {
            if(mDenyPermissions.size() == 0) {
                onUIThreadGranted();
            } else {
                onUIThreadDeny();
            }
            mCheckPermissions.clear();
            mActContext = null;
        }
    }

    /**
     * The null check plus clearing makes any later grant or deny call on this instance a no-op.
     */
    private void onUIThreadGranted() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(mCallback != null) {
                    mCallback.onGranted();
                    mCallback = null;
                }
            }
        });
    }

    private void onUIThreadDeny() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(mCallback != null) {
                    mCallback.onGrantDeny();
                    mCallback = null;
                }
            }
        });
    }
}
