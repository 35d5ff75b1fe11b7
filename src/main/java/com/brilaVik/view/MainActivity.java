/*
 * Hosts the game's main screen and binds the CYJHPlatformCore singleton to it. onCreate inflates a
 * layout looked up by name and registers one listener with init. That listener's callbacks log
 * each result and may end the process. onCreate then posts an image cross-fade for 1.5 s later and
 * the SDK login for 2 s later. Every lifecycle, result, intent, focus and configuration callback
 * is passed to the same singleton after its super call. The isExit value copied from a successful
 * init decides what the back key does.
 */
package com.brilaVik.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.fenrinex.listener.CYJHPlatFormCallBackListener;
import com.fenrinex.msdk.CYJHPlatformCore;
import com.fenrinex.toolspublic.CYJHToolClass;

import java.util.HashMap;

public class MainActivity extends Activity {
	private ImageView imageView;
	View main;
	/**
	 * Stays false until InitCallback reports code 0 and copies the bundle's "isExit" value.
	 * onKeyDown reads it to choose between the SDK exit flow and an immediate process exit.
	 */
	private boolean isExit = false;
	/**
	 * Set to true only in the success branch of InitCallback.
	 */
	private boolean isInit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resource ids in this class are resolved at runtime by name, type and package through
		// getIdByName rather than through generated R constants.
		main = LayoutInflater.from(this).inflate(
				CYJHToolClass.getIdByName("zx_sdk_main_layout", "layout",
						this.getPackageName(), this), null);
		setContentView(main);

		// imageView must be bound here because the delayed fade posted below animates it.
		imageView = findViewById(CYJHToolClass.getIdByName(
				"zx_image_health", "id", this.getPackageName(), this));

		// 初始化
		CYJHPlatformCore.getInstance().init(MainActivity.this, "", new CYJHPlatFormCallBackListener() {
            // In every callback of this listener, code 0 means success and any other code means
            // failure.
            @Override
            public void InitCallback(int code, Bundle bundle) {
                if(code == 0){
                    // On success bundle is read without a null check, so the SDK must supply a
                    // Bundle here.
                    isExit = bundle.getBoolean("isExit");
                    System.out.println("初始化成功 " +isExit);
                    isInit = true;
                }else{
                    System.out.println("初始化失败");
                    // A failed init ends the game process instead of retrying.
                    CYJHToolClass.exitGameProcess(MainActivity.this);
                }
            }

            @Override
            public void LoginCallback(int code, Bundle bundle) {
                System.out.println("init->LoginCallback");
                if(code == 0){
                    // The success branch reads four string keys and the failure branch reads
                    // errorMessage, so both branches need a non-null bundle.
                    System.out.println("登陆成功: uid:  "+bundle.getString("ChenYouPlatformUid"));
                    System.out.println("登陆成功: session:  "+bundle.getString("ChenYouPlatformSession"));
                    System.out.println("登陆成功: channal:  "+bundle.getString("ChenYouYouChannel"));
                    System.out.println("登陆成功:  ext:  "+bundle.getString("ChenYouPlatformExt"));
                }else{
                    System.out.println("登陆失败：  "+bundle.getString("errorMessage"));
                }
            }

            @Override
            public void ChangeAccountCallback(int code, Bundle bundle) {
                System.out.println("init->ChangeAccountCallback");
                if(code == 0){
                    System.out.println("切换账号成功: uid:  "+bundle.getString("ChenYouPlatformUid"));
                    System.out.println("切换账号成功: session:  "+bundle.getString("ChenYouPlatformSession"));
                    System.out.println("切换账号成功: channal:  "+bundle.getString("ChenYouYouChannel"));
                    System.out.println("切换账号成功: ext:  "+bundle.getString("ChenYouPlatformExt"));
                }else{
                    System.out.println("切换账号失败");
                }
            }

            @Override
            public void payCallback(int code, Bundle bundle) {
                System.out.println("init->payCallback");
                if(code == 0){
                    System.out.println("支付成功");
                }else{
                    System.out.println("支付失败");
                    bundle.getString("errorMessage", "支付失败");
                }
            }

            @Override
            public void ExitCallback(int code, Bundle bundle) {
                System.out.println("init->ExitCallback");
                if(code == 0){
                    System.out.println("退出成功");
                    // A successful exit reply from the SDK is what ends the process when the back
                    // key took the exitGame path.
                    CYJHToolClass.exitGameProcess(MainActivity.this);
                }else{
                    System.out.println("退出失败");
                }
            }

            @Override
            public void LoginOutCallback(int code, Bundle bundle) {
                System.out.println("init->LoginOutCallback");
                if(code == 0){
                    System.out.println("注销成功");
                }else{
                    System.out.println("注销失败");
                }
            }
		});


		// A Handler built without a Looper uses the calling thread's looper, which is the main
		// thread in onCreate. Timeline: the fade-out starts at 1.5 s and runs until 2.5 s, so the
		// login posted at 2 s fires during the fade-out.
		new Handler().postDelayed(
				new Runnable() {
					@Override
					public void run() {
						// 在延时结束后执行的操作
						MainActivity.this.fadeOutAndChangeImage();
					}
				}, 1500);

		// 拉起SDK登陆账号
		new Handler().postDelayed(
				new Runnable() {
					@Override
					public void run() {
						// This runs on a fixed 2000 ms timer; nothing here waits for InitCallback
						// to fire first.
						CYJHPlatformCore.getInstance().login(MainActivity.this);
					}
				}, 2000);
	}

	/**
	 * Fades imageView from alpha 1 to 0 over 1000 ms, swaps its drawable in onAnimationEnd, then
	 * fades it back in over 1000 ms. Counted from onCreate, the new image is fully visible at
	 * about 1.5 + 1 + 1 = 3.5 s.
	 */
	private void fadeOutAndChangeImage() {
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(1000); // 设置动画持续时间

		// 设置动画监听器，在渐变结束后更换图片
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 更换图片资源
				int bigImageResource = CYJHToolClass.getIdByName("zx_bg_main",
						"drawable", MainActivity.this.getPackageName(),
						MainActivity.this);
				// The swap happens while the view is at alpha 0, so the change of picture is
				// hidden.
				imageView.setImageResource(bigImageResource);

				// 渐现动画
				AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
				fadeInAnimation.setDuration(1000);
				imageView.startAnimation(fadeInAnimation);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		// 启动渐隐动画
		imageView.startAnimation(alphaAnimation);
	}

	/**
	 * Each forwarding override below calls super first and then the matching CYJHPlatformCore
	 * method.
	 */
	@Override
	public void onStart() {
		super.onStart();
		CYJHPlatformCore.getInstance().onStart();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		CYJHPlatformCore.getInstance().onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		CYJHPlatformCore.getInstance().onResume();
		System.out.println("onResumeonResumeonResume   "+Thread.currentThread().getId());
	}

	@Override
	public void onPause() {
		super.onPause();
        System.out.println("fffffffffffffffff   "+ Looper.getMainLooper().getThread().getId());
        System.out.println("ffffffffffff   "+ Thread.currentThread().getId());
		CYJHPlatformCore.getInstance().onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		CYJHPlatformCore.getInstance().onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		CYJHPlatformCore.getInstance().onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CYJHPlatformCore.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		CYJHPlatformCore.getInstance().onNewIntent(intent);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		CYJHPlatformCore.getInstance().onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		CYJHPlatformCore.getInstance().onConfigurationChanged(newConfig);
	}


	/**
	 * Builds the role data as a map of string values, all fixed. Numeric fields such as roleLevel
	 * and roleCTime are stored as text, and partName is an empty string.
	 */
	private HashMap<String, String> sendinfo() {
		HashMap<String,String> info = new HashMap<String, String>();
		info.put("serverId","1");//服务器Id
		info.put("serverName","风云再起");//服务器名字
		info.put("roleId","465679798");//角色Id
		info.put("roleName","啦啦");//角色名字
		info.put("roleLevel","2");//角色等级
		info.put("transmigration","0");//角色转生
		info.put("roleCTime","1477895887");//创建角色时间
		info.put("roleLevelMTime","1477895887");//达到当前等级时间
		info.put("vip","0");//vip等级
		info.put("partName","");//工会名字
		return info;
	}

	/**
	 * Only the first back press is handled, because events with a repeat count above 0 fall
	 * through to super. Both branches return true, so the activity is never finished by the
	 * default back handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if(isExit)
				CYJHPlatformCore.getInstance().exitGame(new HashMap<String, String>(),this);
			else {
				// Resources are released through the SDK before the process exits directly,
				// without waiting for any callback.
				CYJHPlatformCore.getInstance().tgreleaseResource(MainActivity.this);
				CYJHToolClass.exitGameProcess(MainActivity.this);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
