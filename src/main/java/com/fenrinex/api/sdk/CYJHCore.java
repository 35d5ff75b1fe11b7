/*
 * Channel-side implementation of the SDK platform hooks. Login builds a small JSON body and sends
 * it with the inherited request manager and config. The reply goes to loginGetCallBack, while
 * errors and timeouts reach the inherited init listener as code -1. Account switching runs the
 * parent logic and then the same login with a switch type. Payment only logs and shows a toast,
 * initialization reports success at once, and the lifecycle hooks forward to the parent.
 */
package com.fenrinex.api.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.fenrinex.http.RequestParams;
import com.fenrinex.http.core.CYJHRequestCallBack;
import com.fenrinex.listener.CYJHPlatFormCallBackListener;
import com.fenrinex.model.CYJHConfigBean;
import com.fenrinex.model.CYJHPayInfo;
import com.fenrinex.msdk.CYJHBaseCore;
import com.fenrinex.toolspublic.CYJHContactStringFinal;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CYJHCore extends CYJHSdkPlatform {

    private CYJHPlatFormCallBackListener platFormListener;

    public CYJHCore(Context context, CYJHConfigBean configBean, CYJHPlatFormCallBackListener listener){
        super(context,configBean,listener);
        this.platFormListener=listener;
    }

    /**
     * 实现登录
     */
    @Override
    protected void loginPaltform(int type){
        //判断是登录还是切换账号
        loginToMy(init,type);
    }

    /**
     * 登录到服务端
     * @param mConfigBean
     * CYJHConfigBean 包含所有SDK属性
     */
    private void loginToMy(CYJHConfigBean mConfigBean,int type){
        // The pid and session go into a JSON object, and its string form, together with the
        // config, is the login request body passed to loginPlatformRequst.
        JSONObject pObj = new JSONObject();
        try {
            //注意 UID 和 session 为客户登录成功之后客户回传
            pObj.put("pid", "1");
            pObj.put("session", "123456789");
        } catch (JSONException e) {
            e.printStackTrace();
        }

//         发起登录请求
        requestManager.loginPlatformRequst(pObj.toString(), new CYJHRequestCallBack() {
            @Override
            public void onRequestSuccess(String body, String rid, String key) {
                // The type value is passed through so the response handler can tell a first login
                // from an account switch.
                loginGetCallBack(body,type ,rid, key);
            }
            @Override
            public void onRequestError(String msg) {
                //写死异常返回错误码--1
                Bundle _bundle = new Bundle();
                // Errors and timeouts are reported the same way, with code -1 and the message
                // under errorMessage, so the listener cannot tell them apart by code alone.
                _bundle.putString("errorMessage", msg);
                initListener.LoginCallback(-1, _bundle);
            }

            @Override
            public void onRequestTimeout(String msg) {
                //写死超时返回错误码--1
                Bundle _bundle = new Bundle();
                _bundle.putString("errorMessage", msg);
                initListener.LoginCallback(-1, _bundle);
            }
        }, mConfigBean);
    }

    /**
     * 切换账号
     * @param mContext
     */
    @Override
    public void changeAccountPlatform(Context mContext) {
        // The parent class's switch logic runs before the new login request starts.
        super.changeAccountPlatform(mContext);
        // The type singleChangeAccount marks this login as an account switch rather than a first
        // login.
        loginPaltform(CYJHContactStringFinal.singleChangeAccount);
    }

    @Override
    protected void payPaltform(RequestParams params, Context context, HashMap<String, String> mHashMap, JSONObject obj) {

        // No payment request is made here: the order JSON is only logged, and a long toast tells
        // the tester that this aggregated build has no recharge.
        CYJHBaseCore.sendLog("pay date:   " + obj);
       Toast.makeText(context,"聚合sdk无充值，测试充值请联系技术模拟发货",Toast.LENGTH_LONG).show();
    }

    /**
     * 退出游戏
     *
     * @param mConfig
     * @param context
     */
    @Override
    public void exitGame(HashMap<String, String> mConfig, Context context) {
        super.exitGame(mConfig, context);

        // TODO 客户在此处添加退出游戏的渠道的代码
       }
    /**
     * sdk接口
     */
    @Override
    public void onStart() {
        // Each lifecycle hook from here down to onWindowFocusChanged only forwards to the parent
        // implementation.
        super.onStart();
    }

    /**
     * sdk接口
     */
    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * sdk接口
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * sdk接口
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * sdk接口
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * sdk接口
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * sdk接口
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * sdk接口
     * @param intent
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * sdk接口
     * @param hasFocus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void sendInfoAboutGame(String actionName, HashMap<String, String> configs) {
        // The parent runs first. After that, actionName is compared with equals against the known
        // event names, so it must not be null. An unknown name falls through every branch.
        super.sendInfoAboutGame(actionName, configs);
        if (actionName.equals("logininterface")) {
            // 登录选角界面调用
            //TODO 如果渠道需要这些数据，具体代码修改在这个位置
        } else if (actionName.equals("loginServer")) {
            // 玩家进入游戏
            //TODO 如果渠道需要这些数据，具体代码修改在这个位置
        } else if (actionName.equals("creatRoleInfo")) {
            // 开始创角
            //TODO 如果渠道需要这些数据，具体代码修改在这个位置
        } else if (actionName.equals("postRoleLevel")) {
            //TODO 如果渠道需要这些数据，具体代码修改在这个位置
        }  else if (actionName.equals("postRoleInfo")) {
            //TODO 如果渠道需要这些数据，具体代码修改在这个位置
        }
    }

    /**
     * 退出玩家账号
     */
    @Override
    public void loginOut(Context context) {
        super.loginOut(context);
        //TODO  编写当前渠道的退出账号接口
    }

    @Override
    protected void initPaltform(CYJHPlatFormCallBackListener initListener, boolean isExit) {
        //TODO 如果渠道有初始化接口 放入其中
        Bundle bundle = new Bundle();
        // Initialization always succeeds here: the listener gets code 0 synchronously, and the
        // bundle carries the isExit flag the caller passed.
        bundle.putBoolean("isExit", isExit);
        initListener.InitCallback(0, bundle);
    }

    @Override
    protected void setPayExtraString(Context context, HashMap<String, String> configs) {
        // Sets a fixed pay extension string and ignores both the context and the configs map.
        CYJHPayInfo.setPayExtString("testtesttest");
    }
}
