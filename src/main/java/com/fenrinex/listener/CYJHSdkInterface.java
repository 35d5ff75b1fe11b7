/*
 * Methods the game calls on the SDK, many taking a Context and a String-to-String map of
 * parameters, with results returned through listener objects passed in: a platform callback
 * listener at initSuccess, a config result listener for RealName, and a code-and-Bundle callback
 * for RequestPermissions. The on* methods take the same arguments as the Android Activity
 * callbacks of the same names, so a host activity can pass each of its own callbacks straight
 * through.
 */
package com.fenrinex.listener;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.fenrinex.model.CYJHPermissionModel;

import java.util.HashMap;

/**
 * 游戏调用的SDK接口
 */
public interface CYJHSdkInterface {
    void initSuccess(CYJHPlatFormCallBackListener listener);

    void login(Context context);

    void pay(Context context, HashMap<String, String> params);

    void RealName(Context context, HashMap<String, String> map, ConfigResultCallBackListener listener);

    void changeAccount(Context context);

    void exitGame(HashMap<String, String> map, Context context);

    void loginOut(Context context);

    void tgreleaseResource(Context context);

    void RequestPermissions(CYJHPermissionModel permission, CYJHSdkCallBackResultListener callback);

    void sendInfoAboutGame(String where, HashMap<String, String> params);

    void sendInfoInGame(String where, HashMap<String, String> params, int type);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onWindowFocusChanged(boolean hasFocus);

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
