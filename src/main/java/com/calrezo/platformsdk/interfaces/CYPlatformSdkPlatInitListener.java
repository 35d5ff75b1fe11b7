/*
 * Receives init success as a Bundle, failure as text, and logout status changes.
 */
package com.calrezo.platformsdk.interfaces;

import android.os.Bundle;

public interface CYPlatformSdkPlatInitListener {
	void onSuccess(Bundle param);
	void onFailture(String msg);
	/*
	 * status 
	 * 0 用户为登陆或者注销 
	 * 1注销账号
	 */
	void loginOut(int status);
}
