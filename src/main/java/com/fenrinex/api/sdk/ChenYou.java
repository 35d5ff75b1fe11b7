/*
 * Adapts a game's SDK calls to a channel platform SDK (CYPlatformSdkApi) and adds analytics
 * reporting through AppLog/GameReportHelper and a backend of its own. Initialisation sets up the
 * platform SDK, the AppLog tracker and an OAID lookup. Login and registration results feed login,
 * register and ad-report events. Each payment result starts a delayed poll of the order-status
 * endpoint; a confirmed payment triggers a purchase event and an ad report. Requests to the
 * backend carry a JSON body AES-encrypted with a fresh random key, and that key is RSA-encrypted
 * with the public key from the "CalrezoJHPlatformConfigPro" properties. The retry counter and the
 * current order number are shared between the payment callback and the poll.
 */
package com.fenrinex.api.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.hume.readapk.HumeSDK;
import com.calrezo.platformsdk.contact.finalUrl.CYPlatformSdkContactFinalString;
import com.calrezo.platformsdk.interfaces.CYPlatformSdkPlatCommonListener;
import com.calrezo.platformsdk.interfaces.CYPlatformSdkPlatInitListener;
import com.calrezo.platformsdk.interfaces.CYPlatformSdkPlatLoginListener;
import com.calrezo.platformsdk.model.CYPlatformSdkUser;
import com.calrezo.platformsdk.operation.CYPlatformSdkApi;
import com.fenrinex.http.RequestParams;
import com.fenrinex.http.core.CYJHAppHttpClient;
import com.fenrinex.http.core.CYJHRequestCallBack;
import com.fenrinex.listener.CYJHPlatFormCallBackListener;
import com.fenrinex.listener.ConfigResultCallBackListener;
import com.fenrinex.model.CYJHConfigBean;
import com.fenrinex.model.CYJHPayInfo;
import com.fenrinex.model.CYJHUserInfo;
import com.fenrinex.msdk.CYJHBaseCore;
import com.fenrinex.toolspublic.CYJHAesUtilsTool;
import com.fenrinex.toolspublic.CYJHContactStringFinal;
import com.fenrinex.toolspublic.CYJHDomainManager;
import com.fenrinex.toolspublic.CYJHOutilInfoTools;
import com.fenrinex.toolspublic.CYJHRSAUtils3;
import com.fenrinex.toolspublic.CYJHSPTools;
import com.fenrinex.toolspublic.CYJHToolClass;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Channel-specific platform. Most lifecycle hooks call the base class first and then forward the
 * same arguments to the platform SDK singleton.
 */
public class ChenYou extends CYJHSdkPlatform {

    public static String TAG = "ChenYou";

    /**
     * Player id from the latest login or registration, reused as the uid in ad reports sent after
     * a payment or registration.
     */
    private String chPlayerId = "";

    /**
     * Created with the no-arg constructor, so it posts to the looper of the thread that builds
     * this object; all poll runs share it.
     */
    private  Handler mRetryHandler = new Handler();
    /**
     * Delays in ms for the first check and the two retries, indexed by mCurrentRetry; its length
     * caps the polls per order at three.
     */
    private  final long[] RETRY_DELAYS = {3000, 10000, 20000}; // 重试间隔
    /**
     * Index into RETRY_DELAYS; reset to 0 by every payment callback and advanced by
     * scheduleNextRetry.
     */
    private int mCurrentRetry = 0;
    /**
     * Order being polled; the empty string stops a pending check, and a confirmed payment clears
     * it.
     */
    private String mCurrentOrderNO = "";

    // 查询订单状态地址
    private  final String mPayOrderCheck = CYJHDomainManager.getInstance()
            .apiDomain()+"/android2/usdk/getOrderStatus";

    // 广告上报
    private  final String mAdReport = CYJHDomainManager.getInstance()
            .apiDomain() + "/android/usdk/reportAd";


    /**
     * Passes the context, config and listener straight to the base platform, which the methods
     * below read as context, init and initListener.
     */
    public ChenYou(Context ctx, CYJHConfigBean configBean, CYJHPlatFormCallBackListener listener) {
        super(ctx, configBean, listener);
    }

    /**
     * Hands the order map to the platform SDK's pay flow. In the callback, code 0 (success) and 1
     * (paying) both report 0 to the game and any other code reports -1. Polling starts whatever
     * the code was.
     */
    @Override
    protected void payPaltform(RequestParams orderParams,Context context, HashMap<String, String> temap, JSONObject data) {
        CYJHBaseCore.sendLog("-> payPaltform()");
        CYJHBaseCore.sendLog("-> payPaltform() arg2:" + temap);
        CYJHBaseCore.sendLog("-> payPaltform() arg3:" + data);

        CYPlatformSdkApi.getInstance().pay(context, temap, new CYPlatformSdkPlatCommonListener() {
            @Override
            public void onCallBack(int code, String message) {
                CYJHBaseCore.sendLog("-> CYPlatformSdkApi.getInstance().pay onCallBack");

                switch (code) {
                    case 0: // 成功
                        initListener.payCallback(0, new Bundle());
                        break;
                    case 1: // 支付中
                        initListener.payCallback(0, new Bundle());
                        break;
                    default: // 失败
                        initListener.payCallback(-1, new Bundle());
                }


                // 初始化重试参数
                mCurrentRetry = 0;
                // The map's "orderNo" entry is the key that each status check sends as order_no.
                mCurrentOrderNO = temap.get("orderNo");
                // The first check runs RETRY_DELAYS[0] = 3000 ms after the payment callback.
                startAliOrderPayCheck();
            }
        });

    }

    /**
     * Schedules a single check after the delay chosen by the current retry index. Later checks are
     * queued by scheduleNextRetry, not here.
     */
    private void startAliOrderPayCheck() {

        mRetryHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkOrderPaymentStatus();
            }
        }, RETRY_DELAYS[mCurrentRetry]);

    }

    /** 查询主要方法 */
    private void checkOrderPaymentStatus() {
        // 生成请求数据
        final String requestId = CYJHAesUtilsTool.getRandomKey();
        // requestId is echoed back inside the encrypted reply and compared there; aesKey encrypts
        // this request and decrypts its answer. Both are new for each check.
        final String aesKey = CYJHAesUtilsTool.getRandomKey();

        // An order number that is empty (the initial value, or cleared after success) ends the
        // poll chain without a request or a further retry.
        if ("".equals(mCurrentOrderNO) ) {
            // 防止出现订单号为空的情况
            CYJHBaseCore.sendLog("mCurrentOrderNO is empty");
            return;
        }

        // 构建请求参数
        RequestParams params = buildRequestParams(requestId, aesKey);

        // 发送网络请求
        sendPostRequest(context,mPayOrderCheck, params, new CYJHRequestCallBack() {
            // The payment counts as done only when the outer code is 0, the decrypted data has
            // status true and its _rid matches this request. Every other outcome, including a
            // parse or decrypt exception, queues the next retry.
            @Override
            public void onRequestSuccess(String responseStr, String s, String k) {

                boolean status = false;

                try {
                    JSONObject serverResponse = new JSONObject(responseStr);
                    if (serverResponse.optInt("code") == 0) {
                        JSONObject decryptedData = decryptResponse(aesKey, serverResponse);

                        status = decryptedData.optBoolean("status",false);

                        // 验证响应数据
                        if (validateResponse(requestId, decryptedData) && status ) {
                            handlePaymentSuccess(decryptedData);
                            // Drops any check still queued on the handler once a payment is
                            // confirmed, so no further polls run for this order.
                            mRetryHandler.removeCallbacksAndMessages(null);

                        } else {
                            scheduleNextRetry();
                        }
                    } else {
                        // 服务端返回错误，计划下次重试
                        scheduleNextRetry();
                    }
                } catch (Exception e) {
                    // 解析或解密过程中的异常处理
                    scheduleNextRetry();
                }

            }

            @Override
            public void onRequestError(String s) {
                // Network errors are retried with the same schedule as failed or unconfirmed
                // answers.
                scheduleNextRetry();
            }

            @Override
            public void onRequestTimeout(String s) {
                scheduleNextRetry();
            }
        },requestId, aesKey);
    }

    /** 构建请求参数 */
    private RequestParams buildRequestParams(String requestId, String aesKey) {


        // 生成时间戳
        String time = String.valueOf(System.currentTimeMillis());

        // Device info helper; its Android id fills the "device" field of the encrypted body.
        CYJHOutilInfoTools tools = new CYJHOutilInfoTools(context);

        // Keeps the first 10 digits of the 13-digit millisecond count, which is the time in whole
        // seconds. Integer.parseInt below needs it to fit in an int.
        time = time.substring(0,10);

        // 填充加密数据
        JSONObject encryptData = new JSONObject();
        try {
            // Integer.parseInt throws NumberFormatException when the configured channel is not
            // numeric. JSONException and other runtime exceptions are not caught by the same
            // handler.
            encryptData.put("device",tools.getAndroidId())
                    .put("channel", Integer.parseInt(init.getChenYouChannel()) )
                    .put("os","android")
                    .put("sdk_ver",init.getChenYouSdkVersion())
                    .put("ad",init.getChenYouBigAd())
                    .put("project",init.getChenYouProject())
                    .put("time",Integer.parseInt(time))
                    .put("app",init.getChenYouGameId())
                    .put("ret_type",0)
                    .put("smchannel",init.getChenYouSMChannel())
                    .put("order_no",mCurrentOrderNO)
                    .put("order_info",1)
                    .put("_rid", requestId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Envelope: _k carries the RSA-wrapped AES key, _d the AES-encrypted JSON body, and _m the
        // plain game id.
        RequestParams params = new RequestParams();

        // 使用RSA加密AES密钥
        String encryptedKey = CYJHRSAUtils3.encryptByPublic(aesKey, CYJHToolClass.readPropertites(context, "CalrezoJHPlatformConfigPro").getProperty("publick_key", ""));

        params.put("_k", encryptedKey);

        params.put("_d", CYJHAesUtilsTool.encrypt(aesKey ,encryptData.toString()));
        // 设置请求参数
        params.put("_m", init.getChenYouGameId());

        return params;
    }

    /** 解密响应数据 */
    private JSONObject decryptResponse(String aesKey, JSONObject serverResponse) throws Exception {
        // The reply's "data" string is decrypted with the AES key made for this request. A missing
        // field yields an empty string, and then decrypting or parsing can throw to the caller's
        // catch.
        String encryptedData = serverResponse.optString("data");
        String decryptedData = CYJHAesUtilsTool.decrypt(aesKey, encryptedData);
        return new JSONObject(decryptedData);
    }

    /** 验证响应数据 */
    private boolean validateResponse(String requestId, JSONObject decryptedData) {
        // opt returns null when _rid is absent, and String.equals is false for null or for a
        // non-String value, so such replies fail validation.
        Object sysRid = decryptedData.opt("_rid");
        return requestId.equals(sysRid);
    }

    /** 计划下一步重试 */
    private void scheduleNextRetry() {

        // Each call advances the index. After the first check fails it becomes 1 (wait 10000 ms),
        // then 2 (wait 20000 ms), then 3, which is out of range and stops polling. At most three
        // checks run: at 3 s, then about 10 s and 20 s after each failed answer.
        mCurrentRetry++;
        if (mCurrentRetry < RETRY_DELAYS.length) {

            // 计划在下一个延时后重试
            mRetryHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CYJHBaseCore.sendLog("scheduleNextRetry mCurrentRetry: " + mCurrentRetry);
                    checkOrderPaymentStatus();
                }
            }, RETRY_DELAYS[mCurrentRetry]);
        }
    }

    /** 处理支付成功的情况 */
    private void handlePaymentSuccess(JSONObject decryptedData) {

        // Runs the purchase report on the UI thread of the context, which must be an Activity or
        // the cast throws ClassCastException.
        CYJHBaseCore.sendLog("订单支付成功："+decryptedData);

        ((Activity)context).runOnUiThread(() -> {
            try {
                // Clearing the order number here makes any check that is still queued return
                // early.
                mCurrentOrderNO = "";
                // The amount is divided by 100 with integer division, so 1999 becomes 19. Missing
                // keys make getInt/getString throw, and the catch below skips both reports.
                int realMoney = decryptedData.getInt("amount") / 100;
                GameReportHelper.onEventPurchase(
                        "游戏币", // 货币类型
                        decryptedData.getString("product_name"), // 商品名称
                        decryptedData.getString("product_id"), // 商品ID
                        decryptedData.getInt("product_num"), // 商品数量
                        "calrezo", // 支付渠道
                        "¥", // 货币单位
                        true, // 订单是否成功
                        realMoney // 订单金额（单位：元）
                );

                CYJHBaseCore.sendLog("今日头条支付成功上报" + realMoney + "元");
                // Event 2 reports the payment to the ad endpoint with the whole-unit amount and
                // the last stored player id.
                sendMediaReportRequest(chPlayerId,2,realMoney);
            }catch (Exception e){
                e.printStackTrace();
            }
        });
    }

    /**
     * Sets the URL-encoded pay extra string from the "callback" property. For example, game id
     * "101" and callback "x" give {"callback":"101_x"}, which becomes
     * %7B%22callback%22%3A%22101_x%22%7D.
     */
    @Override
    protected void setPayExtraString(Context context, HashMap<String, String> data) {
        JSONObject extras = new JSONObject();

        try {
            String callbackValue = CYJHToolClass.readPropertites(CYJHSdkPlatform.context, "CalrezoJHPlatformConfigPro").getProperty("callback","");

            // When the property is empty or absent, the method returns without calling
            // setPayExtString.
            if (TextUtils.isEmpty(callbackValue))
                return;

            extras.put("callback", init.getChenYouGameId() + "_" + callbackValue);
            CYJHBaseCore.sendLog("支付拓展参数:  " + extras);

            try {
                CYJHPayInfo.setPayExtString(URLEncoder.encode(extras.toString(), "UTF-8"));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * After the base account switch, the game always receives a logout result of 0.
     */
    @Override
    public void changeAccountPlatform(Context context) {
        super.changeAccountPlatform(context);
        initListener.LoginOutCallback(0,new Bundle());
    }

    /**
     * Forwards three known event names to the platform SDK. Role creation and game entry also send
     * AppLog events with role and server name and id. Other names reach only the base class.
     */
    @Override
    public void sendInfoAboutGame(String where,HashMap<String,String> infos) {
        super.sendInfoAboutGame(where,infos);

        if ("loginServer".equals(where)) {
            CYPlatformSdkApi.getInstance().RePortGameInfoToServer("loginServer", infos);
        } else if ("createRoleInfo".equals(where)) {
            CYPlatformSdkApi.getInstance().RePortGameInfoToServer("createRoleInfo", infos);
            // A missing key in infos gives null, and JSONObject.put with a null value removes that
            // name, so the field is left out of the event.
            JSONObject create_role = new JSONObject();

            try {
                create_role.put("roleName", infos.get("roleName"));
                create_role.put("roleId", infos.get("roleId"));
                create_role.put("serverName", infos.get("serverName"));
                create_role.put("serverId", infos.get("serverId"));
                AppLog.onEventV3("create_role", create_role);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else if ("enterGameView".equals(where)) {
            CYPlatformSdkApi.getInstance().RePortGameInfoToServer("enterGameView", infos);
            // 上报进入游戏事件
            JSONObject enter_game = new JSONObject();

            try {
                enter_game.put("roleName", infos.get("roleName"));
                enter_game.put("roleId", infos.get("roleId"));
                enter_game.put("serverName", infos.get("serverName"));
                enter_game.put("serverId", infos.get("serverId"));
                AppLog.onEventV3("enter_game", enter_game);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


    }

    /**
     * Whatever the where value is, the platform SDK receives the fixed name "postRoleLevel"
     * together with infos and behaviour.
     */
    @Override
    public void sendInfoInGame(String where, HashMap<String,String> infos, int behaviour) {
        super.sendInfoInGame(where, infos, behaviour);
        CYPlatformSdkApi.getInstance().RePortInGameInfoToServer("postRoleLevel", infos,behaviour);
    }

    /**
     * Clears the stored channel uid and session only when the platform reports code 0; any other
     * code leaves them and reports -1.
     */
    @Override
    public void loginOut(Context context) {
        CYPlatformSdkApi.getInstance().loginOut( context, new CYPlatformSdkPlatCommonListener() {
            @Override
            public void onCallBack(int code, String message) {
                switch (code){
                    case 0://正常退出
                        CYJHUserInfo.ChenYouUid = "";
                        CYJHUserInfo.ChenYouSsion = "";
                        initListener.LoginOutCallback(0,new Bundle());
                        break;
                    default://退出失败
                        initListener.LoginOutCallback(-1,new Bundle());
                }
            }
        });
    }

    /**
     * Lifecycle hooks from here down call the base class, then the platform SDK method of the same
     * name.
     */
    @Override
    public void onStart() {
        super.onStart();
        CYPlatformSdkApi.getInstance().onStart();
        CYJHBaseCore.sendLog("app模块 onStart");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        CYPlatformSdkApi.getInstance().onRestart();
    }

    /*今日头条*/
    @Override
    public void onResume() {
        // The resume and pause hooks also notify AppLog with the context, in addition to the
        // platform SDK.
        super.onResume();
        CYPlatformSdkApi.getInstance().onResume();
        AppLog.onResume(context);
    }

    /*今日头条*/
    @Override
    public void onPause() {
        super.onPause();
        CYPlatformSdkApi.getInstance().onPause();
        AppLog.onPause(context);
    }

    @Override
    public void onStop() {
        super.onStop();
        CYPlatformSdkApi.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CYPlatformSdkApi.getInstance().onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CYPlatformSdkApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CYPlatformSdkApi.getInstance().onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CYPlatformSdkApi.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CYPlatformSdkApi.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        CYPlatformSdkApi.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * Initialises three parts in order: the platform SDK, the AppLog tracker with BDConvert, and
     * the OAID lookup. Only the platform SDK result reaches the listener through InitCallback.
     */
    @Override
    protected void initPaltform(CYJHPlatFormCallBackListener listener, boolean exit) {
        Log.v(TAG, "-> initPaltform()");

        String humeChannel = HumeSDK.getChannel(context);

        Log.i(TAG, "今日头条分包channel: " + humeChannel);

        String version = HumeSDK.getVersion();
        Log.i(TAG, "今日头条humeSDK版本号: " + version);

        // A packaging channel with exactly three "_"-separated parts and a third part of at least
        // 5 characters overrides the project id. "a_b_12345" sets "12345", while "a_b_123" or
        // "a_b" keeps the configured value.
        if (humeChannel != null && !humeChannel.isEmpty()) {

            // 截取 project id
            String[] split = humeChannel.split("_");

            if (split.length == 3) {

                String proj_id = split[2];

                if (proj_id.length() >=5 ){
                    init.setChenYouProject(proj_id);
                    Log.i(TAG, "project id: " + proj_id);
                }

            }

        }

        CYJHBaseCore.sendLog("getChenYouProject: " + init.getChenYouProject());

        // "hb" defaults to "0" when the property is absent and is passed to the platform SDK init
        // along with the project id.
        String hb = CYJHToolClass.readPropertites(context,"CalrezoJHPlatformConfigPro").getProperty("hb","0");

        Map<String, String> configParams = new HashMap<>();
        configParams.put("project", init.getChenYouProject());
        configParams.put("hb",hb);
        CYPlatformSdkApi.getInstance().init(context, configParams, new CYPlatformSdkPlatInitListener() {
            @Override
            public void onSuccess(Bundle data) {
                Bundle bundle = new Bundle();
                // The init result bundle carries the exit flag of this platform under "isExit".
                bundle.putBoolean("isExit", ChenYou.this.exit);
                listener.InitCallback(0,bundle);
            }

            @Override
            public void onFailture(String msg) {
                listener.InitCallback(-1,new Bundle());
            }

            @Override
            public void loginOut(int statusCode) {
                // A logout pushed by the platform SDK reaches the game as a logout result of 0.
                initListener.LoginOutCallback(0,new Bundle());
            }

        });

        // Passed to setUriConfig; 0 selects the live setup and 1 the test setup.
        int debug = 0;//0---线上包, 1---测试包
        // The tracker app id comes from the "app_id" property (default "0"), and the configured ad
        // value is passed as the second argument.
        InitConfig initConfig = new InitConfig(CYJHToolClass.readPropertites(context,"CalrezoJHPlatformConfigPro").getProperty("app_id","0"), init.getChenYouBigAd());
        initConfig.setUriConfig(debug);
        initConfig.setImeiEnable(false);
        initConfig.setAutoTrackEnabled(true);
        initConfig.setLogEnable(false);
        // 开启游戏模块自动埋点
        initConfig.setEnablePlay(true);
        AppLog.setEncryptAndCompress(true);

        // BDConvert is given the AppLog instance, and AppLog.init with the built config runs right
        // after.
        BDConvert.getInstance().init(context, AppLog.getInstance());
        AppLog.init(context, initConfig);

        // Integer.parseInt on app_id throws NumberFormatException here if the property is not
        // numeric, after both trackers have already been initialised.
        String log = "今日头条初始化:  " + "name:  "
                + CYJHToolClass.readPropertites(context,"CalrezoJHPlatformConfigPro").getProperty("app_name","")
                + "  appid:  "
                + Integer.parseInt(CYJHToolClass.readPropertites(context,"CalrezoJHPlatformConfigPro").getProperty("app_id","0") );
        Log.i(TAG, log);
        CYJHBaseCore.sendLog(log);

        Log.e("今日头条", "今日头条初始化上报");

        // 初始化 获取OAID
        try {
            // The listener stores the OAID in CYJHUserInfo and in shared preferences. If InitSdk
            // throws, the catch restores a non-empty OAID from preferences.
            MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier idSupplier) {

                    // A null supplier leaves the OAID fields unchanged.
                    if (idSupplier == null) {
                        Log.e("MSA", "idSupplier is null");
                        return;
                    }

                    String oaid = idSupplier.getOAID();
                    String vaid = idSupplier.getVAID();
                    String aaid = idSupplier.getAAID();

                    StringBuilder builder = new StringBuilder();
                    builder.append("support: ").append(idSupplier.isSupported() ? "true" : "false").append("\n");
                    builder.append("OAID: ").append(oaid).append("\n");
                    builder.append("VAID: ").append(vaid).append("\n");
                    builder.append("AAID: ").append(aaid).append("\n");

                    System.out.println("OaidDemo: " + builder);

                    Log.i("MSA", "OAID: " +oaid);

                    CYJHUserInfo.ChenYouOAID = oaid;

                    CYJHSPTools.put(CYJHSdkPlatform.context,"oaid",oaid);
                }
            });
        } catch (Exception e) {
           String oaid = (String) CYJHSPTools.get(context,"oaid","");
            if (!Objects.equals(oaid, "")) {
                CYJHUserInfo.ChenYouOAID = oaid;
                Log.i("MSA", "SP OAID: " +oaid);
            }
            e.printStackTrace();
        }

    }

    @Override
    protected void loginPaltform(int loginType) {
        Log.v(TAG, "-> loginPaltform()");

        // Copies whatever OAID is held at this moment into the platform SDK's constant before
        // login starts.
        CYPlatformSdkContactFinalString.ChenYouOAID = CYJHUserInfo.ChenYouOAID;

        CYPlatformSdkApi.getInstance().login(context, new CYPlatformSdkPlatLoginListener() {
            @Override
            public void onSuccess(String channelSign, CYPlatformSdkUser user) {
                // Any successful platform login continues into loginToMy with the singleLogin
                // type.
                loginToMy(user,CYJHContactStringFinal.singleLogin);

            }
            @Override
            public void onFailture(int loginCode, String errorMsg) {
                initListener.LoginCallback(-1,new Bundle());
            }

            @Override
            public void onRegSuccess(String channelSign,CYPlatformSdkUser user){

                CYJHBaseCore.sendLog("->chenyou-loginPlatform-onRegSuccess");

                // Registration stores the player id, then on the UI thread reports a register
                // event and ad event 1 with amount 0.
                chPlayerId = user.getPlayer_id(); // 保存注册成功的用户id
                ((Activity)context).runOnUiThread(new Runnable(){
                    @Override
                    public void run() {


                        CYJHBaseCore.sendLog("今日头条注册上报");
                        GameReportHelper.onEventRegister("calrezo", true);
                        sendMediaReportRequest(chPlayerId,1,0);

                    }
                });

            }

        });

    }

    /**
     * Records the player id, posts a login event to GameReportHelper on the UI thread, then lets
     * the base class complete the login with the same user and type.
     */
    @Override
    protected void loginToMy(CYPlatformSdkUser user,int loginType) {
        Log.v(TAG, "-> loginToMy()");
        // The session, pid and ext values are put into this object, and a JSONException skips the
        // rest of the try, including the chPlayerId update.
        final JSONObject extras = new JSONObject();
        try {
            extras.put("session", user.getSession());
            extras.put("pid", user.getPlayer_id());
            extras.put("ext", user.getExt());
            chPlayerId = user.getPlayer_id();
            ((Activity)context).runOnUiThread(new Runnable(){
                                                  public void run() {
                                                      GameReportHelper.onEventLogin(chPlayerId, true);
                                                      Log.e("今日头条", "今日头条登录上报");
                                                  }
                                              }
            );

        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.loginToMy(user, loginType);

    }

    /**
     * Posts the params and relays results on a main-looper Handler. what == 1 logs the reply and
     * calls onRequestSuccess with the raw text plus this request's id and key; what == -1 calls
     * onRequestError. Other codes are ignored.
     */
    private void sendPostRequest(Context ctx,String reqeustUrl, RequestParams params,
                                 final CYJHRequestCallBack reqestCallback, String requestId, String aesKey) {

        CYJHBaseCore.sendLog("-------------->>>>>>>>>>>>>>>postpostpostpost");
        CYJHAppHttpClient.postAbsoluterUrl(ctx, reqeustUrl, params, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch(msg.what) {
                    case 1: {
                        String respones = msg.obj.toString();
                        try {
                            String log = "reqeusturl: > " + reqeustUrl+"\n    response:         "
                                    + respones
                                    +" <结束";

                            CYJHBaseCore.sendLog(  log );

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        reqestCallback.onRequestSuccess(respones,requestId,aesKey);
                        break;
                    }
                    case -1:{
                        reqestCallback.onRequestError("网络异常，请稍后再试");
                        break;
                    }
                }
            }
        });
    }

    //上报广告平台记录
    private void sendMediaReportRequest(String pid, int event, int amount) {

        // 随机请求数据
        String requestId = CYJHAesUtilsTool.getRandomKey();
        // Each ad report uses its own random request id and AES key.
        String aesKey = CYJHAesUtilsTool.getRandomKey();
        RequestParams params = new RequestParams();

        CYJHOutilInfoTools tools = new CYJHOutilInfoTools(context);



        // As in buildRequestParams, the first 10 digits of the millisecond time give whole seconds
        // for the int "time" field.
        String time = "" + System.currentTimeMillis();

        time = time.substring(0,10);

        JSONObject object = new JSONObject();

        try {
            object.put("_rid", requestId);
            object.put("device", tools.getAndroidId());
            object.put("channel", Integer.parseInt(init.getChenYouChannel()));
            object.put("os", "android");
            object.put("sdk_ver",init.getChenYouSdkVersion());
            object.put("time", Integer.parseInt(time));
            object.put("ret_type",0);
            object.put("smchannel",init.getChenYouSMChannel());
            object.put("app",init.getChenYouGameId());
            object.put("ad",init.getChenYouBigAd());
            object.put("project",init.getChenYouProject());
            // event is 1 for registration and 2 for payment in the calls shown; amount is 0 for
            // registration.
            object.put("uid",pid);
            object.put("event",event);
            object.put("amount",amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Same envelope as the order check: RSA-wrapped key in _k, encrypted body in _d, game id
        // in _m.
        String encryptedKey = CYJHRSAUtils3.encryptByPublic(aesKey, CYJHToolClass.readPropertites(context,"CalrezoJHPlatformConfigPro").getProperty("publick_key", ""));

        params.put("_k",encryptedKey);

        params.put("_d",CYJHAesUtilsTool.encrypt(aesKey,object.toString()));

        params.put("_m",init.getChenYouGameId());

        CYJHBaseCore.sendLog("上报媒体记录参数："+ params);

        // 发送网络请求
        sendPostRequest(context,mAdReport, params, new CYJHRequestCallBack() {
            // The reply is read as plain JSON without decryption, and code 1 counts as success
            // here, unlike code 0 in the order check. Either outcome is only logged.
            @Override
            public void onRequestSuccess(String responseStr, String rid, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    int code = jsonObject.optInt("code");
                    
                    if (1 == code) {
                        CYJHBaseCore.sendLog("上报媒体记录成功 event:" + event);
                    } else {
                        CYJHBaseCore.sendLog("上报媒体记录失败： " + responseStr);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Report errors and timeouts are not retried and produce no log.
            @Override
            public void onRequestError(String msg) {

            }

            @Override
            public void onRequestTimeout(String msg) {

            }
        }, requestId,aesKey);

    }



    /**
     * The body is empty, so this platform returns no result to the config listener for real-name
     * requests.
     */
    @Override
    public void RealName(Context context, HashMap<String,String> map, ConfigResultCallBackListener config) {
    }

}
