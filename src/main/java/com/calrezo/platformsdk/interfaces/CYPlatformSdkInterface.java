package com.calrezo.platformsdk.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.HashMap;

/** 
* @Description:  渠道SDK 必须集成接口  所有渠道sdk 必须实现这些方法才允许集成
* 
*/
public interface CYPlatformSdkInterface {

	/**
	 * 初始化成功
	 * @param context
	 * @param listener
	 */
	void initSuccess(Context context, CYPlatformSdkPlatInitListener listener);
	/**
	 * 登陆
	 * @param context
	 * @param listener
	 */
	void login(Context context, CYPlatformSdkPlatLoginListener listener);

	/**
	 * 支付
	 * @param context
	 * @param paramsMap
	 * @param listener
	 */
	void pay(Context context, HashMap<String, String> paramsMap,
			CYPlatformSdkPlatCommonListener listener);

	/**
	 * 显示 （渠道平台光环）
	 */
	void showFloatView();

	/**
	 * 隐藏掉 （渠道平台光环）
	 */
	void hideFloatView();

	/**
	 * 切换账号
	 * @param context
	 * @param listener
	 */
	void switchAccount(Context context, CYPlatformSdkPlatLoginListener listener);

	/**
	 * 通知渠道用户退出
	 * @param context
	 * @param listener
	 */
	void loginOut(Context context, CYPlatformSdkPlatCommonListener listener);
	/**
	 * 通知渠道退出游戏
	 * @param context
	 * @param listener
	 */
	void exitGame(Context context, CYPlatformSdkPlatCommonListener listener);
	
	/**
	 * Called to notify the channel layer that the user has logged out.
	 */
	void loginOutCallBack(Context context);
	
	/**
	 * Forwards a named event and its parameters for reporting.
	 */
	void RePortGameInfoToServer(String event,
			HashMap<String,String> gameParamsMap);
	
	/**
	 * Same as RePortGameInfoToServer, with an extra int type passed through unchanged.
	 */
	void RePortInGameInfoToServer(String event,
			HashMap<String,String> gameParamsMap,int type);
	/**
	 * 生命周期回调
	 */
	void onStart();

	/**
	 * The lifecycle methods below are forwarded by the host activity and may arrive before any
	 * platform exists.
	 */
	void onRestart();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	/**
	 * Forwarded from the activity's onActivityResult with the same arguments.
	 */
	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onNewIntent(Intent intent);

	void onWindowFocusChanged(boolean hasFocus);

	void onConfigurationChanged(Configuration newConfig);

	/**
	 * Arrays arrive as the activity received them; permissions and grantResults line up by index.
	 */
	void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults);

}
