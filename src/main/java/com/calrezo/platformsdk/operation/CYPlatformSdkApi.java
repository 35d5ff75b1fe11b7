/*
 * Concrete singleton of the base operation; its getPlatform supplies a CYPlatformSdkOperatClass as
 * the delegate that init stores in sdkapi.
 */
package com.calrezo.platformsdk.operation;

import android.content.Context;

import com.calrezo.platformsdk.interfaces.CYPlatformSdkInterface;
import com.calrezo.platformsdk.model.CYPlatformSdkConfigBean;

public class CYPlatformSdkApi extends CYPlatformSdkBaseOperation {

	private CYPlatformSdkApi() {
		super();
	}

	/**
	 * Creates the instance once under the inherited lock; later calls return the same object.
	 */
	public static CYPlatformSdkApi getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new CYPlatformSdkApi();
				}
			}
		}
		return instance;
	}

	@Override
	public CYPlatformSdkInterface getPlatform(Context context,
			CYPlatformSdkConfigBean configBean) {
		return new CYPlatformSdkOperatClass(context, configBean);
	}
}
