/*
 * Routes every method of the platform SDK interface to a delegate held in the static sdkapi, which
 * init creates through the subclass's getPlatform. init must run first: it records the context and
 * listener, builds the shared config bean from the properties file and the config callback, stores
 * the project, creates the delegate, then reports through initSuccess. Before init, initSuccess,
 * login, pay, switchAccount and exitGame report failure with status -1 where they take a status,
 * and the other methods do nothing. The config, singleton and delegate are static, so every
 * instance shares them.
 */
package com.calrezo.platformsdk.operation;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.calrezo.platformsdk.contact.finalUrl.CYPlatformSdkContactFinalString;
import com.calrezo.platformsdk.interfaces.CYPlatformSdkInterface;
import com.calrezo.platformsdk.interfaces.CYPlatformSdkPlatCommonListener;
import com.calrezo.platformsdk.interfaces.CYPlatformSdkPlatInitListener;
import com.calrezo.platformsdk.interfaces.CYPlatformSdkPlatLoginListener;
import com.calrezo.platformsdk.model.CYPlatformSdkConfigBean;
import com.calrezo.platformsdk.tool.CYPlatformSdkRToolClass;
import com.fenrinex.msdk.CYJHBaseCore;
import com.fenrinex.toolspublic.CYJHDomainManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public abstract class CYPlatformSdkBaseOperation implements
		CYPlatformSdkInterface {

	protected static byte[] lock = new byte[0];
	protected static CYPlatformSdkApi instance;
	/**
	 * Stays null until init reads the config file, so sendLog logs nothing before then.
	 */
	protected static CYPlatformSdkConfigBean initConfigBean;


	/**
	 * Public delegate set by init; each forwarding method null-checks it because it is null before
	 * init.
	 */
	public static CYPlatformSdkInterface sdkapi;


	private static boolean debug_zmsdk = false;

	protected Context context;
	private CYPlatformSdkPlatInitListener platformInitListener;


	/**
	 * Synchronized on this instance, so overlapping init calls on the singleton run one at a time.
	 * Missing entries become defaults: appKey becomes empty, and project and hb become "0"; a null
	 * paramsMap throws NullPointerException at the first get.
	 */
	public synchronized void init(Context context,
			Map<String, String> paramsMap,
		 CYPlatformSdkPlatInitListener listener) {

		String appKey = paramsMap.get("appKey");
		String project = paramsMap.get("project");   //项目名称
		String hb = paramsMap.get("hb");
		if (appKey == null) {
			appKey = "";
		}
		if (project == null) {
			project = "0";
		}
		if (hb == null) {
			hb = "0";
		}
		CYJHBaseCore.sendLog("project: "+project);
		this.context = context;
		platformInitListener = listener;
		// Creates initConfigBean, which the next line writes the project into and getPlatform then
		// receives.
		initConfig(appKey,hb);
		initConfigBean.setChenYouProject(project);
		// Replaces any earlier delegate, so a repeated init gives a fresh platform object.
		sdkapi = getPlatform(context,	initConfigBean);

		CYJHBaseCore.sendLog("处理sdk在安卓9.0上的适配问题");
		closeAndroidPDialog();

		
		// Reports through initSuccess, which calls the delegate when getPlatform returned one and
		// the listener's onFailture otherwise.
		initSuccess(context,platformInitListener);


	}


	/**
	 * Passes the delegate the listener saved by init, not the one given here; the argument is used
	 * only for the failure report.
	 */
	@Override
	public void initSuccess(Context context, CYPlatformSdkPlatInitListener listener) {
		if(sdkapi!=null){
			sdkapi.initSuccess(context,platformInitListener);
		}else{
			listener.onFailture("初始化失败");
		}
	}

	/**
	 * Example: calling login before init leaves sdkapi null, so the listener gets onFailture(-1,
	 * ...) and no platform login starts.
	 */
	@Override
	public void login(Context context,
		CYPlatformSdkPlatLoginListener listener) {
		// 登录需要在游戏初始化完成后进行
		if(sdkapi!=null){
			sdkapi.login(context, listener);
		}else {
			listener.onFailture(-1,"初始化失败");

		}
	}

	@Override
	public void showFloatView() {
		// 首先判断是否初始化成功
		// Silently does nothing before init.
		if(sdkapi==null)return;
		// 执行
		sdkapi.showFloatView();

	}

	@Override
	public void hideFloatView() {

		// 首先判断是否初始化成功
		if(sdkapi==null)return;
		// 执行
		sdkapi.hideFloatView();

	}

	@Override
	public void pay(Context context, HashMap<String, String> paramsMap,
			CYPlatformSdkPlatCommonListener listener) {

		if(sdkapi==null){
			listener.onCallBack(-1, "初始化未完成");
			return;
		}
		// 执行
		sdkapi.pay(context, paramsMap, listener);


	}

	@Override
	public void switchAccount(Context context,
			CYPlatformSdkPlatLoginListener listener) {
		// 首先判断是否初始化成功
		if(sdkapi==null){

			listener.onFailture(-1,"初始化失败");
		}else{
			// 执行
			sdkapi.switchAccount(context, listener);
		}


	}

	@Override
	public void exitGame(Context context,
			CYPlatformSdkPlatCommonListener listener) {
		// Reports failure when sdkapi is null; otherwise the platform handles the exit.
		if(sdkapi==null){
			listener.onCallBack(-1,"初始化失败");
		}else{
			sdkapi.exitGame(context, listener);
		}
	}

	/**
	 * Unlike exitGame, this gives no callback when sdkapi is null, so a listener passed before
	 * init is never called.
	 */
	@Override
	public void loginOut(Context context,
			CYPlatformSdkPlatCommonListener listener) {

		if(sdkapi!=null){
			sdkapi.loginOut(context, listener);
		}
	}

	/**
	 * Reads the properties file named by CONFIG_FILE into a new bean, then asks
	 * CYPlatformSdkConfigOperation for more values. On success the Bundle values overwrite the
	 * defaults; on failure only a log line is sent and the file and default values stay.
	 */
	private void initConfig( String appKey,String hb) {
		// 读取配置信息（包括初始化）
		Properties properties = CYPlatformSdkRToolClass.readPropertites(
				context, CYPlatformSdkContactFinalString.CONFIG_FILE);
		initConfigBean = CYPlatformSdkConfigBean.inflactBean(context,
				properties);
		new CYPlatformSdkConfigOperation(
				context, new CYPlatformSdkConfigOperation.ConfigResultCallBackListener() {

					@Override
					public void onSuccess(Bundle bundle) {
						// Bundle.getString returns null for an absent key, so a key missing from
						// the Bundle leaves the field null rather than at its default.
						initConfigBean.setChenYouSdkVersion(bundle.getString("ChenYouSdkVersion"));
						initConfigBean.setChenYouGameId(bundle.getString("ChenYouGameId"));
						initConfigBean.setChenYouChannel(bundle.getString("ChenYouYouChannel"));
						initConfigBean.setChenYouBigAd(bundle.getString("ChenYouBigAd"));
						initConfigBean.setDomainName(CYJHDomainManager.getInstance().apiDomain());
						// hb and appKey are taken from init parameters, not from the config bundle.
						initConfigBean.setChenYouHb(hb);
						initConfigBean.setChenyouAppKey(appKey);

					}

					@Override
					public void onFailture(String errorMsg) {
						// sendLog writes only when the bean's isOpenDebug is 1, so with debug off
						// this failure leaves no trace.
						sendLog("游戏配置参数不存在！请检查配置!");
					}
				});

	}


	/**
	 * Each lifecycle and activity callback below is forwarded unchanged when a delegate exists and
	 * dropped otherwise.
	 */
	@Override
	public void onStart() {
		if (sdkapi != null) {
			sdkapi.onStart();
		}

	}

	@Override
	public void onRestart() {
		if (sdkapi != null) {
			sdkapi.onRestart();
		}

	}

	@Override
	public void onResume() {
		if (sdkapi != null) {
			sdkapi.onResume();
		}

	}

	@Override
	public void onPause() {
		if (sdkapi != null) {
			sdkapi.onPause();
		}

	}

	@Override
	public void onStop() {
		if (sdkapi != null) {
			sdkapi.onStop();
		}

	}

	@Override
	public void onDestroy() {
		if (sdkapi != null) {
			sdkapi.onDestroy();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (sdkapi != null) {
			sdkapi.onActivityResult(requestCode, resultCode, data);
		}

	}

	@Override
	public void onNewIntent(Intent intent) {
		if (sdkapi != null) {
			sdkapi.onNewIntent(intent);
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (sdkapi != null) {
			sdkapi.onWindowFocusChanged(hasFocus);
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (sdkapi != null) {
			sdkapi.onConfigurationChanged(newConfig);
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		if (sdkapi != null) {
			sdkapi.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}

	}

	public abstract CYPlatformSdkInterface getPlatform(Context context,
			CYPlatformSdkConfigBean configBean);

	/**
	 * Example: with isOpenDebug=1 in the config file, sendLog("x") logs at verbose level under tag
	 * chenyou_platform_log; with 0, or before init, it logs nothing.
	 */
	public static void sendLog(String info) {
		if ((initConfigBean != null) && (initConfigBean.getIsOpenDebug() == 1)) {
			Log.v("chenyou_platform_log", info);
		}
	}

	@Override
	public void loginOutCallBack(Context context){
		if(sdkapi!=null){
			sdkapi.loginOutCallBack(context);
		}
	}
	@Override
	public void RePortGameInfoToServer(String event,HashMap<String,String> gameParamsMap){
		if(sdkapi!=null){
			sdkapi.RePortGameInfoToServer(event,gameParamsMap);
		}
	}
	@Override
	public void RePortInGameInfoToServer(String event,HashMap<String,String> gameParamsMap,int type){
		if(sdkapi!=null){
			sdkapi.RePortInGameInfoToServer(event,gameParamsMap,type);
		}
	}

	/**
	 * Does nothing below Android P; reflects into ActivityThread to mark the hidden API warning as
	 * already shown.
	 */
	private void closeAndroidPDialog(){
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
		try {
			Class aClass = Class.forName("android.app.ActivityThread");
			Method currentActivityThread = aClass.getDeclaredMethod("currentActivityThread");
			currentActivityThread.setAccessible(true);
			//获取主线程对象
			Object activityThread = currentActivityThread.invoke(null);
			// The inner catch lets a missing field pass with a message, while the outer catch
			// prints any other reflection failure; init continues either way.
			try {
				Field mHiddenApiWarningShown = aClass.getDeclaredField("mHiddenApiWarningShown");
				mHiddenApiWarningShown.setAccessible(true);//禁止反射警告弹窗
				mHiddenApiWarningShown.setBoolean(activityThread, true);
			}catch (NoSuchFieldException ignored) {
				// 属性不存在，不影响运行
				System.err.println("Field mHiddenApiWarningShown does not exist.");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
