/*
 * Reports login or registration success with a user object, or failure with status and message.
 */
package com.calrezo.platformsdk.interfaces;

import com.calrezo.platformsdk.model.CYPlatformSdkUser;

public interface CYPlatformSdkPlatLoginListener {

	void onSuccess(String info,CYPlatformSdkUser user);
	
	void onRegSuccess(String info,CYPlatformSdkUser user);
	
	void onFailture(int stauts,String msg);
}
