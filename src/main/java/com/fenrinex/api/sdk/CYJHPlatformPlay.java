/*
 * Reports game progress events to the server for the current player and manages the session values
 * used for payment and exit. The constructor captures the request manager, context, config and
 * listener. sendGameEnterGameView, sendGameCreateRole and sendGameReportInfo each pass a config
 * map and the stored config to a CYJHRequestManager method. Each handles the reply the same way:
 * it checks the code, decrypts data with the callback key and compares the echoed _rid before
 * logging. Failures reach the user only as toasts on the stored context, and payMapSet and
 * exitGameSucess read and clear the static session and uid in CYJHUserInfo.
 */
package com.fenrinex.api.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.fenrinex.http.core.CYJHRequestCallBack;
import com.fenrinex.http.core.CYJHRequestManager;
import com.fenrinex.listener.CYJHPlatFormCallBackListener;
import com.fenrinex.model.CYJHConfigBean;
import com.fenrinex.model.CYJHUserInfo;
import com.fenrinex.msdk.CYJHBaseCore;
import com.fenrinex.toolspublic.CYJHAesUtilsTool;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CYJHPlatformPlay {
    public Context context;
    public CYJHRequestManager requestManager;
    public CYJHConfigBean init;
    public CYJHPlatFormCallBackListener initListener;
    /**
     * Stores the four collaborators as public fields that every report method reads later; nothing
     * is validated, and the constructor logs that platform initialization was called.
     */
    public CYJHPlatformPlay(CYJHRequestManager requestM,Context mContext,CYJHConfigBean init,CYJHPlatFormCallBackListener mListener){
        this.requestManager=requestM;
        this.context = mContext;
        this.init=init;
        this.initListener=mListener;
        CYJHBaseCore.sendLog("调用平台初始化");

    }

    /**
     * The create-role and level-up reports share this callback pattern. Network errors and
     * timeouts only show a toast, and success needs both code 1 and a matching echoed request id.
     */
    public void sendGameEnterGameView(HashMap<String, String> config){
        //开始登录服务器
        requestManager.enterGameViewRequst(context, config, init,new CYJHRequestCallBack() {
            @Override
            public void onRequestTimeout(String msg) {
                Toast.makeText(context, "网络连接超时", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onRequestSuccess(String body, String rid, String key) {
                try {
                    JSONObject obj = new JSONObject(body);
                    // optInt falls back to -1111 when code is missing or not numeric. For example,
                    // a body of {} takes the else branch and shows a toast with an empty msg.
                    if (1 == obj.optInt("code", -1111)) {
                        String result = obj.optString("data", "");
                        // The data field is decrypted with CYJHAesUtilsTool using the per-request
                        // key and parsed as JSON. Plaintext that is not JSON throws JSONException,
                        // which ends in the network-error toast below.
                        JSONObject object = new JSONObject(CYJHAesUtilsTool.decrypt(key, result));
                        // get throws JSONException when _rid is absent. equals is true only when
                        // _rid is a String with the same characters as rid, so a numeric _rid logs
                        // nothing.
                        Object echoedRid = object.get("_rid");
                        if(rid.equals(echoedRid)){
                            CYJHBaseCore.sendLog("进入游戏接口上报成功");

                        }
                    } else {
                        Toast.makeText(context, obj.optString("msg", ""), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestError(String msg) {
                Toast.makeText(context, "网络连接错误", Toast.LENGTH_SHORT).show();
            }
        });
    }
    public void sendGameSelectServer(HashMap<String, String> config){
        //选择服务器

    }
    public void sendGameCreateRole(HashMap<String, String> config) {
        // Uses the same response handling as sendGameEnterGameView; only the request method and
        // the log text differ.
        requestManager.createRoleRequst(context, config, init,new CYJHRequestCallBack() {
            @Override
            public void onRequestTimeout(String msg) {
                Toast.makeText(context, "网络连接超时", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onRequestSuccess(String body, String rid, String key) {
                try {
                    JSONObject obj = new JSONObject(body);
                    if (1 == obj.optInt("code", -1111)) {
                        String result = obj.optString("data", "");
                        JSONObject object = new JSONObject(CYJHAesUtilsTool.decrypt(key, result));
                        Object echoedRid = object.get("_rid");
                        if(rid.equals(echoedRid)){
                            CYJHBaseCore.sendLog("创角接口上报成功");
                        }
                    } else {
                        Toast.makeText(context, obj.optString("msg", ""), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
            @Override
            public void onRequestError(String msg) {
                Toast.makeText(context, "网络连接错误", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /*角色升级时调用
       */
    public void sendGameReportInfo(HashMap<String, String> config,int LevelUp){
        // Follows the enter-game flow, except that LevelUp is passed to gameReportRequst ahead of
        // the context.
        requestManager.gameReportRequst(LevelUp,context, config, init,new CYJHRequestCallBack() {
            @Override
            public void onRequestTimeout(String msg) {
                Toast.makeText(context, "网络连接超时", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onRequestSuccess(String body, String rid, String key) {
                try {
                    JSONObject obj = new JSONObject(body);
                    if (1 == obj.optInt("code", -1111)) {
                        String result = obj.optString("data", "");
                        JSONObject object = new JSONObject(CYJHAesUtilsTool.decrypt(key, result));
                        Object echoedRid = object.get("_rid");
                        if(rid.equals(echoedRid)){
                            CYJHBaseCore.sendLog("角色等级升级接口上报成功");

                        }
                    } else {
                        Toast.makeText(context, obj.optString("msg", ""), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
            @Override
            public void onRequestError(String msg) {
                Toast.makeText(context, "网络连接错误", Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Copies the SDK version, game id, both channels and the ad value from the init parameter,
     * which shadows the field. It also copies the static session and uid from CYJHUserInfo into
     * paraMap, overwriting any values already under these keys.
     */
    public void payMapSet(HashMap<String, String> paraMap, CYJHConfigBean init) {

        paraMap.put("ChenYouSdkVersion", init.getChenYouSdkVersion());

        paraMap.put("ChenYouGameId", init.getChenYouGameId());
        paraMap.put("ChenYouYouChannel", init.getChenYouChannel());
        paraMap.put("ChenYouYouSMChannel", init.getChenYouSMChannel());
        paraMap.put("ChenYouBigAd", init.getChenYouBigAd());

        paraMap.put("ChenYouPlatformSession", CYJHUserInfo.ChenYouSsion);
        paraMap.put("ChenYouPlatformUid", CYJHUserInfo.ChenYouUid);
    }
    /**
     * 退出登录成功
     */
    public void exitGameSucess() {
        // The static uid and session are emptied before ExitCallback fires, so code reading
        // CYJHUserInfo inside the callback already sees the logged-out state; the callback gets
        // code 0 and an empty bundle.
        CYJHUserInfo.ChenYouUid = "";
        CYJHUserInfo.ChenYouSsion = "";
        initListener.ExitCallback(0,new Bundle());
       }
}
