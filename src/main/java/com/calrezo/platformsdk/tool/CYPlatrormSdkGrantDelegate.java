/*
 * Requests a batch of runtime permissions through CYPlatrormSdkGrantManager and reduces the
 * per-permission results to one granted-or-denied Callback, always delivered by posting to the
 * main looper. Each per-permission result removes that permission from mCheckPermissions, and once
 * that list is empty the outcome depends on whether mDenyPermissions is empty. A denial opens a
 * non-cancelable dialog that either closes or opens the app's settings page. Opening settings
 * parks this delegate in a static list, and the host must call the static onResume when it comes
 * back so that onSettingBack rechecks those permissions. Below Android 6.0, or when
 * ActivityCompat.requestPermissions cannot be found, it reports success at once.
 */
package com.calrezo.platformsdk.tool;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.calrezo.platformsdk.interfaces.GrantCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 有些权限需要跳转到授权管理页的，跳转到对应app授权管理页，
 * 用户自行处理后，返回本应用，自动进行后续逻辑处理
 */
public class CYPlatrormSdkGrantDelegate {
    /**
     * Permissions still awaiting a final result. The batch callback fires only after this list
     * becomes empty.
     */
    private ArrayList<String> mCheckPermissions = new ArrayList<String>();
    /**
     * Permissions the user refused. An entry leaves this list only if a settings recheck finds it
     * granted, and any entry left at the end makes the batch a denial.
     */
    private ArrayList<String> mDenyPermissions = new ArrayList<String>();
    private Callback mCallback = null;
    private Context mActContext = null;

    /**
     * Permissions for which the user chose to open settings. They are rechecked and cleared in
     * onSettingBack.
     */
    private ArrayList<String> mGoSettingPermissions = new ArrayList<String>();

    /**
     * Static, lazily created list of delegates waiting for the user to come back from settings. It
     * is emptied by onResume.
     */
    private static ArrayList<CYPlatrormSdkGrantDelegate> mWaitResumeDelegate;

    /**
     * Posting to the main looper runs the recheck on the thread the dialogs use. Each waiting
     * delegate gets onSettingBack once, and then the list is cleared, so a delegate must register
     * again to be rechecked.
     */
    public static void onResume() {
        Handler mainthread = new Handler(Looper.getMainLooper());
        mainthread.post(new Runnable() {
            @Override
            public void run() {
                if(mWaitResumeDelegate != null){
                    for(CYPlatrormSdkGrantDelegate delegate : mWaitResumeDelegate){
                        delegate.onSettingBack();
                    }
                    mWaitResumeDelegate.clear();
                }
            }
        });
    }

    public void checkPermission(final Activity activity, String permissions[], Callback callback){
        mCallback = callback;

        if(isVersion23() && checkRequestPermissionMethod()){
            //如果是6.0或6.0以上并能够请求权限的

            for(String permission : permissions){
                mCheckPermissions.add(permission);
            }

            // Overrides all three per-permission results of the no-op MyGrantCallback base.
            GrantCallback grantCallback = new MyGrantCallback() {

                @Override
                public void onGranted(String permission) {
                    // Example: with two permissions requested, the first grant leaves a size of 1,
                    // and only the second result triggers the batch callback.
                    mCheckPermissions.remove(permission);
                    if(mCheckPermissions.size() == 0){
                        if(mDenyPermissions.size() == 0){
                            onUIThreadGranted();
                        }else{
                            onUIThreadDeny();
                        }
                    }
                }

                @Override
                public void onGrantNoSupport(String permission) {
                    // A permission the manager cannot request counts as a denial for the whole
                    // batch, even when mDenyPermissions is empty.
                    mCheckPermissions.remove(permission);
                    if(mCheckPermissions.size() == 0){
                        onUIThreadDeny();
                    }
                }

                // The permission stays in mCheckPermissions while the dialog is open, so the batch
                // cannot finish until the user presses one of its buttons.
                @Override
                public void onGrantDeny( final String permission) {
                    //拒绝了权限申请
                    mDenyPermissions.add(permission);
                    String title = "获取"+getPermissionTitle(permission)+"权限";
                    String appName = getAppName(activity);
                    String message = getPermissionPromptingMessage(permission) + ",请开启" + getPermissionMessage(permission) + "权限。"
                            + "\n设置路径：设置->应用->{"+appName+"}->权限->"+getPermissionMessage(permission);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(title);
                    builder.setMessage(message);
                    // Closing leaves the permission in mDenyPermissions, so the batch ends as a
                    // denial once all other results are in.
                    builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mCheckPermissions.remove(permission);
                            if(mCheckPermissions.size() == 0){
                                onUIThreadDeny();
                            }
                        }
                    });
                    builder.setNegativeButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //go setting
                            try{
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                                intent.setData(uri);
                                activity.startActivity(intent);

                                // These are recorded only after startActivity returns. If the
                                // launch throws, the catch removes the permission so the batch can
                                // still finish as a denial.
                                mGoSettingPermissions.add(permission);
                                // Kept for checkSelfPermission in onSettingBack, and set back to
                                // null when the batch finishes.
                                mActContext = activity;
                                if(mWaitResumeDelegate == null){
                                    mWaitResumeDelegate = new ArrayList<CYPlatrormSdkGrantDelegate>();
                                }
                                mWaitResumeDelegate.add(CYPlatrormSdkGrantDelegate.this);
                            }catch(Exception exp){
                                exp.printStackTrace();
                                mCheckPermissions.remove(permission);
                                if(mCheckPermissions.size() == 0){
                                    onUIThreadDeny();
                                }
                            }

                        }
                    });
                    // Non-cancelable, so a back press cannot dismiss the dialog and leave the
                    // permission pending forever.
                    builder.setCancelable(false);
                    builder.show();
                }
            };

            // The manager can call grantCallback synchronously for permissions that are already
            // granted, so mCheckPermissions must be filled before this call.
            CYPlatrormSdkGrantManager.getInstance().checkPermissions(activity, permissions, grantCallback);
        }else{
            //不支持请求授权的， 当做授权成功
            onUIThreadGranted();
        }
    }

    /**
     * Every permission the user went to settings for leaves mCheckPermissions whatever the answer,
     * but only a granted one is dropped from mDenyPermissions. Example: if the user enabled
     * phone-state in settings and nothing else is pending, both lists end up empty and the result
     * is granted.
     */
    public void onSettingBack(){
        for(String permission : mGoSettingPermissions){
            // Starts as denied, so a check that throws counts as still denied.
            int ret = PackageManager.PERMISSION_DENIED;
            try{
                ret = ActivityCompat.checkSelfPermission(mActContext, permission);
            }catch(Exception exp){
                exp.printStackTrace();
            }

            mCheckPermissions.remove(permission);
            if(ret == PackageManager.PERMISSION_GRANTED){
                mDenyPermissions.remove(permission);
            }
        }

        mGoSettingPermissions.clear();

        // If dialogs for other permissions are still open, the batch waits for them.
        if(mCheckPermissions.size() == 0){
            if(mDenyPermissions.size() == 0){
                onUIThreadGranted();
            }else{
                onUIThreadDeny();
            }
            // Resets the state so the delegate can be reused for a new batch.
            mCheckPermissions.clear();
            mActContext = null;

        }
    }

    /**
     * mCallback is set to null after the first delivery, so only one outcome reaches the caller
     * even if several are posted.
     */
    private void onUIThreadGranted(){
        Handler mainthread = new Handler(Looper.getMainLooper());
        mainthread.post(new Runnable() {
            @Override
            public void run() {
                if(mCallback != null){
                    mCallback.onGranted();
                    mCallback = null;
                }
            }
        });
    }

    private void onUIThreadDeny(){
        Handler mainthread = new Handler(Looper.getMainLooper());
        mainthread.post(new Runnable() {
            @Override
            public void run() {

                if(mCallback != null){
                    mCallback.onGrantDeny();
                    mCallback = null;
                }
            }
        });
    }

    /**
     * Batch-level result: exactly one of these methods is called, on the main thread.
     */
    public interface Callback{
        public void onGranted();
        public void onGrantDeny();
    }

    /**
     * A no-op GrantCallback, so subclasses override only the results they need.
     */
    public static class MyGrantCallback implements GrantCallback{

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

    //---------------静态方法---------------

    private static boolean isVersion23(){
        boolean ret = false;
        // VERSION_CODES.M is API 23, Android 6.0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //6.0系统
            ret = true;
        }else{
            ret = false;
        }
        return ret;
    }

    /**
     * The phone-state and storage permissions get their own labels; any other permission gets a
     * shared fallback label.
     */
    private static String getPermissionTitle(String permission){
        String ret = "";
        if(Manifest.permission.READ_PHONE_STATE.equals(permission)){
            ret = "设备号";
        }else if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)){
            ret = "存储";
        }else{
            ret = "手机";
        }
        return ret;
    }

    private static String getPermissionPromptingMessage(String permission){
        String ret = "";
        if(Manifest.permission.READ_PHONE_STATE.equals(permission)){
            ret = "为保证游戏正常体验";
        }else if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)){
            ret = "为保证用户信息不遗忘丢失";
        }else{
            ret = "为保证游戏正常体验";
        }
        return ret;
    }

    private static String getPermissionMessage(String permission){
        String ret = "";
        if(Manifest.permission.READ_PHONE_STATE.equals(permission)){
            ret = "电话";
        }else if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)){
            ret = "存储";
        }else{
            ret = "手机";
        }
        return ret;
    }

    /**
     * Returns the app's label, or the default name when the package lookup throws
     * NameNotFoundException.
     */
    private static String getAppName(Context context){
        String appName = "游戏名";
        try
        {
            ApplicationInfo ai = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo;
            appName = ai.loadLabel(context.getPackageManager()).toString();
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appName;
    }

    /**
     * Uses reflection to detect whether ActivityCompat with requestPermissions(Activity, String[],
     * int) is on the classpath. Any exception, such as ClassNotFoundException or
     * NoSuchMethodException, yields false.
     */
    public static boolean checkRequestPermissionMethod(){
        boolean ret = false;
        try{
            Class requestPermissionsClass = Class.forName("androidx.core.app.ActivityCompat");
            if(requestPermissionsClass != null){
                Method method = requestPermissionsClass.getDeclaredMethod("requestPermissions", new Class[]{Activity.class, String[].class, int.class});
                if(method != null){
                    ret = true;
                }
            }
        }catch(Exception exp){
            exp.printStackTrace();
        }
        return ret;
    }

}
