/*
 * Builds, encrypts and posts the SDK's server calls: the switch init, activation, forced update,
 * the role and game reports, login, order creation, icon upload and the pay-URL lookup. Each
 * request method collects device data, values from a config bean and static user state from
 * CYJHUserInfo into one JSON body, tags it with a random request id, encrypts it under a fresh
 * random AES key, wraps that key with the RSA public key from the properties file and posts the
 * fields _k, _d and _m through sendPostRequest. Replies are handled on the main thread and reach
 * the CYJHRequestCallBack still raw, together with the request id and AES key the caller needs to
 * match and decrypt them. When the bean's test flag is 1, changeUrlToDebug rewrites the URL before
 * sending. initSwichRequst is the one method that loads its own config, and it sends only after
 * CYJHConfig reports success.
 */
package com.fenrinex.http.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.calrezo.platformsdk.contact.finalUrl.CYPlatformSdkContactFinalString;
import com.calrezo.platformsdk.model.CYPlatformSdkConfigBean;
import com.calrezo.platformsdk.tool.AesUtils3;
import com.calrezo.platformsdk.tool.CYPlatForSdkSysInfoTools;
import com.calrezo.platformsdk.tool.CYPlatformSdkRToolClass;
import com.calrezo.platformsdk.tool.CYPlatfromSdkMd5Tool;
import com.calrezo.platformsdk.tool.RSAUtils3;
import com.fenrinex.http.RequestParams;
import com.fenrinex.listener.ConfigResultCallBackListener;
import com.fenrinex.model.CYJHConfig;
import com.fenrinex.model.CYJHConfigBean;
import com.fenrinex.model.CYJHPayInfo;
import com.fenrinex.model.CYJHUserInfo;
import com.fenrinex.msdk.CYJHBaseCore;
import com.fenrinex.toolspublic.CYJHAesUtilsTool;
import com.fenrinex.toolspublic.CYJHDomainManager;
import com.fenrinex.toolspublic.CYJHMd5Tool;
import com.fenrinex.toolspublic.CYJHOutilInfoTools;
import com.fenrinex.toolspublic.CYJHRSAUtils3;
import com.fenrinex.toolspublic.CYJHSPTools;
import com.fenrinex.toolspublic.CYJHToolClass;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance keeps the Context it was built with for its whole life. Every request is
 * asynchronous: the methods return once the post has been handed to CYJHAppHttpClient, and results
 * come back only through the callback.
 */
public class CYJHRequestManager {

    /**
     * Device-information helper built once from the constructor's context. The request methods
     * read the Android id, IMEI, IMSI, network, screen and MAC values from it, except getPayUrl,
     * which builds its own CYPlatForSdkSysInfoTools.
     */
    private CYJHOutilInfoTools anInfo;

    /**
     * Context from the constructor. The request methods use it to read the properties file, shared
     * preferences and the package name, and pass it to the HTTP client; getPayUrl uses its own
     * context argument instead.
     */
    private Context mContext;
    private String mSecondUrlStat = "";
    private String contentString = "";

    /**
     * The context must be non-null and usable for CYJHOutilInfoTools, because anInfo is created
     * here and every later request relies on it.
     */
    public CYJHRequestManager(Context context) {
        this.mContext = context;
        anInfo = new CYJHOutilInfoTools(mContext);
    }

    /**
     * 初始化开关
     *
     * @param context  上下文
     * @param callBack 回调
     */
    public void initSwichRequst(Context context, CYJHRequestCallBack callBack) {
        // The bean is first filled from the properties file. The fields that onSuccess sets from
        // the bundle then replace what inflactBean put there, so for those fields the bundle wins
        // over the file.
        final CYJHConfigBean initConfigBean = CYJHConfigBean.inflactBean(context,
                CYJHToolClass.readPropertites(context, "CalrezoJHPlatformConfigPro"));

        // The request is sent only from onSuccess. On failure one line is logged and callBack
        // hears the error.
        new CYJHConfig(context, new ConfigResultCallBackListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                // These setters run before the JSON is built because the body below reads every
                // value back out of initConfigBean. A key missing from the bundle gives null here
                // (standard Bundle.getString behaviour).
                initConfigBean.setChenYouSdkVersion(bundle.getString("ChenYouSdkVersion"));
                initConfigBean.setChenYouGameId(bundle.getString("ChenYouGameId"));
                initConfigBean.setChenYouChannel(bundle.getString("ChenYouYouChannel"));
                initConfigBean.setChenYouSMChannel(bundle.getString("ChenYouYouSMChannel"));
                initConfigBean.setChenYouBigAd(bundle.getString("ChenYouBigAd"));
                initConfigBean.setChenYouGameVersion(bundle.getString("ChenYouGameVersion"));
                initConfigBean.setUniqueid(bundle.getString("ChenYouUniqueid"));
                // The domain comes from CYJHDomainManager rather than from the file or the bundle,
                // so this request always goes to the manager's current API domain.
                initConfigBean.setDomainName(CYJHDomainManager.getInstance().apiDomain());

                RequestParams params = new RequestParams();
                // requestId travels inside the encrypted body as "_rid", and aesKey encrypts that
                // body. Both are handed back to the callback so the caller can match and decrypt
                // the reply.
                String requestId = CYJHAesUtilsTool.getRandomKey();
                String aesKey = CYJHAesUtilsTool.getRandomKey();
                // The timestamp is taken from the wall clock per request, so two calls made in the
                // same second share the same "time" value and differ only in _rid.
                String nowTime = System.currentTimeMillis() + "";
                // Keeps the first 10 digits of the 13-digit millisecond count, which is the count
                // of whole seconds: the last three digits, the milliseconds, are dropped.
                // Integer.parseInt later accepts this only while the seconds value fits in an int.
                String timeStr = nowTime.substring(0, 10);
                JSONObject infoJson = new JSONObject();
                try {
                    infoJson.put("device", anInfo.getAndroidId());
                    // The channel must be a numeric string. A null or non-numeric value throws
                    // NumberFormatException, which the JSONException catch does not handle, so it
                    // escapes onSuccess: nothing is sent and callBack is never called.
                    infoJson.put("channel", Integer.parseInt(initConfigBean.getChenYouChannel()));
                    infoJson.put("imei", anInfo.getImei(mContext));
                    infoJson.put("imsi", anInfo.getIMSI(mContext));

                    infoJson.put("net_type", anInfo.getSysNetWorkType());
                    infoJson.put("net_provider", anInfo.getSysChina());
                    // "language" and "gtm_time" are always sent empty; the server receives the
                    // keys but no values.
                    infoJson.put("os", "android");
                    infoJson.put("os_ver", anInfo.getSysVersion());
                    infoJson.put("device_model", anInfo.getDevName());
                    infoJson.put("package", mContext.getPackageName());
                    infoJson.put("sdk_ver", initConfigBean.getChenYouSdkVersion());
                    infoJson.put("ad", initConfigBean.getChenYouBigAd());
                    infoJson.put("project",initConfigBean.getChenYouProject());
                    infoJson.put("language", "");
                    infoJson.put("gtm_time", "");
                    // Sent as a number of seconds, not as a string. A value beyond
                    // Integer.MAX_VALUE would throw NumberFormatException here, outside the catch
                    // below.
                    infoJson.put("time", Integer.parseInt(timeStr));
                    infoJson.put("app", initConfigBean.getChenYouGameId());
                    // ret_type is a fixed 0 in every request this class builds.
                    infoJson.put("ret_type", 0);
                    infoJson.put("game_ver", initConfigBean.getChenYouGameVersion());
                    infoJson.put("smchannel", initConfigBean.getChenYouSMChannel());
                    infoJson.put("mac", anInfo.getLocalMacAddress(mContext));
                    // oaid is whatever static value CYJHUserInfo holds when the request is built.
                    // If it is still null, org.json's put removes the key rather than storing
                    // null.
                    infoJson.put("oaid", CYJHUserInfo.ChenYouOAID);
                    // uniqueid is recomputed on every request as the MD5 of the Android id joined
                    // directly to the MAC address, so it changes if either source value changes.
                    infoJson.put("uniqueid", CYJHMd5Tool.md5encode(anInfo.getAndroidId() + anInfo.getLocalMacAddress(mContext)));
                    infoJson.put("uniquead", initConfigBean.getUniqueid());
                    // _rid goes last into the plaintext JSON. It is the same requestId later
                    // passed to sendPostRequest and returned through the callback, so a reply can
                    // be matched to its request.
                    infoJson.put("_rid", requestId);


                } catch (JSONException e) {
                    // A JSONException is only printed. infoJson keeps every key put before the
                    // failure, and the partial body is still encrypted and sent.
                    e.printStackTrace();
                }
                // This log line carries the whole plaintext body, device identifiers included,
                // before any encryption.
                CYJHBaseCore.sendLog("infoJson:  " + infoJson);
                // _k is aesKey encrypted with the RSA public key stored under "publick_key" in the
                // properties file. When that entry is absent, getProperty returns an empty string
                // and that is passed to encryptByPublic unchanged.
                params.put("_k", CYJHRSAUtils3.encryptByPublic(aesKey, CYJHToolClass.readPropertites(mContext, "CalrezoJHPlatformConfigPro").getProperty("publick_key", "")));
                // The body must be encrypted with aesKey, the same key that was RSA-wrapped into
                // "_k", or the server cannot decrypt it.
                params.put("_d", CYJHAesUtilsTool.encrypt(aesKey, infoJson.toString()));
                // _m, the game id, goes unencrypted next to the two encrypted fields.
                params.put("_m", initConfigBean.getChenYouGameId());
                CYJHBaseCore.sendLog("更新网络请求接口签名方式");
                CYJHBaseCore.sendLog("获取开关接口参数：" + params);
                //发送请求
                if (1 == initConfigBean.getIsTest()) {
                    // With isTest set to 1, the full URL is passed through changeUrlToDebug; any
                    // other value sends it to the domain as configured.
                    sendPostRequest(mContext, changeUrlToDebug(initConfigBean.getDomainName() + "/android/usdk/switch_init"), params, callBack, requestId, aesKey);
                } else {
                    sendPostRequest(mContext, initConfigBean.getDomainName() + "/android/usdk/switch_init", params, callBack, requestId, aesKey);
                }
            }

            @Override
            public void onFailture(String error) {
                // CYJHConfig reported the game configuration unavailable. The request is not sent,
                // and callBack.onRequestError gets CYJHConfig's error text unchanged.
                CYJHBaseCore.sendLog("游戏配置参数不存在！请检查配置!");
                callBack.onRequestError(error);
            }
        });

    }

    /**
     * 激活数据
     *
     * @param context  上下文
     * @param callBack 回调
     */
    public void initActiveRequst(Context context, CYJHConfigBean configBean, CYJHRequestCallBack callBack) {
        // Unlike initSwichRequst, this method relies on the caller's configBean already being
        // filled, including domain and test flag; it reads no properties except the RSA public
        // key.
        RequestParams params = new RequestParams();
        String requestId = CYJHAesUtilsTool.getRandomKey();
        String aesKey = CYJHAesUtilsTool.getRandomKey();
        String nowTime = System.currentTimeMillis() + "";
        // Same seconds derivation as in initSwichRequst: the first 10 digits of the millisecond
        // clock.
        String timeStr = nowTime.substring(0, 10);
        JSONObject infoJson = new JSONObject();
        try {
            infoJson.put("device", anInfo.getAndroidId());
            // The channel is switched only when CYJHUserInfo.ChenYouS_L is exactly "1" and the
            // "isChange" preference is true (default false when unset). ChenYouS_L must be
            // non-null, and the stored preference must be a Boolean for the cast to succeed. In
            // every other case the configured channel is parsed as an int.
            if(CYJHUserInfo.ChenYouS_L.equals("1") && (Boolean)CYJHSPTools.get(mContext,"isChange",false)){
                // ChenYouS_C is put as whatever object it holds, so in this branch the channel's
                // JSON type follows that field rather than always being an int.
                infoJson.put("channel", CYJHUserInfo.ChenYouS_C);
            }else{
                infoJson.put("channel", Integer.parseInt(configBean.getChenYouChannel()));
            }
            infoJson.put("imei", anInfo.getImei(mContext));
            infoJson.put("imsi", anInfo.getIMSI(mContext));

            infoJson.put("net_type", anInfo.getSysNetWorkType());
            infoJson.put("net_provider", anInfo.getSysChina());
            // Screen width and height are added here; the switch-init body does not have them.
            infoJson.put("screen_w", anInfo.getScreenWidth());
            infoJson.put("screen_h", anInfo.getScreenHeith());
            infoJson.put("os", "android");
            infoJson.put("os_ver", anInfo.getSysVersion());
            infoJson.put("device_model", anInfo.getDevName());
            infoJson.put("package", mContext.getPackageName());
            infoJson.put("sdk_ver", configBean.getChenYouSdkVersion());
            infoJson.put("ad", configBean.getChenYouBigAd());
            infoJson.put("project",configBean.getChenYouProject());
            infoJson.put("language", "");
            infoJson.put("gtm_time", "");
            infoJson.put("time", Integer.parseInt(timeStr));
            infoJson.put("app", configBean.getChenYouGameId());
            infoJson.put("ret_type", 0);
            infoJson.put("game_ver", configBean.getChenYouGameVersion());
            infoJson.put("smchannel", configBean.getChenYouSMChannel());
            infoJson.put("mac", anInfo.getLocalMacAddress(mContext));
            infoJson.put("oaid", CYJHUserInfo.ChenYouOAID);
            // Same uniqueid as in every request: MD5 of the Android id followed by the MAC.
            infoJson.put("uniqueid", CYJHMd5Tool.md5encode(anInfo.getAndroidId() + anInfo.getLocalMacAddress(mContext)));
            infoJson.put("uniquead", configBean.getUniqueid());
            infoJson.put("_rid", requestId);


        } catch (JSONException e) {
            // On JSONException the partial body is still sent, as in the other requests.
            e.printStackTrace();
        }
        CYJHBaseCore.sendLog("infoJson:  " + infoJson);
        // The key comes from a fresh random aesKey per call, so no two requests share a key even
        // when they are sent back to back.
        params.put("_k", CYJHRSAUtils3.encryptByPublic(aesKey, CYJHToolClass.readPropertites(mContext, "CalrezoJHPlatformConfigPro").getProperty("publick_key", "")));
        // The body is encrypted with this call's aesKey, the same key wrapped into _k on the line
        // above.
        params.put("_d", CYJHAesUtilsTool.encrypt(aesKey, infoJson.toString()));
        params.put("_m", configBean.getChenYouGameId());
        CYJHBaseCore.sendLog("更新网络请求接口签名方式");
        CYJHBaseCore.sendLog("激活接口参数：" + params);
        //发送请求
        if (1 == configBean.getIsTest()) {
            // The activation path is the only part that differs from the other usdk requests;
            // domain and debug rewriting follow the same rule.
            sendPostRequest(mContext, changeUrlToDebug(configBean.getDomainName() + "/android/usdk/active"), params, callBack, requestId, aesKey);
        } else {
            sendPostRequest(mContext, configBean.getDomainName() + "/android/usdk/active", params, callBack, requestId, aesKey);
        }

    }

    /**
     * 强更
     *
     * @param context  上下文
     * @param callBack 回调
     */
    public void initUpdateRequst(Context context, CYJHConfigBean configBean, CYJHRequestCallBack callBack) {
        // The forced-update body has the same device fields as activation plus appName and the
        // current token.
        RequestParams params = new RequestParams();
        String requestId = CYJHAesUtilsTool.getRandomKey();
        String aesKey = CYJHAesUtilsTool.getRandomKey();
        String nowTime = System.currentTimeMillis() + "";
        String timeStr = nowTime.substring(0, 10);
        JSONObject infoJson = new JSONObject();
        try {
            infoJson.put("device", anInfo.getAndroidId());
            // Same channel switch as activation: ChenYouS_L must be "1" and the "isChange"
            // preference true.
            if(CYJHUserInfo.ChenYouS_L.equals("1") && (Boolean)CYJHSPTools.get(mContext,"isChange",false)){
                infoJson.put("channel", CYJHUserInfo.ChenYouS_C);
            }else{
                infoJson.put("channel", Integer.parseInt(configBean.getChenYouChannel()));
            }
            infoJson.put("imei", anInfo.getImei(mContext));
            infoJson.put("imsi", anInfo.getIMSI(mContext));

            infoJson.put("net_type", anInfo.getSysNetWorkType());
            infoJson.put("net_provider", anInfo.getSysChina());
            infoJson.put("screen_w", anInfo.getScreenWidth());
            infoJson.put("screen_h", anInfo.getScreenHeith());
            infoJson.put("device_model", anInfo.getDevName());
            infoJson.put("package", mContext.getPackageName());
            // appName is read from the package via CYJHToolClass each time the request is built.
            infoJson.put("appName", CYJHToolClass.getAppName(mContext));
            infoJson.put("language", "");
            infoJson.put("gtm_time", "");
            infoJson.put("os", "android");
            infoJson.put("os_ver", anInfo.getSysVersion());
            infoJson.put("sdk_ver", configBean.getChenYouSdkVersion());
            infoJson.put("ad", configBean.getChenYouBigAd());
            infoJson.put("project",configBean.getChenYouProject());
            infoJson.put("time", Integer.parseInt(timeStr));
            infoJson.put("app", configBean.getChenYouGameId());
            infoJson.put("ret_type", 0);
            infoJson.put("game_ver", configBean.getChenYouGameVersion());
            infoJson.put("smchannel", configBean.getChenYouSMChannel());

            infoJson.put("mac", anInfo.getLocalMacAddress(mContext));
            infoJson.put("oaid", CYJHUserInfo.ChenYouOAID);
            infoJson.put("uniqueid", CYJHMd5Tool.md5encode(anInfo.getAndroidId() + anInfo.getLocalMacAddress(mContext)));
            infoJson.put("uniquead", configBean.getUniqueid());
            infoJson.put("_rid", requestId);
            // The token is whatever static value CYJHUserInfo.ChenYouToken holds when this runs. A
            // null token makes org.json drop the key.
            infoJson.put("token", CYJHUserInfo.ChenYouToken);


        } catch (JSONException e) {
            // A failed put leaves a partial body, which is still sent.
            e.printStackTrace();
        }
        CYJHBaseCore.sendLog("infoJson:  " + infoJson);
        params.put("_k", CYJHRSAUtils3.encryptByPublic(aesKey, CYJHToolClass.readPropertites(mContext, "CalrezoJHPlatformConfigPro").getProperty("publick_key", "")));
        params.put("_d", CYJHAesUtilsTool.encrypt(aesKey, infoJson.toString()));
        params.put("_m", configBean.getChenYouGameId());
        // The logged params hold only the encrypted _k and _d plus the plain _m.
        CYJHBaseCore.sendLog("强更接口参数：" + params);

        //发送请求
        if (1 == configBean.getIsTest()) {
            // Debug rewriting applies only when getIsTest() returns exactly 1.
            sendPostRequest(mContext, changeUrlToDebug(configBean.getDomainName() + "/android/usdk/update"), params, callBack, requestId, aesKey);
        } else {
            sendPostRequest(mContext, configBean.getDomainName() + "/android/usdk/update", params, callBack, requestId, aesKey);
        }
    }

    /**
     * 进入游戏上报
     *
     * @param context    上下文
     * @param dataMap    数据
     * @param configBean 配置hashmap
     */
    public void enterGameViewRequst(Context context, HashMap<String, String> dataMap, CYJHConfigBean configBean, CYJHRequestCallBack callBack) {
        // Reports a player entering the game. dataMap must hold numeric strings under roleLevel,
        // roleCTime and transmigration, or a NumberFormatException escapes before anything is
        // sent; the other role keys are optional.
        RequestParams params = new RequestParams(); //定义个HashMap<>添加内容
        String requestId = CYJHAesUtilsTool.getRandomKey();
        String aesKey = CYJHAesUtilsTool.getRandomKey();
        String nowTime = System.currentTimeMillis() + "";
        String timeStr = nowTime.substring(0, 10);
        JSONObject infoJson = new JSONObject();
        try {
            infoJson.put("device", anInfo.getAndroidId());
            // Channel switch rule is the same as in activation.
            if(CYJHUserInfo.ChenYouS_L.equals("1") && (Boolean)CYJHSPTools.get(mContext,"isChange",false)){
                infoJson.put("channel", CYJHUserInfo.ChenYouS_C);
            }else{
                infoJson.put("channel", Integer.parseInt(configBean.getChenYouChannel()));
            }
            infoJson.put("imei", anInfo.getImei(mContext));
            infoJson.put("imsi", anInfo.getIMSI(mContext));

            infoJson.put("net_type", anInfo.getSysNetWorkType());
            infoJson.put("net_provider", anInfo.getSysChina());
            infoJson.put("screen_w", anInfo.getScreenWidth());
            infoJson.put("screen_h", anInfo.getScreenHeith());
            infoJson.put("device_model", anInfo.getDevName());
            infoJson.put("package", mContext.getPackageName());
            infoJson.put("language", "");
            infoJson.put("gtm_time", "");
            infoJson.put("sdk_ver", configBean.getChenYouSdkVersion());
            infoJson.put("app", configBean.getChenYouGameId());
            infoJson.put("ad", configBean.getChenYouBigAd());
            infoJson.put("project",configBean.getChenYouProject());
            infoJson.put("time", Integer.parseInt(timeStr));
            infoJson.put("ret_type", 0);
            infoJson.put("os", "android");
            infoJson.put("os_ver", anInfo.getSysVersion());
            // player_uid and session come from CYJHUserInfo's static fields, so they reflect the
            // last values stored there, typically set by a login elsewhere.
            infoJson.put("player_uid", CYJHUserInfo.ChenYouUid);
            infoJson.put("session", CYJHUserInfo.ChenYouSsion);
            // A key absent from dataMap gives null, and org.json's put with null removes the key,
            // so a missing server, role or party value is simply left out of the body.
            infoJson.put("server_id", dataMap.get("serverId"));
            infoJson.put("server_name", dataMap.get("serverName"));
            infoJson.put("role_id", dataMap.get("roleId"));
            infoJson.put("role_name", dataMap.get("roleName"));
            infoJson.put("party", dataMap.get("partName"));
            infoJson.put("vip", dataMap.get("vip"));
            // roleLevel must parse as an int. parseInt(null) also throws NumberFormatException,
            // and neither the inner nor the outer catch handles it here.
            infoJson.put("role_level", Integer.parseInt(dataMap.get("roleLevel")));
            infoJson.put("role_ctime", Integer.parseInt(dataMap.get("roleCTime")));
            // Only role_uptime has a fallback. If roleLevelMTime is missing, empty or non-numeric,
            // the current time in seconds is sent instead, as a long rather than an int.
            try {
                infoJson.put("role_uptime", Integer.parseInt(dataMap.get("roleLevelMTime")));
            } catch (NumberFormatException e) {
                infoJson.put("role_uptime", System.currentTimeMillis() / 1000);
            }
            // rebirth_times is read from the dataMap key "transmigration" and must be numeric like
            // role_level.
            infoJson.put("rebirth_times", Integer.parseInt(dataMap.get("transmigration")));
            infoJson.put("smchannel", configBean.getChenYouSMChannel());
            infoJson.put("mac", anInfo.getLocalMacAddress(mContext));
            infoJson.put("oaid", CYJHUserInfo.ChenYouOAID);
            infoJson.put("uniqueid", CYJHMd5Tool.md5encode(anInfo.getAndroidId() + anInfo.getLocalMacAddress(mContext)));
            infoJson.put("uniquead", configBean.getUniqueid());
            infoJson.put("_rid", requestId);
            // The token is added last; a null value removes the key.
            infoJson.put("token", CYJHUserInfo.ChenYouToken);

        } catch (JSONException e) {
            // On JSONException the partial body is still sent.
            e.printStackTrace();
        }
        CYJHBaseCore.sendLog("infoJson:  " + infoJson);
        params.put("_k", CYJHRSAUtils3.encryptByPublic(aesKey, CYJHToolClass.readPropertites(mContext, "CalrezoJHPlatformConfigPro").getProperty("publick_key", "")));
        params.put("_d", CYJHAesUtilsTool.encrypt(aesKey, infoJson.toString()));
        params.put("_m", configBean.getChenYouGameId());
        CYJHBaseCore.sendLog("进入游戏界面接口参数：" + params);
        //发送请求
        if (1 == configBean.getIsTest()) {
            // The enter-game request goes to /android/usdk/enterGame on the configured or debug
            // domain.
            sendPostRequest(mContext, changeUrlToDebug(configBean.getDomainName() + "/android/usdk/enterGame"), params, callBack, requestId, aesKey);
        } else {
            sendPostRequest(mContext, configBean.getDomainName() + "/android/usdk/enterGame", params, callBack, requestId, aesKey);
        }
    }

    /**
     * 创建角色上报
     *
     * @param context    上下文
     * @param dataMap    数据
     * @param configBean 配置hashmap
     */
    public void createRoleRequst(Context context, HashMap<String, String> dataMap, CYJHConfigBean configBean, CYJHRequestCallBack callBack) {
        // Role-creation report. Its body has the same fields and the same dataMap requirements as
        // enterGameViewRequst: roleLevel, roleCTime and transmigration must be numeric.
        RequestParams params = new RequestParams(); //定义个HashMap<>添加内容

        String requestId = CYJHAesUtilsTool.getRandomKey();
        String aesKey = CYJHAesUtilsTool.getRandomKey();
        String nowTime = System.currentTimeMillis() + "";
        String timeStr = nowTime.substring(0, 10);
        JSONObject infoJson = new JSONObject();
        try {
            infoJson.put("device", anInfo.getAndroidId());
            // Channel switch again depends on ChenYouS_L being "1" and the "isChange" preference
            // being true.
            if(CYJHUserInfo.ChenYouS_L.equals("1") && (Boolean)CYJHSPTools.get(mContext,"isChange",false)){
                infoJson.put("channel", CYJHUserInfo.ChenYouS_C);
            }else{
                infoJson.put("channel", Integer.parseInt(configBean.getChenYouChannel()));
            }
            infoJson.put("sdk_ver", configBean.getChenYouSdkVersion());
            infoJson.put("imei", anInfo.getImei(mContext));
            infoJson.put("imsi", anInfo.getIMSI(mContext));
            infoJson.put("net_type", anInfo.getSysNetWorkType());
            infoJson.put("net_provider", anInfo.getSysChina());
            infoJson.put("screen_w", anInfo.getScreenWidth());
            infoJson.put("screen_h", anInfo.getScreenHeith());
            infoJson.put("device_model", anInfo.getDevName());
            infoJson.put("package", mContext.getPackageName());
            infoJson.put("language", "");
            infoJson.put("gtm_time", "");
            infoJson.put("app", configBean.getChenYouGameId());
            infoJson.put("ad", configBean.getChenYouBigAd());
            infoJson.put("project", configBean.getChenYouProject());
            infoJson.put("time", Integer.parseInt(timeStr));
            infoJson.put("ret_type", 0);
            infoJson.put("os", "android");
            infoJson.put("os_ver", anInfo.getSysVersion());
            infoJson.put("player_uid", CYJHUserInfo.ChenYouUid);
            infoJson.put("session", CYJHUserInfo.ChenYouSsion);
            infoJson.put("server_id", dataMap.get("serverId"));
            infoJson.put("server_name", dataMap.get("serverName"));
            infoJson.put("role_id", dataMap.get("roleId"));
            infoJson.put("role_name", dataMap.get("roleName"));
            infoJson.put("party", dataMap.get("partName"));
            infoJson.put("vip", dataMap.get("vip"));
            // Non-numeric or missing roleLevel or roleCTime throws NumberFormatException out of
            // the method.
            infoJson.put("role_level", Integer.parseInt(dataMap.get("roleLevel")));
            infoJson.put("role_ctime", Integer.parseInt(dataMap.get("roleCTime")));
            // Falls back to the current second when roleLevelMTime cannot be parsed, exactly as in
            // the enter-game report.
            try {
                infoJson.put("role_uptime", Integer.parseInt(dataMap.get("roleLevelMTime")));
            } catch (NumberFormatException e) {
                infoJson.put("role_uptime", System.currentTimeMillis() / 1000);
            }
            // "transmigration" must be numeric; there is no fallback for it.
            infoJson.put("rebirth_times", Integer.parseInt(dataMap.get("transmigration")));
            infoJson.put("smchannel", configBean.getChenYouSMChannel());
            infoJson.put("mac", anInfo.getLocalMacAddress(mContext));
            infoJson.put("oaid", CYJHUserInfo.ChenYouOAID);
            infoJson.put("uniqueid", CYJHMd5Tool.md5encode(anInfo.getAndroidId() + anInfo.getLocalMacAddress(mContext)));
            infoJson.put("uniquead", configBean.getUniqueid());
            infoJson.put("_rid", requestId);
            infoJson.put("token", CYJHUserInfo.ChenYouToken);

        } catch (JSONException e) {
            // Partial bodies after a JSONException are still sent.
            e.printStackTrace();
        }
        CYJHBaseCore.sendLog("infoJson:  " + infoJson);
        params.put("_k", CYJHRSAUtils3.encryptByPublic(aesKey, CYJHToolClass.readPropertites(mContext, "CalrezoJHPlatformConfigPro").getProperty("publick_key", "")));
        params.put("_d", CYJHAesUtilsTool.encrypt(aesKey, infoJson.toString()));
        params.put("_m", configBean.getChenYouGameId());
        CYJHBaseCore.sendLog("创建角色接口参数：" + params);
        //发送请求
        if (1 == configBean.getIsTest()) {
            // The role-creation path is /android/usdk/createRole.
            sendPostRequest(mContext, changeUrlToDebug(configBean.getDomainName() + "/android/usdk/createRole"), params, callBack, requestId, aesKey);
        } else {
            sendPostRequest(mContext, configBean.getDomainName() + "/android/usdk/createRole", params, callBack, requestId, aesKey);
        }

    }

    /**
     * 数据上报
     *
     * @param context    上下文
     * @param dataMap    数据
     * @param configBean 配置hashmap
     */
    public void gameReportRequst(int type, Context context, HashMap<String, String> dataMap, CYJHConfigBean configBean, CYJHRequestCallBack callBack) {
        // Generic game report. Its body is the enter-game body plus "action", which carries the
        // caller's type argument unchanged, so one endpoint serves several report kinds told apart
        // by that number.
        RequestParams params = new RequestParams(); //定义个HashMap<>添加内容

        String requestId = CYJHAesUtilsTool.getRandomKey();
        String aesKey = CYJHAesUtilsTool.getRandomKey();
        String nowTime = System.currentTimeMillis() + "";
        String timeStr = nowTime.substring(0, 10);
        JSONObject infoJson = new JSONObject();
        try {
            infoJson.put("device", anInfo.getAndroidId());
            // Same channel switch rule as the other reports.
            if(CYJHUserInfo.ChenYouS_L.equals("1") && (Boolean)CYJHSPTools.get(mContext,"isChange",false)){
                infoJson.put("channel", CYJHUserInfo.ChenYouS_C);
            }else{
                infoJson.put("channel", Integer.parseInt(configBean.getChenYouChannel()));
            }
            infoJson.put("sdk_ver", configBean.getChenYouSdkVersion());
            infoJson.put("imei", anInfo.getImei(mContext));
            infoJson.put("imsi", anInfo.getIMSI(mContext));
            infoJson.put("net_type", anInfo.getSysNetWorkType());
            infoJson.put("net_provider", anInfo.getSysChina());
            infoJson.put("screen_w", anInfo.getScreenWidth());
            infoJson.put("screen_h", anInfo.getScreenHeith());
            infoJson.put("device_model", anInfo.getDevName());
            infoJson.put("package", mContext.getPackageName());
            infoJson.put("language", "");
            infoJson.put("gtm_time", "");
            infoJson.put("app", configBean.getChenYouGameId());
            infoJson.put("ad", configBean.getChenYouBigAd());
            infoJson.put("project", configBean.getChenYouProject());
            infoJson.put("time", Integer.parseInt(timeStr));
            infoJson.put("ret_type", 0);
            infoJson.put("os", "android");
            infoJson.put("os_ver", anInfo.getSysVersion());
            infoJson.put("player_uid", CYJHUserInfo.ChenYouUid);
            infoJson.put("session", CYJHUserInfo.ChenYouSsion);
            infoJson.put("server_id", dataMap.get("serverId"));
            infoJson.put("server_name", dataMap.get("serverName"));
            infoJson.put("role_id", dataMap.get("roleId"));
            infoJson.put("role_name", dataMap.get("roleName"));
            infoJson.put("party", dataMap.get("partName"));
            infoJson.put("vip", dataMap.get("vip"));
            // The role fields follow the same parsing rules as the other reports: level, creation
            // time and transmigration must be numeric.
            infoJson.put("role_level", Integer.parseInt(dataMap.get("roleLevel")));
            infoJson.put("role_ctime", Integer.parseInt(dataMap.get("roleCTime")));
            // role_uptime falls back to the current time in seconds when roleLevelMTime is missing
            // or malformed.
            try {
                infoJson.put("role_uptime", Integer.parseInt(dataMap.get("roleLevelMTime")));
            } catch (NumberFormatException e) {
                infoJson.put("role_uptime", System.currentTimeMillis() / 1000);
            }
            infoJson.put("rebirth_times", Integer.parseInt(dataMap.get("transmigration")));
            // type is stored as an int, so the server receives a number in "action".
            infoJson.put("action", type);
            infoJson.put("smchannel", configBean.getChenYouSMChannel());
            infoJson.put("mac", anInfo.getLocalMacAddress(mContext));
            infoJson.put("oaid", CYJHUserInfo.ChenYouOAID);
            infoJson.put("uniqueid", CYJHMd5Tool.md5encode(anInfo.getAndroidId() + anInfo.getLocalMacAddress(mContext)));
            infoJson.put("uniquead", configBean.getUniqueid());
            infoJson.put("_rid", requestId);
            infoJson.put("token", CYJHUserInfo.ChenYouToken);

        } catch (JSONException e) {
            // The request is still sent after a JSONException.
            e.printStackTrace();
        }
        CYJHBaseCore.sendLog("infoJson:  " + infoJson);
        params.put("_k", CYJHRSAUtils3.encryptByPublic(aesKey, CYJHToolClass.readPropertites(mContext, "CalrezoJHPlatformConfigPro").getProperty("publick_key", "")));
        params.put("_d", CYJHAesUtilsTool.encrypt(aesKey, infoJson.toString()));
        params.put("_m", configBean.getChenYouGameId());
        CYJHBaseCore.sendLog("数据上报接口参数：" + params);
        //发送请求
        if (1 == configBean.getIsTest()) {
            // The report path is /android/usdk/gameReport.
            sendPostRequest(mContext, changeUrlToDebug(configBean.getDomainName() + "/android/usdk/gameReport"), params, callBack, requestId, aesKey);
        } else {
            sendPostRequest(mContext, configBean.getDomainName() + "/android/usdk/gameReport", params, callBack, requestId, aesKey);
        }
    }

    /**
     * 登陆验证接口
     */
    public void loginPlatformRequst(String extData, CYJHRequestCallBack callBack, CYJHConfigBean configBean) {
        // Login verification. Besides the common device and config fields, it sends the "isChange"
        // preference as isfirst and the caller's extData URL-encoded.
        RequestParams params = new RequestParams(); //定义个HashMap<>添加内容

        String requestId = CYJHAesUtilsTool.getRandomKey();
        String aesKey = CYJHAesUtilsTool.getRandomKey();
        String nowTime = System.currentTimeMillis() + "";
        String timeStr = nowTime.substring(0, 10);
        JSONObject infoJson = new JSONObject();
        try {
            infoJson.put("device", anInfo.getAndroidId());
            // The channel is replaced by ChenYouS_C only when ChenYouS_L is "1" and "isChange" is
            // true.
            if(CYJHUserInfo.ChenYouS_L.equals("1") && (Boolean)CYJHSPTools.get(mContext,"isChange",false)){
                infoJson.put("channel", CYJHUserInfo.ChenYouS_C);
            }else{
                infoJson.put("channel", Integer.parseInt(configBean.getChenYouChannel()));
            }
            infoJson.put("sdk_ver", configBean.getChenYouSdkVersion());
            infoJson.put("imei", anInfo.getImei(mContext));
            infoJson.put("imsi", anInfo.getIMSI(mContext));
            infoJson.put("net_type", anInfo.getSysNetWorkType());
            infoJson.put("net_provider", anInfo.getSysChina());
            infoJson.put("screen_w", anInfo.getScreenWidth());
            infoJson.put("screen_h", anInfo.getScreenHeith());
            infoJson.put("device_model", anInfo.getDevName());
            infoJson.put("package", mContext.getPackageName());
            infoJson.put("language", "");
            infoJson.put("gtm_time", "");
            infoJson.put("app", configBean.getChenYouGameId());
            infoJson.put("os", "android");
            infoJson.put("os_ver", anInfo.getSysVersion());
            infoJson.put("ad", configBean.getChenYouBigAd());
            infoJson.put("project", configBean.getChenYouProject());
            infoJson.put("time", Integer.parseInt(timeStr));
            infoJson.put("ret_type", 0);
            infoJson.put("game_ver", configBean.getChenYouGameVersion());
            infoJson.put("smchannel", configBean.getChenYouSMChannel());
            infoJson.put("mac", anInfo.getLocalMacAddress(mContext));
            infoJson.put("oaid", CYJHUserInfo.ChenYouOAID);
            infoJson.put("uniqueid", CYJHMd5Tool.md5encode(anInfo.getAndroidId() + anInfo.getLocalMacAddress(mContext)));
            infoJson.put("uniquead", configBean.getUniqueid());
            // isfirst is the raw stored preference, false when the key has never been written,
            // with no Boolean cast here, so it goes into the JSON as whatever type the preference
            // holds.
            infoJson.put("isfirst", CYJHSPTools.get(mContext, "isChange", false));
            try {
                // extData is form-encoded as UTF-8 before encryption: for example "a b&c" becomes
                // "a+b%26c". A null extData makes URLEncoder throw NullPointerException, which
                // neither catch handles.
                infoJson.put("ext_data", URLEncoder.encode(extData, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this branch is not
                // reached in practice.
                e.printStackTrace();
            }
            infoJson.put("_rid", requestId);
            infoJson.put("token", CYJHUserInfo.ChenYouToken);

        } catch (JSONException e) {
            // A JSONException still leaves a partial body that is sent.
            e.printStackTrace();
        }

        CYJHBaseCore.sendLog("infoJson:  " + infoJson);
        params.put("_k", CYJHRSAUtils3.encryptByPublic(aesKey, CYJHToolClass.readPropertites(mContext, "CalrezoJHPlatformConfigPro").getProperty("publick_key", "")));
        params.put("_d", CYJHAesUtilsTool.encrypt(aesKey, infoJson.toString()));
        params.put("_m", configBean.getChenYouGameId());
        CYJHBaseCore.sendLog("登陆验证接口参数：" + params);

        // The login path is /android/usdk/login, rewritten for debug when isTest is 1.
        if (1 == configBean.getIsTest()) {
            sendPostRequest(mContext, changeUrlToDebug(configBean.getDomainName() + "/android/usdk/login"), params, callBack, requestId, aesKey);
        } else {
            sendPostRequest(mContext, configBean.getDomainName() + "/android/usdk/login", params, callBack, requestId, aesKey);
        }
    }

    /**
     * 调用支付下单接口
     *
     * @param configBean 配置
     * @param dataMap    支付配置数据
     * @param callBack   回调
     */
    public void payPlatformRequst(CYJHConfigBean configBean, HashMap<String, String> dataMap, CYJHRequestCallBack callBack) {

        // Creates a payment order. dataMap must hold a parseable "money" value; the order, product
        // and role values are copied as strings and dropped from the body when absent.
        RequestParams params = new RequestParams(); //定义个HashMap<>添加内容
        String requestId = CYJHAesUtilsTool.getRandomKey();
        String aesKey = CYJHAesUtilsTool.getRandomKey();
        String nowTime = System.currentTimeMillis() + "";
        String timeStr = nowTime.substring(0, 10);
        JSONObject infoJson = new JSONObject();
        try {
            infoJson.put("device", anInfo.getAndroidId());
            // Unlike the other requests, the channel switch here depends only on ChenYouS_P being
            // "1"; the "isChange" preference is not consulted.
            if(CYJHUserInfo.ChenYouS_P.equals("1")){
                infoJson.put("channel", CYJHUserInfo.ChenYouS_C);
            }else{
                infoJson.put("channel", Integer.parseInt(configBean.getChenYouChannel()));
            }
            infoJson.put("sdk_ver", configBean.getChenYouSdkVersion());
            infoJson.put("imei", anInfo.getImei(mContext));
            infoJson.put("imsi", anInfo.getIMSI(mContext));
            infoJson.put("net_type", anInfo.getSysNetWorkType());
            infoJson.put("net_provider", anInfo.getSysChina());
            infoJson.put("screen_w", anInfo.getScreenWidth());
            infoJson.put("screen_h", anInfo.getScreenHeith());
            infoJson.put("device_model", anInfo.getDevName());
            infoJson.put("package", mContext.getPackageName());
            infoJson.put("language", "");
            infoJson.put("gtm_time", "");
            infoJson.put("app", configBean.getChenYouGameId());
            infoJson.put("ad", configBean.getChenYouBigAd());
            infoJson.put("project",configBean.getChenYouProject());
            infoJson.put("time", Integer.parseInt(timeStr));
            infoJson.put("ret_type", 0);
            infoJson.put("game_ver", configBean.getChenYouGameVersion());
            infoJson.put("os", "android");
            infoJson.put("os_ver", anInfo.getSysVersion());
            infoJson.put("player_uid", CYJHUserInfo.ChenYouUid);
            infoJson.put("session", CYJHUserInfo.ChenYouSsion);
            // money is in major units and sent in hundredths as a float: "6" becomes 600.0. A null
            // or non-numeric money throws out of the method, so no order is sent.
            infoJson.put("amount", Float.parseFloat(dataMap.get("money")) * 100f);//金额乘以100
            infoJson.put("product_id", dataMap.get("goodsId"));
            infoJson.put("product_name", dataMap.get("goodName"));
            infoJson.put("product_des", dataMap.get("goodDescribe"));
            infoJson.put("server_id", dataMap.get("serverId"));
            infoJson.put("server_name", dataMap.get("serverName"));
            infoJson.put("role_id", dataMap.get("roleId"));
            infoJson.put("role_name", dataMap.get("roleName"));
            infoJson.put("party", dataMap.get("partName"));
            // vip is read from "vipLevel" here, while the report requests read "vip".
            infoJson.put("vip", dataMap.get("vipLevel"));
            // role_level stays a string here; the report requests parse it as an int.
            infoJson.put("role_level", dataMap.get("roleLevel"));
            infoJson.put("cp_order_no", dataMap.get("gameOrder"));
            infoJson.put("pay_type", "");
            infoJson.put("game_coin", dataMap.get("gameNoin"));
            infoJson.put("game_callback", dataMap.get("notifyUrl"));
            infoJson.put("cp_ext", dataMap.get("pext"));
            // ext_data comes from CYJHPayInfo's stored extension string, not from dataMap.
            infoJson.put("ext_data", CYJHPayInfo.getPayExtString());
            infoJson.put("smchannel", configBean.getChenYouSMChannel());
            infoJson.put("mac", anInfo.getLocalMacAddress(mContext));
            infoJson.put("oaid", CYJHUserInfo.ChenYouOAID);
            infoJson.put("uniquead", configBean.getUniqueid());
            infoJson.put("uniqueid", CYJHMd5Tool.md5encode(anInfo.getAndroidId() + anInfo.getLocalMacAddress(mContext)));
            infoJson.put("_rid", requestId);
            infoJson.put("token", CYJHUserInfo.ChenYouToken);

        } catch (JSONException e) {
            // On JSONException the partial order body is still sent.
            e.printStackTrace();
        }
        CYJHBaseCore.sendLog("infoJson:  " + infoJson);
        params.put("_k", CYJHRSAUtils3.encryptByPublic(aesKey, CYJHToolClass.readPropertites(mContext, "CalrezoJHPlatformConfigPro").getProperty("publick_key", "")));
        params.put("_d", CYJHAesUtilsTool.encrypt(aesKey, infoJson.toString()));
        params.put("_m", configBean.getChenYouGameId());
        CYJHBaseCore.sendLog("支付下单接口参数：" + params);

        if (1 == configBean.getIsTest()) {
            // The order path is /android/usdk/makeOrder.
            sendPostRequest(mContext, changeUrlToDebug(configBean.getDomainName() + "/android/usdk/makeOrder"), params, callBack, requestId, aesKey);
        } else {
            sendPostRequest(mContext, configBean.getDomainName() + "/android/usdk/makeOrder", params, callBack, requestId, aesKey);
        }
    }

    /**
     * 图标上传接口
     *
     * @param configBean 配置
     * @param callBack   回调
     * @param bitmap     图标bitmap
     */
    public void iconUpload(CYJHConfigBean configBean, CYJHRequestCallBack callBack, Bitmap bitmap) {
        // The icon is encoded to PNG in memory. PNG is lossless, so Android ignores the quality
        // argument of 60.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 60, stream);
        byte[] byteArray = stream.toByteArray();

        // Base64.DEFAULT inserts line breaks into the output.
        String base64 = new String(Base64.encode(byteArray, Base64.DEFAULT));
        RequestParams params = new RequestParams();
        String requestId = CYJHAesUtilsTool.getRandomKey();
        String aesKey = CYJHAesUtilsTool.getRandomKey();
        String nowTime = System.currentTimeMillis() + "";
        String timeStr = nowTime.substring(0, 10);
        JSONObject infoJson = new JSONObject();
        try {
            infoJson.put("device", anInfo.getAndroidId());
            // The icon upload always sends the configured channel; the ChenYouS_L switch used
            // elsewhere is not applied.
            infoJson.put("channel", Integer.parseInt(configBean.getChenYouChannel()));
            infoJson.put("sdk_ver", configBean.getChenYouSdkVersion());
            infoJson.put("imei", anInfo.getImei(mContext));
            infoJson.put("imsi", anInfo.getIMSI(mContext));
            infoJson.put("net_type", anInfo.getSysNetWorkType());
            infoJson.put("net_provider", anInfo.getSysChina());
            infoJson.put("screen_w", anInfo.getScreenWidth());
            infoJson.put("screen_h", anInfo.getScreenHeith());
            infoJson.put("device_model", anInfo.getDevName());
            infoJson.put("package", mContext.getPackageName());
            infoJson.put("language", "");
            infoJson.put("gtm_time", "");
            infoJson.put("app", configBean.getChenYouGameId());
            infoJson.put("ad", configBean.getChenYouBigAd());
            infoJson.put("project", configBean.getChenYouProject());
            infoJson.put("time", Integer.parseInt(timeStr));
            infoJson.put("ret_type", 0);
            infoJson.put("game_ver", configBean.getChenYouGameVersion());
            infoJson.put("os", "android");
            infoJson.put("os_ver", anInfo.getSysVersion());
            infoJson.put("smchannel", configBean.getChenYouSMChannel());
            infoJson.put("mac", anInfo.getLocalMacAddress(mContext));
            infoJson.put("oaid", CYJHUserInfo.ChenYouOAID);
            infoJson.put("uniquead", configBean.getUniqueid());
            infoJson.put("uniqueid", CYJHMd5Tool.md5encode(anInfo.getAndroidId() + anInfo.getLocalMacAddress(mContext)));
            infoJson.put("_rid", requestId);
            infoJson.put("token", CYJHUserInfo.ChenYouToken);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The logged infoJson has no icon data; the image travels only in the appIcon parameter.
        CYJHBaseCore.sendLog("infoJson:  " + infoJson);
        params.put("_k", CYJHRSAUtils3.encryptByPublic(aesKey, CYJHToolClass.readPropertites(mContext, "CalrezoJHPlatformConfigPro").getProperty("publick_key", "")));
        params.put("_d", CYJHAesUtilsTool.encrypt(aesKey, infoJson.toString()));
        params.put("_m", configBean.getChenYouGameId());
        // appIcon is added beside _k, _d and _m as plain Base64, outside the AES-encrypted body,
        // and is therefore also written in full by the log line below.
        params.add("appIcon", base64);
        CYJHBaseCore.sendLog("icon上传接口参数：" + params);

        if (1 == configBean.getIsTest()) {
            // The icon goes to /android/usdk/getChannelGameInfo, with the same debug rule as the
            // other requests.
            sendPostRequest(mContext, changeUrlToDebug(configBean.getDomainName() + "/android/usdk/getChannelGameInfo"), params, callBack, requestId, aesKey);
        } else {
            sendPostRequest(mContext, configBean.getDomainName() + "/android/usdk/getChannelGameInfo", params, callBack, requestId, aesKey);
        }
    }

    /**
     * Asks for a payment URL using the platform-SDK helpers instead of this class's tools. Random
     * keys come from AesUtils3, device data from a local CYPlatForSdkSysInfoTools, and the RSA key
     * from the CONFIG_FILE named in CYPlatformSdkContactFinalString.
     */
    public void getPayUrl(Context context, CYPlatformSdkConfigBean payConfigBean, CYJHRequestCallBack callBack, HashMap<String, String> dataMap) {
        // This local variable hides the anInfo field, so every device value in this method comes
        // from the platform-SDK helper built on the context argument.
        CYPlatForSdkSysInfoTools anInfo = new CYPlatForSdkSysInfoTools(context);
        RequestParams params = new RequestParams(); //定义个HashMap<>添加内容
        String requestId = AesUtils3.getRandomKey();
        String aesKey = AesUtils3.getRandomKey();
        String nowTime = System.currentTimeMillis() + "";
        String timeStr = nowTime.substring(0, 10);
        JSONObject infoJson = new JSONObject();
        try {
            infoJson.put("device", anInfo.getAndroidId());
            // The channel is always parsed from payConfigBean; a null or non-numeric value throws
            // before anything is sent.
            infoJson.put("channel", Integer.parseInt(payConfigBean.getChenYouChannel()));
            infoJson.put("imei", anInfo.getImei(context));
            infoJson.put("imsi", anInfo.getIMSI(context));

            infoJson.put("net_type", anInfo.getSysNetWorkType());
            infoJson.put("net_provider", anInfo.getSysChina());
            infoJson.put("screen_w", anInfo.getScreenWidth());
            infoJson.put("screen_h", anInfo.getScreenHeith());
            infoJson.put("os_ver", anInfo.getSysVersion());
            infoJson.put("device_model", anInfo.getDevName());
            infoJson.put("language", "");
            infoJson.put("gtm_time", "");
            infoJson.put("package", context.getPackageName());
            infoJson.put("sdk_ver", payConfigBean.getChenYouSdkVersion());
            infoJson.put("app", payConfigBean.getChenYouGameId());
            infoJson.put("ad", payConfigBean.getChenYouBigAd());
            infoJson.put("project",payConfigBean.getChenYouProject());
            infoJson.put("time", Integer.parseInt(timeStr));
            infoJson.put("ret_type", 0);
            infoJson.put("os", "android");
            infoJson.put("player_uid", CYJHUserInfo.ChenYouUid);
            infoJson.put("session", CYJHUserInfo.ChenYouSsion);
            // money is converted to hundredths as a float, as in payPlatformRequst: "6" becomes
            // 600.0. It must be present and numeric.
            infoJson.put("amount", Float.parseFloat(dataMap.get("money")) * 100f);//金额乘以100
            infoJson.put("product_id", dataMap.get("goodsId"));
            infoJson.put("product_name", dataMap.get("goodName"));
            // Several dataMap keys differ in spelling from payPlatformRequst ("gooddescribe",
            // "server", "roleid", "rolename"), so a map built for one method does not fully fill
            // the other.
            infoJson.put("product_des", dataMap.get("gooddescribe"));
            infoJson.put("server_id", dataMap.get("server"));
            infoJson.put("server_name", dataMap.get("serverName"));
            infoJson.put("role_id", dataMap.get("roleid"));
            infoJson.put("role_name", dataMap.get("rolename"));
            infoJson.put("party", dataMap.get("partName"));
            infoJson.put("vip", dataMap.get("vipLevel"));
            infoJson.put("role_level", dataMap.get("roleLevel"));
            infoJson.put("cp_order_no", dataMap.get("gameOrder"));
            infoJson.put("pay_type", dataMap.get("gameOrder"));
            infoJson.put("game_coin", dataMap.get("gameNoin"));
            infoJson.put("game_callback", dataMap.get("notifyUrl"));
            infoJson.put("cp_ext", dataMap.get("pext"));
            // s_order_no is copied from dataMap; if absent, org.json drops the key.
            infoJson.put("s_order_no", dataMap.get("s_order_no"));
            infoJson.put("mac", anInfo.getLocalMacAddress(context));
            // OAID here comes from the platform SDK's static field, not CYJHUserInfo.
            infoJson.put("oaid", CYPlatformSdkContactFinalString.ChenYouOAID);
            infoJson.put("uniqueid", CYPlatfromSdkMd5Tool.md5encode(anInfo.getAndroidId() + anInfo.getLocalMacAddress(context)));
            // This body has no token, unlike the usdk requests.
            infoJson.put("_rid", requestId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The full plaintext body is logged before encryption.
        CYJHBaseCore.sendLog("获取支付地址接口参数：" + infoJson);
        // _k wraps aesKey with the public key read from the platform SDK's own config file; an
        // empty string is used when the entry is missing.
        params.put("_k", RSAUtils3.encryptByPublic(aesKey, CYPlatformSdkRToolClass.readPropertites(context, CYPlatformSdkContactFinalString.CONFIG_FILE).getProperty("publick_key", "")));
        params.put("_d", AesUtils3.encrypt(aesKey, infoJson.toString()));
        params.put("_m", payConfigBean.getChenYouGameId());

        if (1 == payConfigBean.getIsTest()) {
            // Note the /android/sdk/ path rather than /android/usdk/; the debug rule is the same.
            sendPostRequest(context, changeUrlToDebug(payConfigBean.getDomainName() + "/android/sdk/getPayUrl"), params, callBack, requestId, aesKey);
        } else {
            sendPostRequest(context, payConfigBean.getDomainName() + "/android/sdk/getPayUrl", params, callBack, requestId, aesKey);
        }

    }

    /**
     * Get请求方式
     *
     * @param context        上下文
     * @param reqeustUrl     请求链接
     * @param params         请求数据
     * @param callback       回调对象
     * @param requestId      随回调返回的请求id
     * @param aesKey         随回调返回的加密key
     */
    private void sendGetRequest(Context context, final String reqeustUrl, final RequestParams params, final CYJHRequestCallBack callback, final String requestId, final String aesKey) {
        // A Handler bound to the main looper receives the client's message, so handleMessage and
        // both callback methods always run on the main thread whatever thread the client works on.
        CYJHAppHttpClient.getAbsoluterUrl(context, reqeustUrl, params, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // what 1 carries the response body in obj, and what -1 signals a failure. Any
                // other what value ends the switch without calling the callback.
                switch (msg.what) {
                    case 1:
                        String resultString = msg.obj.toString();
                        try {
                            // Anything thrown while building or sending this log line is caught,
                            // so the callback below still runs.
                            CYJHBaseCore.sendLog("reqeusturl: > " + reqeustUrl + "\nresponse: " + encodingtoStr(resultString) + " <结束");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The raw response string is passed on undecrypted, together with requestId
                        // and aesKey for the caller to decrypt.
                        callback.onRequestSuccess(resultString, requestId, aesKey);
                        break;
                    case -1:
                        // The callback gets a fixed Chinese network-error message; no detail about
                        // the failure is passed on.
                        callback.onRequestError("网络异常，请稍候再试");
                        break;
                }
            }
        });

    }

    /**
     * Post请求方式
     *
     * @param context        上下文
     * @param reqeustUrl     请求对象的url
     * @param params         请求数据
     * @param callback       回调对象
     * @param requestId      随回调返回的请求id
     * @param aesKey         随回调返回的加密key
     */
    private void sendPostRequest(Context context, final String reqeustUrl, final RequestParams params, final CYJHRequestCallBack callback, final String requestId, final String aesKey) {
        // Every request built by this class passes through here, so this log line records each
        // target URL after any debug rewrite.
        CYJHBaseCore.sendLog("-------------->>>>>>>>>>>>>>>postpostpostpost:  " + reqeustUrl);
        // Same main-thread Handler and message contract as sendGetRequest: 1 for a body, -1 for an
        // error.
        CYJHAppHttpClient.postAbsoluterUrl(context, reqeustUrl, params, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // msg.obj must be non-null for what 1; toString on null would throw on the
                        // main thread before the callback.
                        String resultString = msg.obj.toString();
                        try {
                            // encodingtoStr only makes the logged copy readable; the callback
                            // below still gets the unchanged response.
                            CYJHBaseCore.sendLog("reqeusturl: > " + reqeustUrl + "\nresponse: " + encodingtoStr(resultString) + " <结束");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Success means an HTTP reply arrived; the body is not decrypted or
                        // checked here.
                        callback.onRequestSuccess(resultString, requestId, aesKey);
                        break;
                    case -1:
                        // Only a network-level failure reaches onRequestError; server-side errors
                        // come back through onRequestSuccess inside the body.
                        callback.onRequestError("网络异常，请稍候再试");
                        break;
                }
            }
        });
    }

    //中文转码
    public static String encodingtoStr(String value) {
        // Matches a literal backslash, "u" and four hex digits; group 1 is the whole escape and
        // group 2 the hex digits.
        Pattern p = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");
        Matcher m = p.matcher(value);
        char ch;
        // The matcher scans the original input, so rewriting value inside the loop does not
        // disturb the search.
        while (m.find()) {
            // The four hex digits become one char: for example "0041" gives 'A'. Exactly four
            // digits always fit a char, so parseInt here cannot overflow.
            ch = (char) Integer.parseInt(m.group(2), 16);
            // replace swaps every copy of this escape at once; when the same escape is found again
            // later, there is nothing left to replace.
            value = value.replace(m.group(1), ch + "");
        }
        // A string with no escapes comes back unchanged, and an empty string returns empty.
        return value;
    }

    //错误日志上报接口
    public void sendErrorLog(final String url, HashMap<String, String> errorMap) {
        CYJHToolClass.readPropertites(mContext, "CalrezoJHPlatformConfigPro");
        // Error reports skip the envelope: the map is posted through postAbsoluterUrltest
        // unencrypted, with no request id and no callback.
        this.senderrorhttp(url, errorMap);
    }


    public void senderrorhttp(String url, HashMap<String, String> errorMap) {
        // The client's test post receives the raw errorMap and mContext; nothing reports back
        // whether the post succeeded.
        CYJHAppHttpClient.postAbsoluterUrltest(mContext, url, errorMap);
    }


    //将http请求改为debug请求
    public String changeUrlToDebug(String url) {
        return url.replace("https://", "http://debug-");
    }

}
