/*
 * Base of the platform adapters. init reads a properties config into a shared config bean and may
 * overlay a splash view on the activity window for a set time. It then asks the subclass's
 * getPlatform for the real implementation and stores it in the static sdkapi. Every other
 * interface method forwards to sdkapi once it exists; before that, initSuccess, login and pay
 * report code -1 to the stored listener, while the rest do nothing. init must come first, since
 * sendLog, the splash and those error callbacks depend on state it sets.
 */
package com.fenrinex.msdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.fenrinex.dialog.CYJHSplashWelcomePage;
import com.fenrinex.listener.CYJHPlatFormCallBackListener;
import com.fenrinex.listener.CYJHSdkCallBackResultListener;
import com.fenrinex.listener.CYJHSdkInterface;
import com.fenrinex.listener.ConfigResultCallBackListener;
import com.fenrinex.model.CYJHConfig;
import com.fenrinex.model.CYJHConfigBean;
import com.fenrinex.model.CYJHPermissionModel;
import com.fenrinex.toolspublic.CYJHDomainManager;
import com.fenrinex.toolspublic.CYJHToolClass;

import java.util.HashMap;
import java.util.Properties;

/**
 * 所有适配器来源
 */


public abstract class CYJHBaseCore implements CYJHSdkInterface {
    /**
     * Singleton slot filled by the subclass's getInstance; lock is only the monitor guarding that
     * creation.
     */
    protected static CYJHPlatformCore instance;
    protected static byte[] lock = new byte[0];
    protected Context context;
    /**
     * Static, so the chosen implementation is shared by all instances; it stays null until init
     * has run getPlatform, and every null check below relies on that.
     */
    public static CYJHSdkInterface sdkapi;
    protected static CYJHConfigBean initConfigBean;
    public CYJHPlatFormCallBackListener platformInitListener;
    /**
     * Window root of the init activity and the splash view; both are set in init before
     * dismissInitView can run.
     */
    private ViewGroup mDecorView;
    private View mView;
    //闪屏
    private void dismissInitView(long delayMillis) {
        // Handler() binds to the calling thread's Looper, so init must run on a thread that has
        // one, normally the UI thread, and the removal is posted back to it after delayMillis.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != mDecorView) {
                    mDecorView.removeView(mView);
                }
            }
        }, delayMillis);

    }

    /**
     * Synchronized on this instance so concurrent inits cannot interleave their field writes;
     * context is cast to Activity, so any other Context throws ClassCastException.
     */
    public synchronized void init(Context context, String isTest, CYJHPlatFormCallBackListener platformInitListener) {
        this.context = context;
        this.platformInitListener = platformInitListener;
        // Runs before the splash and getPlatform so that sendLog has a bean to read and
        // getPlatform receives it.
        initConfig(isTest);
        mDecorView= (ViewGroup) ((Activity)this.context).getWindow().getDecorView();
        mView=new CYJHSplashWelcomePage((Activity)this.context);
        Properties properties = CYJHToolClass.readPropertites(this.context, "CalrezoJHPlatformConfigPro");

        // The splash shows only when the key is exactly "1"; a missing key defaults to "0",
        // meaning no splash.
        if("1".equals(properties.getProperty("isShowSplash", "0"))){
                mDecorView.addView(mView);
                mView.requestFocus();
                CYJHBaseCore.sendLog("有闪屏！");
               // Delay in milliseconds, default 3000; a non-numeric value makes parseInt throw
               // NumberFormatException, and init stops before any platform is created.
               int time= Integer.parseInt(properties.getProperty("time", "3000"));
               CYJHBaseCore.sendLog("闪屏时间："+time);
                dismissInitView(time);
        }else{
            CYJHBaseCore.sendLog("无闪屏！");
            dismissInitView(0);
        }
        initZSPlatformReqeust(platformInitListener);
    }

    private void initConfig(String isTest) {
        Properties properties = CYJHToolClass.readPropertites(context, "CalrezoJHPlatformConfigPro");
        // Builds the bean from the local properties first; the CYJHConfig callback below then
        // overwrites some fields on this same object.
        initConfigBean = CYJHConfigBean.inflactBean(context, properties);
        new CYJHConfig(context, new ConfigResultCallBackListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                initConfigBean.setChenYouSdkVersion(bundle.getString("ChenYouSdkVersion"));
                initConfigBean.setChenYouGameId(bundle.getString("ChenYouGameId"));
                initConfigBean.setChenYouChannel(bundle.getString("ChenYouYouChannel"));
                initConfigBean.setChenYouSMChannel(bundle.getString("ChenYouYouSMChannel"));
                initConfigBean.setChenYouBigAd(bundle.getString("ChenYouBigAd"));
                initConfigBean.setChenYouGameVersion(bundle.getString("ChenYouGameVersion"));
                initConfigBean.setUniqueid(bundle.getString("ChenYouUniqueid"));
                initConfigBean.setDomainName(CYJHDomainManager.getInstance().apiDomain());
            }

            @Override
            public void onFailture(String result) {
                sendLog("游戏配置参数不存在！请检查配置!");
            }
        });
    }

    private void initZSPlatformReqeust(CYJHPlatFormCallBackListener platformInitListener) {
        // CYJHPlatformCore's getPlatform always returns an object, falling back to CYJHCore, so
        // sdkapi is set here.
        sdkapi = getPlatform(context, initConfigBean, platformInitListener);
        initSuccess(platformInitListener);
    }

    @Override
    public void initSuccess(CYJHPlatFormCallBackListener platformInitListener) {
        // Delegation passes the caller's listener, while the not-ready branch uses the listener
        // stored by init.
        if (sdkapi != null)
            sdkapi.initSuccess(platformInitListener);
        else {
            Bundle bundle = new Bundle();
            bundle.putString("errorMessage", "初始化还未完成");
            this.platformInitListener.InitCallback(-1, bundle);
        }

    }

    @Override
    public void login(Context context) {
        if (sdkapi != null)
            sdkapi.login(context);
        else {
            Bundle bundle = new Bundle();
            bundle.putString("errorMessage", "初始化还未完成");
            platformInitListener.LoginCallback(-1, bundle);
        }

    }

    @Override
    public void pay(Context context, HashMap<String, String> params) {
        if (sdkapi != null)
            sdkapi.pay(context, params);
        else {
            Bundle bundle = new Bundle();
            bundle.putString("errorMessage", "初始化还未完成");
            platformInitListener.payCallback(-1, bundle);
        }

    }


    @Override
    public void RealName(Context context, HashMap<String, String> map, ConfigResultCallBackListener configResultCallBackListener) {
        // There is no fallback here: with sdkapi unset, the callback is never invoked.
        if (sdkapi != null)
            sdkapi.RealName(context, map, configResultCallBackListener);
    }

    /**
     * From here on, calls made before init are dropped silently, with no callback.
     */
    @Override
    public void changeAccount(Context context) {
        if (sdkapi != null)
            sdkapi.changeAccount(context);
    }

    @Override
    public void exitGame(HashMap<String, String> map, Context context) {
        if (sdkapi != null)
            sdkapi.exitGame(map, context);
    }

    @Override
    public void onStart() {
        if (sdkapi != null)
            sdkapi.onStart();
    }

    @Override
    public void loginOut(Context context) {
        if (sdkapi != null)
            sdkapi.loginOut(context);
    }

    @Override
    public void tgreleaseResource(Context context) {
        if (sdkapi != null)
            sdkapi.tgreleaseResource(context);
    }


    @Override
    public void onRestart() {
        if (sdkapi != null)
            sdkapi.onRestart();
    }

    @Override
    public void onResume() {
        if (sdkapi != null)
            sdkapi.onResume();
    }

    @Override
    public void onPause() {
        if (sdkapi != null)
            sdkapi.onPause();
    }

    @Override
    public void onStop() {
        if (sdkapi != null)
            sdkapi.onStop();
    }

    @Override
    public void onDestroy() {
        if (sdkapi != null)
            sdkapi.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sdkapi != null)
            sdkapi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (sdkapi != null)
            sdkapi.onNewIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (sdkapi != null)
            sdkapi.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (sdkapi != null)
            sdkapi.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (sdkapi != null)
            sdkapi.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Logs at verbose level only when a config bean exists and its debug flag is 1; messages sent
     * before initConfig are lost.
     */
    public static void sendLog(String s) {
        if (initConfigBean != null)
            if (initConfigBean.getIsOpenDebug() == 1)
                Log.v("chenyou_m_log", s);
    }

    /**
     * Subclasses choose the concrete implementation, built from the context, config bean and
     * listener passed in by init.
     */
    public abstract CYJHSdkInterface getPlatform(Context context, CYJHConfigBean initConfigBean, CYJHPlatFormCallBackListener platformInitListener);

    @Override
    public void RequestPermissions(CYJHPermissionModel permission, CYJHSdkCallBackResultListener callback) {
        if (sdkapi != null)
            sdkapi.RequestPermissions(permission, callback);
    }

    @Override
    public void sendInfoAboutGame(String where, HashMap<String, String> params) {
        if (sdkapi != null)
            sdkapi.sendInfoAboutGame(where, params);
    }

    @Override
    public void sendInfoInGame(String where, HashMap<String, String> params, int type) {
        if (sdkapi != null)
            sdkapi.sendInfoInGame(where, params, type);
    }
}
