/*
 * A lazily created singleton whose checkPermission requests READ_PHONE_STATE through a new
 * CYPlatrormSdkGrantDelegate and maps the outcome to listener codes: 0 on grant, and on denial a
 * toast, a call to exit the game process, then -1.
 */
package com.calrezo.platformsdk.tool;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.calrezo.platformsdk.interfaces.CYPlatformSdkPlatCommonListener;

public class CYPlatrormSdkInitManager {
    private static final String TAG = "LoginManager";
    private static CYPlatrormSdkInitManager instance;

    private long mLastLoginTime = 0;
    private long mLastClickBackTime = 0;

    //----------------UI控件----------------
    public static final int AUTO_DISMISS_WELCOME_TIME = 3000;
    private Dialog mDialog = null;
    private Context mContext = null;
    private FrameLayout mLayoutAll = null;
    private ViewGroup mLayoutBackGround = null;
    private FrameLayout mLayoutPop = null;
    private FrameLayout mLayoutDialog = null;

    private boolean mHasCancelLogin = false;

    private Context mApplicationContext;

    private CYPlatrormSdkInitManager() {

    }

    /**
     * Double-checked creation, so concurrent first calls share a single instance.
     */
    public static CYPlatrormSdkInitManager getInstance() {
        if (instance == null) {
            synchronized (CYPlatrormSdkInitManager.class) {
                if (instance == null) {
                    instance = new CYPlatrormSdkInitManager();
                }
            }
        }
        return instance;
    }

    public static final int ACTION_LOGIN_NAME = 1;
    public static final int ACTION_LOGIN_AUTO = 3;
    public final static int ACTION_REG_NAME = 4;

    /**
     * Each call uses a fresh delegate, so its per-batch lists start empty. On denial the toast and
     * exitGameProcess run before the listener receives -1.
     */
    public void checkPermission(final Activity activity, final CYPlatformSdkPlatCommonListener listener){
        CYPlatrormSdkGrantDelegate delegate = new CYPlatrormSdkGrantDelegate();
        delegate.checkPermission(activity,
                new String[]{Manifest.permission.READ_PHONE_STATE},
                new CYPlatrormSdkGrantDelegate.Callback() {
                    @Override
                    public void onGranted() {
                        //有权限，正常初始化
                        listener.onCallBack(0,"获取权限成功");
                    }

                    @Override
                    public void onGrantDeny() {
                        //没有权限
                        Toast.makeText(activity, "初始化失败，为确保游戏功能正常，请您开启游戏应用设置里的\"电话\"权限", Toast.LENGTH_LONG).show();
                        //退出游戏
                        CYPlatformSdkRToolClass.exitGameProcess(activity);
                        if (listener != null){
                            listener.onCallBack(-1,"初始化失败，请开启游戏应用的\"电话\"权限！");
                        }
                    }
                });
    }

}
