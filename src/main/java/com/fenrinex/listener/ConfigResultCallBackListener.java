package com.fenrinex.listener;

import com.calrezo.platformsdk.operation.CYPlatformSdkConfigOperation;

/**
 * 配置读取结果: onSuccess(Bundle) / onFailture(String)
 */
public interface ConfigResultCallBackListener extends CYPlatformSdkConfigOperation.ConfigResultCallBackListener {
}
