/*
 * Callback for a permission request's outcome, each method taking the permission name.
 */
package com.calrezo.platformsdk.interfaces;

public interface GrantCallback{
    //权限通过回调
    void onGranted(String permission);
    //权限拒绝（此时已经勾选不再提示）回调
    void onGrantDeny(String permission);
    //非运行时权限或权限已经授过时的回调
    void onGrantNoSupport(String permission);
}
