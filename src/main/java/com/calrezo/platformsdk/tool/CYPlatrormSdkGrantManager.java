/*
 * A singleton that checks a batch of runtime permissions and reports each one separately to a
 * GrantCallback. On Android 6.0 and above, permissions that are already granted are reported at
 * once. The rest go in one Intent, with a generated request code, to CYPlatrormSdkGrantActivity,
 * and the callback is stored under that code. onRequestPermissionsResult later finds the callback
 * by its code, dispatches the per-permission results and drops it. Below 6.0, permissions are
 * reported without asking the user.
 */
package com.calrezo.platformsdk.tool;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;

import com.calrezo.platformsdk.interfaces.GrantCallback;
import com.calrezo.platformsdk.ui.view.CYPlatrormSdkGrantActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 *
 * info:6.0动态权限申请
 */
public class CYPlatrormSdkGrantManager {
    /**
     * Intent extra keys for the grant activity. onRequestPermissionsResult reads
     * REQUEST_PREMISSIONS back from that activity's intent.
     */
    public static final String REQUEST_PREMISSIONS = "requestPermission";
    public static final String REQUEST_CODE = "requestCode";
    private static final String tag = "GrantManager";

    /**
     * The last code handed out. It starts at -1, so the first generated code is 0.
     */
    private int mRequestCode = -1;
    private Set<String> mSupportPermissions = null;
    /**
     * Pending callbacks keyed by request code. An entry is removed once its result is delivered.
     */
    private SparseArray<GrantCallback> mCallbacks = new SparseArray<GrantCallback>();

    private static CYPlatrormSdkGrantManager mInstance;
    public static CYPlatrormSdkGrantManager getInstance(){
        if(mInstance == null){
            synchronized (CYPlatrormSdkGrantManager.class) {
                mInstance = new CYPlatrormSdkGrantManager();
            }
        }
        return mInstance;
    }

    private synchronized void initializePermissionsMap() {
        if(mSupportPermissions == null)
            mSupportPermissions = new HashSet<String>(1);

        Field[] fields =  Manifest.permission.class.getFields();
        for (Field field : fields) {
            String name = null;
            try {
                name = (String) field.get("");
            } catch (IllegalAccessException e) {
                Log.e(tag, "Could not access field", e);
            }
            mSupportPermissions.add(name);
        }
    }

    /***
     * @param activity
     * @param permissions
     * @param callback（如果遇到不支持的权限，直接回调 onGrantNoSupport）
     */
    public void checkPermissions(Activity activity, final String[] permissions, final GrantCallback callback){
        // Null input returns silently without any callback, so a caller waiting for results gets
        // none.
        if(activity == null || permissions == null || callback == null){
            return;
        }

        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            checkPermissionsBefore23(activity, permissions, callback);
        } else {
            checkPermissions23(activity, permissions, callback);
        }
    }

    /***
     * 6.0以下的api按老的方式检查
     * @param activity
     * @param permissions
     * @param callback
     */
    private void checkPermissionsBefore23(Activity activity, final String[] permissions, final GrantCallback callback){
        for (String permission : permissions) {
            if (!isSupportRequestPermission(permission)) {
                callback.onGrantNoSupport(permission);
            }else{
                //6.0以下可以认为申请的权限都能授权通过
                callback.onGranted(permission);
            }
        }
    }

    /***
     * 6.0及以上，未授予的权限跳转到授权页申请
     * @param activity
     * @param grantPermissions
     * @param callback
     */
    private void checkPermissions23(Activity activity, final String[] grantPermissions, final GrantCallback callback){
        // Permissions not yet granted are collected here so that they are all requested in one
        // activity launch.
        ArrayList<String> requestPSs = new ArrayList<String>();
        for (String permission : grantPermissions) {
            if (!isSupportRequestPermission(permission)) {
                callback.onGrantNoSupport(permission);
            }else{
                // Defaults to denied, so a check that throws sends the permission to the request.
                int hasPermission = PackageManager.PERMISSION_DENIED;
                try{
                    hasPermission = ActivityCompat.checkSelfPermission(activity, permission);
                    System.out.println("checkSelfPermission:  " + hasPermission);
                }catch(Exception exp){
                    exp.printStackTrace();
                }

                // 已授予
                if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                    callback.onGranted(permission);
                } else {
                    // 未授予
                    requestPSs.add(permission);
                }
            }
        }

        // If every permission is already granted, no activity starts and the callback has already
        // received every result.
        if(requestPSs.size() > 0){
            //去申请权限
            int requestCode = generateRequestCode();
            // The callback is stored before the activity starts so that the result can find it.
            mCallbacks.put(requestCode, callback);

            Intent intent = new Intent();
            intent.setClass(activity, CYPlatrormSdkGrantActivity.class);
            intent.putStringArrayListExtra(REQUEST_PREMISSIONS, requestPSs);
            intent.putExtra(REQUEST_CODE, requestCode);
            activity.startActivity(intent);
        }
    }

    /**
     * Unknown or already-handled request codes are ignored. Otherwise grantResults[i] is the
     * result for permissions[i].
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults){
        GrantCallback callback = mCallbacks.get(requestCode);
        if(callback != null){
            // 请求被中断时结果为空，按拒绝处理
            if(permissions.length == 0){
                // An empty result set means every permission in the activity's REQUEST_PREMISSIONS
                // extra is reported as denied. The activity passed in must therefore be the one
                // launched by checkPermissions23.
                for(String permission : activity.getIntent().getStringArrayListExtra(REQUEST_PREMISSIONS)){
                    callback.onGrantDeny(permission);
                }
            }
            for(int i = 0; i < permissions.length; i++){
                String permission = permissions[i];
                if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
                    callback.onGranted(permission);
                }else{
                    callback.onGrantDeny(permission);
                }
            }
            // Removing the callback means a repeated result for this code is ignored.
            mCallbacks.remove(requestCode);
        }
    }


    /**
     * Codes cycle from 0 to 300. From 300, the increment gives 301, which wraps to 0. A callback
     * still pending under a code is replaced when that code comes round again.
     */
    private int generateRequestCode(){
        mRequestCode++;
        if(mRequestCode > 300)
            mRequestCode = 0;
        return mRequestCode;
    }

    private boolean isSupportRequestPermission(String type){
        return true;
    }

}
