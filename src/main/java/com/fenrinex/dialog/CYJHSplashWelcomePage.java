/*
 * Builds a full-screen splash view that takes every key press and touch, so nothing behind it can
 * be used while it is shown. Its background is a landscape or portrait drawable chosen from the
 * isLand property of the CalrezoJHPlatformConfigPro config.
 */
package com.fenrinex.dialog;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.fenrinex.toolspublic.CYJHToolClass;

/**
 * 
 * @ClassName: CYJHSplashWelcomePage
* @Description: 闪屏页
*
 */
public class  CYJHSplashWelcomePage extends LinearLayout {

	private Activity activity;

	public CYJHSplashWelcomePage(Activity activity) {
		super(activity);
		this.activity = activity;
		//1是横1否是竖
		String isLand=CYJHToolClass.readPropertites(activity, "CalrezoJHPlatformConfigPro").getProperty("isLand", "1");
		if ("1".equals(isLand) ) {
			this.setBackgroundResource(CYJHToolClass.getIdByName("zxjh_common_splash_land", "drawable", activity.getPackageName(), activity));
		}else {
			this.setBackgroundResource(CYJHToolClass.getIdByName("zxjh_common_splash_port", "drawable", activity.getPackageName(), activity));
		}
		
		init();
	}

	/**
	 * init runs after the constructor has already set a background, so the drawable set here is
	 * the one that stays visible.
	 */
	private void init() {
		String isLand=CYJHToolClass.readPropertites(activity, "CalrezoJHPlatformConfigPro").getProperty("isLand", "1");
		if ("1".equals(isLand) ) {
			this.setBackgroundResource(CYJHToolClass.getIdByName("cyjh_common_splash_land", "drawable", activity.getPackageName(), activity));
		}else {
			this.setBackgroundResource(CYJHToolClass.getIdByName("cyjh_common_splash_port", "drawable", activity.getPackageName(), activity));
		}
		setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER);
		// The view is made focusable in touch mode so it can take focus and receive the key events
		// that onKeyDown swallows.
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
	}

	private float dpTopx(float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * Returning true marks every key event as handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	/**
	 * Returning true consumes every touch, so touches do not pass through to views underneath the
	 * splash.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
