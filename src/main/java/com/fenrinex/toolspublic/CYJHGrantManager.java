/*
 * A singleton that checks one permission per call and reports the outcome through
 * CYJHGrantCallback. Below API 23 it only reads the current grant state. From API 23, a granted
 * permission is reported at once. Otherwise it stores the callback under a new request code and
 * starts CYJHGrantActivity with the permission list and that code as extras.
 * onRequestPermissionsResult must later receive the code and the system results; it reports each
 * permission and then drops the stored callback. isSupportRequestPermission returns true, so the
 * no-support branches are never taken.
 */
package com.fenrinex.toolspublic;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;

import com.fenrinex.listener.CYJHGrantCallback;
import com.fenrinex.ui.view.CYJHGrantActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class CYJHGrantManager {

    private static final String tag = "GrantManager";
    private static CYJHGrantManager mInstance;

    /**
     * Intent extra keys that carry the permission list and request code to CYJHGrantActivity.
     */
    public static final String REQUEST_PREMISSIONS = "requestPermission";
    public static final String REQUEST_CODE = "requestCode";

    /**
     * Starts at -1, so the first generated code is 0.
     */
    private int mRequestCode = -1;
    private Set<String> mSupportPermissions = null;
    /**
     * Callbacks waiting for a request result, keyed by request code.
     */
    private SparseArray<CYJHGrantCallback> mCallbacks = new SparseArray<CYJHGrantCallback>();

    public static CYJHGrantManager getInstance() {
        if (mInstance == null) {
            synchronized (CYJHGrantManager.class) {
                mInstance = new CYJHGrantManager();
            }
        }
        return mInstance;
    }

    private synchronized void initializePermissionsMap() {
        if (mSupportPermissions == null) {
            mSupportPermissions = new HashSet<String>(1);
        }

        // Collects the value of each public field of Manifest.permission. The receiver passed to
        // get is ignored for static fields.
        for (Field field : Manifest.permission.class.getFields()) {
            String name = null;
            try {
                name = (String) field.get("");
            } catch (IllegalAccessException e) {
                Log.e(tag, "Could not access field", e);
            }
            mSupportPermissions.add(name);
        }
    }


    public void checkPermissions(Activity activity, String permission,
                                 CYJHGrantCallback callback) {
        System.out.println("->CYJHGrantManager-checkPermissions");
        if (activity == null || permission == null || callback == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//6.0以前系统自动授权 , 不用动态申请权限
            checkPermissionsBefore23(activity, permission, callback);
        } else {  //6.0或以上动态申请权限
            checkPermissions23(activity, permission, callback);
        }
    }

    private void checkPermissionsBefore23(Activity activity, String permission,
                                          CYJHGrantCallback callback) {
        System.out.println("->CYJHGrantManager-checkPermissionsBefore23");
        if (!isSupportRequestPermission(permission)) {
            callback.onGrantNoSupport(permission);// 如果不支持这个权限, 返回
        } else {
            boolean granted;
            try {
                // On these versions the check reflects grants made at install time, with nothing
                // requested at runtime.
                granted = ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            } catch (RuntimeException e) {
                e.printStackTrace();
                Log.e("SM", "RuntimeException");
                granted = true; //假定权限是允许的
            }

            if (granted) {

                callback.onGranted(permission);// 如果有这个权限,返回已经有权限
            } else {
                callback.onGrantDeny(permission);// 如果拒绝，返回已经拒绝

            }
        }
    }

    private void checkPermissions23(Activity activity, String permission,
                                    CYJHGrantCallback callback) {
        System.out.println("->CYJHGrantManager-checkPermissions23");
        ArrayList<String> requestPermissions = new ArrayList<String>();

        // 检查出错时按未授权处理
        int granted = PackageManager.PERMISSION_DENIED;

        if (!isSupportRequestPermission(permission)) {
            callback.onGrantNoSupport(permission);// 如果不支持这个权限
        } else {
            try {
                granted = ActivityCompat.checkSelfPermission(activity, permission);
                System.out.println("checkSelfPermission:  " + granted);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the check threw, granted stays DENIED, so the permission gets requested.
            if (granted == PackageManager.PERMISSION_GRANTED) {
                callback.onGranted(permission);// 如果有这个权限,返回已经有权限
            } else {
                requestPermissions.add(permission);

            }
        }



        // Holds at most one entry, since each call checks a single permission.
        if (requestPermissions.size() > 0) {
            int requestCode = generateRequestCode();
            mCallbacks.put(requestCode, callback);
            Intent intent = new Intent();
            intent.setClass(activity, CYJHGrantActivity.class);
            intent.putStringArrayListExtra(REQUEST_PREMISSIONS, requestPermissions);
            intent.putExtra(REQUEST_CODE, requestCode);
            activity.startActivity(intent);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                           int[] results) {

        // Unknown or already handled codes find no callback and are ignored.
        CYJHGrantCallback callback = mCallbacks.get(requestCode);
        if (null != callback) {
            // 请求被中断时结果为空，按拒绝处理
            if (permissions.length == 0) {
                // Reads the list back from the activity's own intent, so activity must be the one
                // started with the REQUEST_PREMISSIONS extra.
                for (String permission : activity.getIntent().getStringArrayListExtra(REQUEST_PREMISSIONS)) {
                    callback.onGrantDeny(permission);
                }
            }

            for (int index = 0; index < permissions.length; index++) {
                String permission = permissions[index];
                // results is parallel to permissions by index.
                if (results[index] == PackageManager.PERMISSION_GRANTED) {
                    callback.onGranted(permission);
                } else {
                    callback.onGrantDeny(permission);
                }
            }
            // Once removed, a repeated result for the same code is ignored.
            mCallbacks.remove(requestCode);
        }
    }

    private int generateRequestCode() {
        ++mRequestCode;
        // Codes run 0, 1, …, 300 and then wrap back to 0, giving 301 distinct values.
        if (mRequestCode > 300) {
            mRequestCode = 0;
        }
        return mRequestCode;
    }

    private boolean isSupportRequestPermission(String permission) {
        return true;
    }
}
