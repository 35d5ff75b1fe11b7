/*
 * Returns an operation's result as a status code plus message.
 */
package com.calrezo.platformsdk.interfaces;

public interface CYPlatformSdkPlatCommonListener {

	void onCallBack(int status,String msg);
}
