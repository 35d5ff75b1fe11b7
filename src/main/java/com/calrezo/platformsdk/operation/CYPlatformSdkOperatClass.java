/*
 * Implements the platform interface for the game: init defers to a permission check, login and
 * account switch open a web login dialog seeded with the saved accounts, pay opens a full-screen
 * web page, and the float icon opens the user-center page. The constructor's Context, and each
 * Context passed to init and login, is cast to Activity, so each must be one. floatView is the
 * only mutable state, and it is read and written only inside runOnUiThread runnables. The
 * lifecycle and reporting callbacks only log, except onResume, which also notifies the grant
 * delegate. webDialog builds both web dialogs.
 */
package com.calrezo.platformsdk.operation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.calrezo.platformsdk.contact.finalUrl.CYPlatformSdkContactFinalString;
import com.calrezo.platformsdk.interfaces.CYPlatformSdkInterface;
import com.calrezo.platformsdk.interfaces.CYPlatformSdkPlatCommonListener;
import com.calrezo.platformsdk.interfaces.CYPlatformSdkPlatInitListener;
import com.calrezo.platformsdk.interfaces.CYPlatformSdkPlatLoginListener;
import com.calrezo.platformsdk.model.CYPlatformSdkConfigBean;
import com.calrezo.platformsdk.tool.CYPlatformSdkRToolClass;
import com.calrezo.platformsdk.tool.CYPlatformSdkSPTools;
import com.calrezo.platformsdk.tool.CYPlatrormSdkGrantDelegate;
import com.calrezo.platformsdk.tool.CYPlatrormSdkInitManager;
import com.calrezo.platformsdk.ui.view.CYPlatformSdkLoginWebView;

import java.util.HashMap;

/**
 * 平台实现：h5 登录、h5 支付、悬浮图标（用户中心）
 */
public class CYPlatformSdkOperatClass implements CYPlatformSdkInterface {

	/**
	 * Kept for the life of this object; showFloatView and hideFloatView cast it to Activity, while
	 * the other methods use the Context argument they receive.
	 */
	private Context context;
	/**
	 * Passed unchanged to each login web view.
	 */
	private CYPlatformSdkConfigBean configBean;
	// 悬浮图标，未显示时为 null
	private View floatView;

	public CYPlatformSdkOperatClass(Context context, CYPlatformSdkConfigBean configBean) {
		this.context = context;
		this.configBean = configBean;
	}

	@Override
	public void initSuccess(Context context, final CYPlatformSdkPlatInitListener listener) {
		// Maps the check's status to the init listener: 0 means success with an empty Bundle, and
		// any other status passes msg to onFailture.
		CYPlatrormSdkInitManager.getInstance().checkPermission((Activity) context, new CYPlatformSdkPlatCommonListener() {
			@Override
			public void onCallBack(int status, String msg) {
				if (status == 0) {
					listener.onSuccess(new Bundle());
				} else {
					listener.onFailture(msg);
				}
			}
		});
	}

	@Override
	public void login(Context context, CYPlatformSdkPlatLoginListener listener) {
		// false marks a first login; switchAccount passes true.
		showLogin(context, listener, false);
	}

	@Override
	public void switchAccount(Context context, CYPlatformSdkPlatLoginListener listener) {
		showLogin(context, listener, true);
	}

	/**
	 * The saved account list is read inside the runnable, so it reflects storage at the moment the
	 * dialog is built on the UI thread.
	 */
	private void showLogin(final Context context, final CYPlatformSdkPlatLoginListener listener, final boolean isLoginOut) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new CYPlatformSdkLoginWebView(context, listener, configBean, CYPlatformSdkSPTools.getUserList(context), isLoginOut).show();
			}
		});
	}

	/**
	 * 调用方已在 UI 线程；关闭支付页回调 1（支付中），由游戏侧查询订单状态
	 */
	@Override
	public void pay(Context context, HashMap<String, String> paramsMap,
			final CYPlatformSdkPlatCommonListener listener) {
		// payUrl is the only key read from paramsMap; a missing or empty value reports -1 before
		// any dialog is created.
		String payUrl = paramsMap.get("payUrl");
		if (TextUtils.isEmpty(payUrl)) {
			listener.onCallBack(-1, "支付地址为空");
			return;
		}
		Dialog payDialog = webDialog(context, "zx_platform_alipay_h5_webview", "zspaywebView", payUrl);
		// Dismissal by the close button, the back key or any other path reports the same status,
		// so this method only ever reports -1 or 1.
		payDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				listener.onCallBack(1, "支付中");
			}
		});
		payDialog.show();
	}

	@Override
	public void showFloatView() {
		final Activity activity = (Activity) context;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Keeps a second call from inflating another icon while one is attached.
				if (floatView != null) {
					return;
				}
				// Inflated with no parent, then added to the decor view with top-left gravity, so
				// it floats over the activity content.
				floatView = LayoutInflater.from(activity).inflate(CYPlatformSdkRToolClass.getIdByName("zx_platform_widget_float_view", "layout", activity.getPackageName(), activity), null);
				floatView.findViewById(CYPlatformSdkRToolClass.getIdByName("float_view_icon_imageView", "id", activity.getPackageName(), activity)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Each click builds a new dialog and reads userCenterUrl at click time, so
						// the latest stored address is loaded.
						webDialog(activity, "zx_platform_float_usercenter_view", "user_center_webview", CYPlatformSdkContactFinalString.userCenterUrl).show();
					}
				});
				((ViewGroup) activity.getWindow().getDecorView()).addView(floatView, new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
			}
		});
	}

	@Override
	public void hideFloatView() {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Does nothing when no icon is attached; clearing the field lets showFloatView add
				// the icon again.
				if (floatView != null) {
					((ViewGroup) floatView.getParent()).removeView(floatView);
					floatView = null;
				}
			}
		});
	}

	@Override
	public void loginOut(Context context, CYPlatformSdkPlatCommonListener listener) {
		// Clears the shared user and queues the hide, then reports 0 at once, so the icon may
		// still be removed after the callback has run.
		CYPlatformSdkContactFinalString.user = null;
		hideFloatView();
		listener.onCallBack(0, "注销成功");
	}

	@Override
	public void exitGame(Context context, CYPlatformSdkPlatCommonListener listener) {
		// Only logs; the listener is never called.
		CYPlatformSdkBaseOperation.sendLog("platform exitGame");
	}

	@Override
	public void loginOutCallBack(Context context) {
		CYPlatformSdkBaseOperation.sendLog("platform loginOutCallBack");
	}

	@Override
	public void RePortGameInfoToServer(String event, HashMap<String, String> gameParamsMap) {
		CYPlatformSdkBaseOperation.sendLog("platform RePortGameInfoToServer: " + event);
	}

	@Override
	public void RePortInGameInfoToServer(String event, HashMap<String, String> gameParamsMap, int type) {
		CYPlatformSdkBaseOperation.sendLog("platform RePortInGameInfoToServer: " + event + " " + type);
	}

	@Override
	public void onStart() {
		CYPlatformSdkBaseOperation.sendLog("platform onStart");
	}

	@Override
	public void onRestart() {
		CYPlatformSdkBaseOperation.sendLog("platform onRestart");
	}

	@Override
	public void onResume() {
		CYPlatformSdkBaseOperation.sendLog("platform onResume");
		// The one lifecycle hook that does work beyond logging.
		CYPlatrormSdkGrantDelegate.onResume();
	}

	@Override
	public void onPause() {
		CYPlatformSdkBaseOperation.sendLog("platform onPause");
	}

	@Override
	public void onStop() {
		CYPlatformSdkBaseOperation.sendLog("platform onStop");
	}

	@Override
	public void onDestroy() {
		CYPlatformSdkBaseOperation.sendLog("platform onDestroy");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		CYPlatformSdkBaseOperation.sendLog("platform onActivityResult");
	}

	@Override
	public void onNewIntent(Intent intent) {
		CYPlatformSdkBaseOperation.sendLog("platform onNewIntent");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		CYPlatformSdkBaseOperation.sendLog("platform onWindowFocusChanged");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		CYPlatformSdkBaseOperation.sendLog("platform onConfigurationChanged");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		CYPlatformSdkBaseOperation.sendLog("platform onRequestPermissionsResult");
	}

	/**
	 * 全屏 web 对话框（支付页、用户中心）：布局里的 WebView 加载 url，img_close 关闭
	 */
	private Dialog webDialog(Context context, String layout, String webViewId, String url) {
		String pkg = context.getPackageName();
		// Style, layout and view ids are passed as name strings with the app package, so those
		// resources must exist in the host app under these names.
		final Dialog dialog = new Dialog(context, CYPlatformSdkRToolClass.getIdByName("zxplatform_sdk_account_dialog", "style", pkg, context));
		dialog.setContentView(CYPlatformSdkRToolClass.getIdByName(layout, "layout", pkg, context));
		// Set after setContentView so the window fills the screen instead of wrapping its content.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		WebView webView = dialog.findViewById(CYPlatformSdkRToolClass.getIdByName(webViewId, "id", pkg, context));
		// JavaScript and DOM storage are enabled for both the payment and the user-center pages.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView rather than handing it
		// to a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
		dialog.findViewById(CYPlatformSdkRToolClass.getIdByName("img_close", "id", pkg, context)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		// Returned without being shown, so pay can attach its dismiss listener before calling
		// show.
		return dialog;
	}
}
