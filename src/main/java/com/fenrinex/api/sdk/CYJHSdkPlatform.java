/*
 * Drives a game's SDK flow: init, login, account switch, payment, exit, activity lifecycle
 * forwarding and role reporting. Channel-specific steps are left to subclasses through abstract
 * hooks. The constructor fills static fields (context, listener, config) that PayRequestCallBack
 * and the platform web view also read. initSuccess starts a switch request followed by an
 * activation request, and only a matching activation reply sets isInitSuccess, which login and
 * changeAccount require. Server flags from the switch reply (ChenYouS_L and others) and the stored
 * isChange preference choose between the shared platform SDK and the subclass path at almost every
 * step.
 */
package com.fenrinex.api.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.calrezo.platformsdk.contact.finalUrl.CYPlatformSdkContactFinalString;
import com.calrezo.platformsdk.interfaces.CYPlatformSdkPlatCommonListener;
import com.calrezo.platformsdk.interfaces.CYPlatformSdkPlatInitListener;
import com.calrezo.platformsdk.interfaces.CYPlatformSdkPlatLoginListener;
import com.calrezo.platformsdk.model.CYPlatformSdkUser;
import com.calrezo.platformsdk.operation.CYPlatformSdkApi;
import com.calrezo.platformsdk.tool.CYPlatrormSdkGrantDelegate;
import com.calrezo.platformsdk.ui.view.CYPlatformSdkShowaccountWebView;
import com.fenrinex.dialog.CYJHDialogCommon;
import com.fenrinex.http.RequestParams;
import com.fenrinex.http.core.CYJHRequestCallBack;
import com.fenrinex.http.core.CYJHRequestManager;
import com.fenrinex.listener.CYJHPlatFormCallBackListener;
import com.fenrinex.listener.CYJHSdkCallBackResultListener;
import com.fenrinex.listener.CYJHSdkInterface;
import com.fenrinex.listener.ConfigResultCallBackListener;
import com.fenrinex.model.CYJHConfigBean;
import com.fenrinex.model.CYJHPermissionModel;
import com.fenrinex.model.CYJHUserInfo;
import com.fenrinex.msdk.CYJHBaseCore;
import com.fenrinex.toolspublic.CYJHAesUtilsTool;
import com.fenrinex.toolspublic.CYJHContactStringFinal;
import com.fenrinex.toolspublic.CYJHGrantDelegate;
import com.fenrinex.toolspublic.CYJHInitManager;
import com.fenrinex.toolspublic.CYJHSPTools;
import com.fenrinex.toolspublic.CYJHToolClass;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 此类初始化登陆过程
 */
public abstract class CYJHSdkPlatform implements CYJHSdkInterface {

    /**
     * Static, so the anonymous callbacks and PayRequestCallBack share one value, and each new
     * instance overwrites it for all others. Some paths cast it to Activity (storage permission
     * request, process exit, RequestPermissions), so it must be an Activity when those run.
     */
    protected  static Context context;
    protected CYJHRequestManager requestManager = null;
    /**
     * Receives login, switch, logout, exit and payment results; PayRequestCallBack reaches it
     * through the class name. Init results go to the listener passed to initSuccess instead, so
     * the two can differ.
     */
    protected  static CYJHPlatFormCallBackListener initListener;
    /**
     * Shared config. The two role-reporting methods write the latest server and role values into
     * it, so anything that reads init afterwards sees the last reported role.
     */
    public  static CYJHConfigBean init;
    public CYJHPlatformPlay platformPlay = null;
    /**
     * Set by initSuccess from the isExit property, then handed to initPaltform or returned in the
     * init Bundle.
     */
    public boolean exit = false;
    private CYJHDialogCommon sdkDialog;
    /**
     * Set to true in one place only: after the activation reply's _rid matches this request. login
     * and changeAccount return -1 while it is false.
     */
    private boolean isInitSuccess = false;
    private int count = 0 ;

    /**
     * The statics are written before the request manager and CYJHPlatformPlay are built, so the
     * log line and both objects see this call's config. A null initParam throws at the log line,
     * before anything is built.
     */
    public CYJHSdkPlatform(Context con, CYJHConfigBean initParam, CYJHPlatFormCallBackListener listener) {
        context = con;
        initListener = listener;
        init = initParam;
        CYJHBaseCore.sendLog("调用 初始化打印的信息sdk版本  "+init.getChenYouSdkVersion()+"  "+"平台ID  "+init.getChenYouChannel()+"  "+"游戏id  "+init.getChenYouGameId()+"  "+"广告大渠道ID：　"+init.getChenYouBigAd());
        requestManager = new CYJHRequestManager(context);
        platformPlay = new CYJHPlatformPlay(requestManager, con, init, listener);
    }

    /**
     * Subclass init hook, reached only when the stored isChange flag is false. initSuccess makes
     * no InitCallback in that branch, so the result must come from the subclass.
     */
    protected abstract void initPaltform(CYJHPlatFormCallBackListener listener, boolean isExit);

    /**
     * Reports the init result to the given listener, then starts the switch and activation chain
     * whichever init branch ran. That chain is what sets isInitSuccess, so InitCallback(0) can
     * arrive while login is still refused.
     */
    @Override
    public void initSuccess(final CYJHPlatFormCallBackListener listener) {
        // A missing isExit key falls back to "0", which means no exit interface. Any other value,
        // e.g. "1" or "2", sets exit to true.
        Properties properties = CYJHToolClass.readPropertites(context, "CalrezoJHPlatformConfigPro");
        // 初始化是否有退出接口
        if ("0".equals(properties.getProperty("isExit", "0"))) {
            exit = false;
        } else {
            exit = true;
        }

        //获取手机信息权限状态
        int isphonePermission = PackageManager.PERMISSION_GRANTED;
        try {
            isphonePermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With isChange stored true, init goes to the shared platform SDK with appKey and project.
        // Success returns code 0 with isExit, failure returns -1 with an empty Bundle, and a later
        // platform logout is relayed as LoginOutCallback(0) on initListener.
        if ((Boolean) CYJHSPTools.get(context, "isChange", false)) {
            System.out.println("fgdsgdfsgdfsgdfsgdf");
            Map<String, String> initMap = new HashMap<String, String>();
            initMap.put("appKey", init.getChenyouAppKey());
            initMap.put("project", init.getChenYouProject());
            CYPlatformSdkApi.getInstance().init(context, initMap, new CYPlatformSdkPlatInitListener() {
                @Override
                public void onSuccess(Bundle bundle) {
                    CYJHBaseCore.sendLog("走平台初始化");
                    Bundle basicInitialization = new Bundle();
                    basicInitialization.putBoolean("isExit", exit);
                    listener.InitCallback(0, basicInitialization);
                }

                @Override
                public void onFailture(String msg) {
                    listener.InitCallback(-1, new Bundle());
                }

                @Override
                public void loginOut(int statusCode) {
                    // This uses the static initListener, not the listener passed in, so logouts
                    // reach whichever listener the latest constructor stored.
                    initListener.LoginOutCallback(0, new Bundle());
                }
            });
        } else {
            initPaltform(listener, exit);
        }

        // Both branches call initSendRequest; the permission result only changes what is printed
        // first.
        if (isphonePermission == PackageManager.PERMISSION_GRANTED) {
            initSendRequest();
        } else {
            System.out.println("phoneLastOperationTime1: "+CYJHSPTools.get(context, "phoneLastOperationTime", 0L));
            initSendRequest();

        }

    }

    /**
     * Subclass payment hook. pay calls it on the UI thread with an empty order object, and
     * PayRequestCallBack calls it with the decrypted server order.
     */
    protected  abstract void  payPaltform(RequestParams params, Context previous, HashMap<String, String> payInfo, JSONObject order);
    /**
     * Runs before payPaltform so the subclass can add channel fields to payInfo; the same map is
     * then passed on.
     */
    protected  abstract void  setPayExtraString(Context mContext,HashMap<String, String> payInfo);

    /**
     * Fails at once with LoginCallback(-1) before init completes. Otherwise it clears the cached
     * uid and session, so a failed attempt leaves no stale user, then starts the update check that
     * leads to the real login.
     */
    @Override
    public void login(Context context) {
        CYJHBaseCore.sendLog("登陆");
        if (!isInitSuccess) {
            initListener.LoginCallback(-1, new Bundle());
            return;
        }
        CYJHUserInfo.ChenYouUid = "";
        CYJHUserInfo.ChenYouSsion = "";
        // Any type other than singleLogin routes errors to ChangeAccountCallback.
        getUpdateRequest(CYJHContactStringFinal.singleLogin);
    }

    /**
     * Needs a finished init and a logged-in uid. A null or empty uid reports -1 with an error
     * message instead of starting a login.
     */
    @Override
    public void changeAccount(Context context) {
        CYJHBaseCore.sendLog("切换账号");
        if (!isInitSuccess) {
            initListener.ChangeAccountCallback(-1, new Bundle());
            return;
        }
        if (CYJHUserInfo.ChenYouUid == null || "".equals(CYJHUserInfo.ChenYouUid)) {
            Bundle errorDesc = new Bundle();
            errorDesc.putString("errorMessage", "切换账号失败,当前无账号登录");
            initListener.ChangeAccountCallback(-1, errorDesc);
            return;
        }

        // The old uid and session are cleared before the new login. If the platform login fails,
        // the listener hears it through ChangeAccountCallback and the user stays logged out.
        CYJHUserInfo.ChenYouUid="";
        CYJHUserInfo.ChenYouSsion="";
        // ChenYouS_L "1" with a true isChange uses the platform SDK login, then loginToMy with
        // singleChangeAccount. Any other combination goes to changeAccountPlatform. equals is
        // called on the static field, so a null ChenYouS_L throws here.
        if (CYJHUserInfo.ChenYouS_L.equals("1") && (Boolean) CYJHSPTools.get(context, "isChange", false) == true) {
            CYPlatformSdkApi.getInstance().login(context, new CYPlatformSdkPlatLoginListener() {
                @Override
                public void onSuccess(String status, CYPlatformSdkUser user) {
                    loginToMy(user, CYJHContactStringFinal.singleChangeAccount);
                }

                @Override
                public void onFailture(int statusCode, String error) {
                    Bundle errorDesc = new Bundle();
                    errorDesc.putString("errorMessage", "切换账号失败" + error);
                    initListener.ChangeAccountCallback(-1, errorDesc);
                }

                // Registration alone does not finish the switch; only onSuccess continues to
                // loginToMy.
                @Override
                public void onRegSuccess(String status, CYPlatformSdkUser user) {

                }
            });
        } else {
            changeAccountPlatform(context);
        }
    }

    /**
     * Public and non-final, so a subclass can replace this log-only default. With the default, the
     * uid has already been cleared and no callback follows.
     */
    public void changeAccountPlatform(Context context) {
        CYJHBaseCore.sendLog("多平台切换账号");
    }

    @Override
    public void pay(final Context previous, final HashMap<String, String> payInfo) {
        // payMapSet receives payInfo together with init before anything is logged or handed to the
        // subclass.
        platformPlay.payMapSet( payInfo,  init);
        CYJHBaseCore.sendLog("payInfo:  "+payInfo);
        setPayExtraString( previous, payInfo);
        ((Activity) previous).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject orderObject = new JSONObject();
                payPaltform( new RequestParams(), previous, payInfo,orderObject);
            }
        });
    }

    /**
     * Only logs; mConfigResultCallBackListener is never called, so callers get no result from this
     * base class.
     */
    @Override
    public void RealName(Context mContext, HashMap<String, String> infos,ConfigResultCallBackListener mConfigResultCallBackListener) {
        CYJHBaseCore.sendLog("实名验证接口");

    }

    /**
     * 游戏退出
     */
    @Override
    public void exitGame(HashMap<String, String> hashMap, final Context context) {
        // Shows a confirm dialog on the UI thread. State 2 reports ExitCallback(-1) with a cancel
        // message, state 1 hands off to platformPlay.exitGameSucess, and other states do nothing.
        CYJHBaseCore.sendLog("退出游戏");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CYJHDialogCommon dialogcommom = new CYJHDialogCommon(context, new CYJHSdkCallBackResultListener() {
                    @Override
                    public void onCallback(int state, Bundle data) {
                        if (state == 2) {
                            Bundle erroBundle = new Bundle();
                            erroBundle.putString("errorMessage", "退出取消");
                            initListener.ExitCallback(-1, erroBundle);
                        } else if (state == 1) {
                           platformPlay.exitGameSucess();
                        }
                    }
                }, 2, "是否退出游戏", "确定", "取消", "", true, true, true);
                // The check is on a dialog just built, so it always passes; each exitGame call
                // builds and shows its own dialog.
                if (!dialogcommom.isShowing()) {
                    dialogcommom.show();
                }
            }
        });
    }

    /**
     * onStart, onRestart and onRequestPermissionsResult forward to the platform SDK
     * unconditionally. The other lifecycle methods forward only when the stored isChange flag is
     * true.
     */
    @Override
    public void onStart() {
        CYJHBaseCore.sendLog("onStart");
        CYPlatformSdkApi.getInstance().onStart();
    }

    @Override
    public void onRestart() {
        CYJHBaseCore.sendLog("onRestart");
        CYPlatformSdkApi.getInstance().onRestart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        CYJHBaseCore.sendLog("onRequestPermissionsResult");
        CYPlatformSdkApi.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        CYJHBaseCore.sendLog("onResume");
        // CYJHGrantDelegate.onResume runs on every resume, before the isChange check and
        // independent of it.
        CYJHGrantDelegate.onResume();
        if ((Boolean) CYJHSPTools.get(context, "isChange", false) == true) {
            CYPlatformSdkApi.getInstance().onResume();
        }

    }

    @Override
    public void onPause() {
        CYJHBaseCore.sendLog("onPause");
        // onPause also needs the platform SDK's user to be set, so pausing before a platform login
        // skips the platform call.
        if ((Boolean) CYJHSPTools.get(context, "isChange", false) == true && CYPlatformSdkContactFinalString.user != null) {
            CYPlatformSdkApi.getInstance().onPause();
        }
    }

    @Override
    public void onStop() {
        CYJHBaseCore.sendLog("onStop");
        if ((Boolean) CYJHSPTools.get(context, "isChange", false) == true) {
            CYPlatformSdkApi.getInstance().onStop();
        }
    }

    @Override
    public void onDestroy() {
        CYJHBaseCore.sendLog("onDestroy");
        if ((Boolean) CYJHSPTools.get(context, "isChange", false) == true) {
            CYPlatformSdkApi.getInstance().onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CYJHBaseCore.sendLog("onActivityResult");
        if ((Boolean) CYJHSPTools.get(context, "isChange", false) == true) {
            CYPlatformSdkApi.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        CYJHBaseCore.sendLog("onNewIntent");
        if ((Boolean) CYJHSPTools.get(context, "isChange", false) == true) {
            CYPlatformSdkApi.getInstance().onNewIntent(intent);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        CYJHBaseCore.sendLog("onWindowFocusChanged");
        if ((Boolean) CYJHSPTools.get(context, "isChange", false) == true) {
            CYPlatformSdkApi.getInstance().onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        CYJHBaseCore.sendLog("onConfigurationChanged");
        if ((Boolean) CYJHSPTools.get(context, "isChange", false) == true) {
            CYPlatformSdkApi.getInstance().onConfigurationChanged(newConfig);
        }
    }

    /**
     * 账号数据上传
     */
    @Override
    public void sendInfoAboutGame(String methodName, HashMap<String, String> infos) {
        // Fills defaults for missing role fields and writes them into init before any uid check,
        // so init is updated even with nobody logged in. For loginServer, createRoleInfo and
        // enterGameView it then reports through platformPlay, and also to the platform SDK when
        // ChenYouS_L is "1". postRoleLevel is passed to sendInfoInGame with upgrade flag 1. A null
        // infos throws at the first log line.
        CYJHBaseCore.sendLog("->CYJHSdkPlatform--sendInfoAboutGame:  ");
        CYJHBaseCore.sendLog("ChenYouUid："+CYJHUserInfo.ChenYouUid);
        CYJHBaseCore.sendLog("sendInfoAboutGame："+ methodName);
        CYJHBaseCore.sendLog("sendInfoAboutGameserverId："+ infos.get("serverId"));
        CYJHBaseCore.sendLog("sendInfoAboutGameserverName："+ infos.get("serverName"));
        CYJHBaseCore.sendLog("sendInfoAboutGameroleId："+ infos.get("roleId"));
        CYJHBaseCore.sendLog("sendInfoAboutGameroleName："+ infos.get("roleName"));
        CYJHBaseCore.sendLog("sendInfoAboutGameroleLevel："+ infos.get("roleLevel"));
        CYJHBaseCore.sendLog("sendInfoAboutGameroleCTime："+ infos.get("roleCTime"));
        CYJHBaseCore.sendLog("sendInfoAboutGameroleLevelMTime："+ infos.get("roleLevelMTime"));

        String serverId = infos.get("serverId");
        String serverName = infos.get("serverName");
        String roleId = infos.get("roleId");
        String roleName = infos.get("roleName");
        String roleLevel = infos.get("roleLevel");
        String cTime = infos.get("roleCTime");
        String mTime = infos.get("roleLevelMTime");
        String transmigration = infos.get("transmigration");
        String vipLeve = infos.get("vip");

        // Missing ids and level become "1", times, transmigration and vip become "0", and names
        // become "". For example, a map with only roleName stores serverId "1" and vip "0". These
        // defaults go into init only; the infos map sent below still lacks the keys.
        if (serverId == null) {
            CYJHBaseCore.sendLog("serverid为空");
            serverId = "1";
        }
        if (serverName == null) {
            CYJHBaseCore.sendLog("serverName为空");
            serverName = "";
        }
        if (roleId == null) {
            CYJHBaseCore.sendLog("roleId为空");
            roleId = "1";
        }
        if (roleName == null) {
            CYJHBaseCore.sendLog("roleName为空");
            roleName = "";
        }
        if (roleLevel == null) {
            CYJHBaseCore.sendLog("roleLevel为空");
            roleLevel = "1";
        }
        if (cTime == null) {
            CYJHBaseCore.sendLog("roleCTime为空");
            cTime = "0";
        }
        if (mTime == null) {
            CYJHBaseCore.sendLog("roleLevelMTime为空");
            mTime = "0";
        }

        if (transmigration == null) {
            CYJHBaseCore.sendLog("transmigration为空");
            transmigration = "0";
        }

        if (vipLeve == null) {
            CYJHBaseCore.sendLog("vip为空");
            vipLeve = "0";
        }

        init.setServerId(serverId);
        init.setServerName(serverName);
        init.setRoleId(roleId);
        init.setRoleName(roleName);
        init.setRoleLevel(roleLevel);
        init.setReincarnation(transmigration);
        init.setVipLevel(vipLeve);
        init.setcTime(cTime);
        init.setmTime(mTime);
        init.setRoleLevel(roleLevel);



        // A uid of "0" or empty stops reporting for these three methods. Any method name not
        // listed only updates init.
        if ("loginServer".equals(methodName)) {
            if ("0".equals(CYJHUserInfo.ChenYouUid) ||"".equals(CYJHUserInfo.ChenYouUid)){
                return;
            }
            // platformPlay gets the caller's raw map, not the defaulted values stored in init.
            platformPlay.sendGameSelectServer(infos);
            if ("1".equals(CYJHUserInfo.ChenYouS_L)) {
                CYPlatformSdkApi.getInstance().RePortGameInfoToServer(methodName, infos);
            }
        } else if("createRoleInfo".equals(methodName)) {
            if ("0".equals(CYJHUserInfo.ChenYouUid) ||"".equals(CYJHUserInfo.ChenYouUid)){
                return;
            }
            platformPlay.sendGameCreateRole(infos);
            if ("1".equals(CYJHUserInfo.ChenYouS_L)) {
                CYPlatformSdkApi.getInstance().RePortGameInfoToServer(methodName, infos);
            }
        }else if("enterGameView".equals(methodName)) {
            if ("0".equals(CYJHUserInfo.ChenYouUid) ||"".equals(CYJHUserInfo.ChenYouUid)){
                return;
            }
            platformPlay.sendGameEnterGameView(infos);
            if ("1".equals(CYJHUserInfo.ChenYouS_L)){
                CYPlatformSdkApi.getInstance().RePortGameInfoToServer(methodName, infos);
            }
        }
        else if ("postRoleLevel".equals(methodName)) {
            // sendInfoInGame repeats the logging, defaulting and init update in full before it
            // reports.
            sendInfoInGame(methodName, infos,1);
        }
    }

    /**
     * 账号数据上传
     */
    @Override
    public void sendInfoInGame(String methodName, HashMap<String, String> infos,
                               int isRoleLevelUpgrage) {
        // Same defaulting and init update as sendInfoAboutGame, followed by one report path for
        // every method name. isRoleLevelUpgrage goes to platformPlay, and also to the platform SDK
        // when ChenYouS_L is "1".
        CYJHBaseCore.sendLog("->CYJHSdkPlatform--sendInfoInGame:  ");

        if (infos != null){
        CYJHBaseCore.sendLog("infos:  "+infos);
        }
        CYJHBaseCore.sendLog("sendInfoAboutGame："+ methodName);
        CYJHBaseCore.sendLog("sendInfoAboutGameserverId："+ infos.get("serverId"));
        CYJHBaseCore.sendLog("sendInfoAboutGameserverName："+ infos.get("serverName"));
        CYJHBaseCore.sendLog("sendInfoAboutGameroleId："+ infos.get("roleId"));
        CYJHBaseCore.sendLog("sendInfoAboutGameroleName："+ infos.get("roleName"));
        CYJHBaseCore.sendLog("sendInfoAboutGameroleLevel："+ infos.get("roleLevel"));
        CYJHBaseCore.sendLog("sendInfoAboutGameroleCTime："+ infos.get("roleCTime"));
        CYJHBaseCore.sendLog("sendInfoAboutGameroleLevelMTime："+ infos.get("roleLevelMTime"));

        String serverId = infos.get("serverId");
        String serverName = infos.get("serverName");
        String roleId = infos.get("roleId");
        String roleName = infos.get("roleName");
        String roleLevel = infos.get("roleLevel");
        String cTime = infos.get("roleCTime");
        String mTime = infos.get("roleLevelMTime");
        String transmigration = infos.get("transmigration");
        String vipLeve = infos.get("vip");

        if (serverId == null) {
            CYJHBaseCore.sendLog("serverid为空");
            serverId = "1";
        }
        if (serverName == null) {
            CYJHBaseCore.sendLog("serverName为空");
            serverName = "";
        }
        if (roleId == null) {
            CYJHBaseCore.sendLog("roleId为空");
            roleId = "1";
        }
        if (roleName == null) {
            CYJHBaseCore.sendLog("roleName为空");
            roleName = "";
        }
        if (roleLevel == null) {
            CYJHBaseCore.sendLog("roleLevel为空");
            roleLevel = "1";
        }
        if (cTime == null) {
            CYJHBaseCore.sendLog("roleCTime为空");
            cTime = "0";
        }
        if (mTime == null) {
            CYJHBaseCore.sendLog("roleLevelMTime为空");
            mTime = "0";
        }

        if (transmigration == null) {
            CYJHBaseCore.sendLog("transmigration为空");
            transmigration = "0";
        }

        if (vipLeve == null) {
            CYJHBaseCore.sendLog("vip为空");
            vipLeve = "0";
        }

        init.setServerId(serverId);
        init.setServerName(serverName);
        init.setRoleId(roleId);
        init.setRoleName(roleName);
        init.setRoleLevel(roleLevel);
        init.setReincarnation(transmigration);
        init.setVipLevel(vipLeve);
        init.setcTime(cTime);
        init.setmTime(mTime);
        init.setRoleLevel(roleLevel);


        // Stops here for uid "0" or empty, after init has already been updated.
        if ("0".equals(CYJHUserInfo.ChenYouUid) ||"".equals(CYJHUserInfo.ChenYouUid)){
            CYJHBaseCore.sendLog("sendInfoAboutGame ChenYouUid empty");
            return;
        }

        // As in sendInfoAboutGame, the caller's raw map is sent, not the defaulted values.
        platformPlay.sendGameReportInfo( infos, isRoleLevelUpgrage);
        if ("1".equals(CYJHUserInfo.ChenYouS_L)) {
            CYJHBaseCore.sendLog("sendInfoAboutGame ChenYouS_L == 1");
            CYPlatformSdkApi.getInstance().RePortInGameInfoToServer(methodName, infos,isRoleLevelUpgrage);
        }
    }


    /**
     * Runs the pre-login update check. logintype decides whether each failure goes to
     * LoginCallback (singleLogin) or to ChangeAccountCallback (any other value). A code other than
     * 1, a network error, a timeout or an exception while parsing or decrypting each shows a toast
     * and reports -1.
     */
    public void getUpdateRequest(final int logintype) {

        requestManager.initUpdateRequst(context, init, new CYJHRequestCallBack() {
            @Override
            public void onRequestSuccess(String data, String rid,
                                         String requestKey) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A missing code reads as -99999, so a reply without code takes the failure
                    // branch.
                    int code = jsonObject.optInt("code", -99999);
                    if (1 == code) {
                        CYJHBaseCore.sendLog("登陆前参数验证正确");
                        String dataString = jsonObject.optString("data", "");
                        String updateUrl;
                        // Empty data means there is no update info, so login starts at once
                        // through the last else below.
                        if (dataString != null && !TextUtils.isEmpty(dataString)) {
                            // The reply is decrypted with the requestKey of this same request; a
                            // wrong key or a non-JSON result throws into the catch that reports
                            // -1.
                            String decrypt = CYJHAesUtilsTool.decrypt(requestKey, dataString);
                            JSONObject dataObject = new JSONObject(decrypt);

                            System.out.println("dataObject::::  " + dataObject);

                            updateUrl = dataObject.optString("update_url", "");
                            String update_msg = dataObject.optString("update_msg",
                                    "");
                            // force picks the dialog. 0 is optional: state 2 opens update_url and
                            // state 1 continues the login. 1 shows one button whose state 3 opens
                            // the link and never continues the login. 2 shows one button whose
                            // callback does nothing, so no login or callback follows. Any other
                            // value, e.g. 5, continues the login without a dialog.
                            int force = dataObject.optInt("force", 0);

                            if (force == 0) {
                                // Kept in a field, unlike the other dialogs, but a new one is
                                // built on each call, so the isShowing check below sees only this
                                // instance.
                                sdkDialog = new CYJHDialogCommon(context, new CYJHSdkCallBackResultListener() {

                                    @Override
                                    public void onCallback(int state, Bundle data) {
                                        if (state == 2) {
                                            try {
                                                // Opening the link does not continue the login. Only
                                                // a failure to start the activity reports -1, routed
                                                // by logintype.
                                                if (updateUrl != null && !TextUtils.isEmpty(updateUrl)) {
                                                    Uri uri = Uri.parse(updateUrl);
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                    context.startActivity(intent);
                                                } else {
                                                    Toast.makeText(context, "下载地址有误", Toast.LENGTH_SHORT).show();
                                                }

                                            } catch (Exception e) {
                                                if (logintype == CYJHContactStringFinal.singleLogin) {
                                                    Bundle errorDesc = new Bundle();
                                                    errorDesc.putString("errorMessage", "登录失败");
                                                    initListener.LoginCallback(-1, errorDesc);
                                                } else {
                                                    Bundle errorDesc = new Bundle();
                                                    errorDesc.putString("errorMessage", "切换账号失败");
                                                    initListener.ChangeAccountCallback(-1, errorDesc);

                                                }
                                            }
                                        } else if (state == 1) {
                                            if (CYJHUserInfo.ChenYouS_L.equals("1")
                                                    && (Boolean) CYJHSPTools.get(context,
                                                    "isChange", false) == true) {
                                                // The platform SDK user is passed to loginToMy with
                                                // the same logintype, so the server reply reaches
                                                // the same callback.
                                                CYPlatformSdkApi.getInstance().login(
                                                        context,
                                                        new CYPlatformSdkPlatLoginListener() {
                                                            @Override
                                                            public void onSuccess(String status,
                                                                                  CYPlatformSdkUser user) {
                                                                // 平台登陆成功
                                                                loginToMy(user, logintype);
                                                            }

                                                            @Override
                                                            public void onFailture(int statusCode, String error) {
                                                                // 平台登陆失败
                                                                if (logintype == CYJHContactStringFinal.singleLogin) {
                                                                    Bundle errorDesc = new Bundle();
                                                                    errorDesc.putString("errorMessage", "登录失败");
                                                                    initListener.LoginCallback(-1, errorDesc);
                                                                } else {
                                                                    Bundle errorDesc = new Bundle();
                                                                    errorDesc.putString("errorMessage", "切换账号失败");
                                                                    initListener.ChangeAccountCallback(-1, errorDesc);

                                                                }
                                                            }

                                                            @Override
                                                            public void onRegSuccess(
                                                                    String status,
                                                                    CYPlatformSdkUser user) {
                                                                // 平台注册成功

                                                            }
                                                        });
                                            } else {
                                                // The subclass performs its own channel login, with
                                                // the same logintype.
                                                loginPaltform(logintype);
                                            }
                                        }

                                    }
                                }, 2, update_msg, "关闭", "下载", "", true, false, true) ;
                                if (!sdkDialog.isShowing()) {
                                    sdkDialog.show();
                                }

                            } else if (1 == force) {
                                CYJHDialogCommon mAlertDialog = new CYJHDialogCommon(
                                        context, new CYJHSdkCallBackResultListener() {

                                    @Override
                                    public void onCallback(int state, Bundle data) {
                                        if (state == 2) {

                                        } else if (state == 1) {

                                        } else if (state == 3) {
                                            if (updateUrl != null && !TextUtils.isEmpty(updateUrl)) {
                                                Uri uri = Uri.parse(updateUrl);
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                context.startActivity(intent);
                                            } else {
                                                Toast.makeText(context, "下载地址有误", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                    }
                                }, 1, update_msg, "", "", "下载", true, false, false);
                                if (!mAlertDialog.isShowing()) {
                                    mAlertDialog.show();
                                }

                            } else if (2 == force) {
                                CYJHDialogCommon mAlertDialog = new CYJHDialogCommon(
                                        context, new CYJHSdkCallBackResultListener() {
                                    @Override
                                    public void onCallback(int state, Bundle data) {

                                    }
                                }, 1, update_msg, "", "", "关闭", false, false, true);
                                if (!mAlertDialog.isShowing()) {
                                    mAlertDialog.show();
                                }

                            } else {
                                // Same choice between platform SDK login and subclass login as in
                                // the force 0 case, but without a dialog.
                                if (CYJHUserInfo.ChenYouS_L.equals("1")
                                        && (Boolean) CYJHSPTools.get(context,
                                        "isChange", false) == true) {
                                    CYPlatformSdkApi.getInstance().login(context,
                                            new CYPlatformSdkPlatLoginListener() {
                                                @Override
                                                public void onSuccess(String status,
                                                                      CYPlatformSdkUser user) {
                                                    // 平台登陆成功
                                                    loginToMy(user, logintype);
                                                }

                                                @Override
                                                public void onFailture(int statusCode, String error) {
                                                    // 平台登陆失败

                                                    if (logintype == CYJHContactStringFinal.singleLogin) {
                                                        Bundle errorDesc = new Bundle();
                                                        errorDesc.putString("errorMessage", "登录失败");
                                                        initListener.LoginCallback(-1, errorDesc);
                                                    } else {
                                                        Bundle errorDesc = new Bundle();
                                                        errorDesc.putString("errorMessage", "切换账号失败");
                                                        initListener.ChangeAccountCallback(-1, errorDesc);

                                                    }
                                                }

                                                @Override
                                                public void onRegSuccess(String status,
                                                                         CYPlatformSdkUser user) {
                                                    // 平台注册成功
                                                }
                                            });
                                } else {
                                    loginPaltform(logintype);
                                }
                            }
                        } else {
                            // Same choice again, used when the reply carried no data.
                            if (CYJHUserInfo.ChenYouS_L.equals("1")
                                    && (Boolean) CYJHSPTools.get(context, "isChange", false) == true) {
                                CYPlatformSdkApi.getInstance().login(context,
                                        new CYPlatformSdkPlatLoginListener() {
                                            @Override
                                            public void onSuccess(String status,
                                                                  CYPlatformSdkUser user) {
                                                // 平台登陆成功
                                                loginToMy(user, logintype);
                                            }

                                            @Override
                                            public void onFailture(int statusCode, String error) {
                                                // 平台登陆失败
                                                if (logintype == CYJHContactStringFinal.singleLogin) {
                                                    Bundle errorDesc = new Bundle();
                                                    errorDesc.putString("errorMessage", "登录失败");
                                                    initListener.LoginCallback(-1, errorDesc);
                                                } else {
                                                    Bundle errorDesc = new Bundle();
                                                    errorDesc.putString("errorMessage", "切换账号失败");
                                                    initListener.ChangeAccountCallback(-1, errorDesc);

                                                }
                                            }

                                            @Override
                                            public void onRegSuccess(String status,
                                                                     CYPlatformSdkUser user) {
                                                // 平台注册成功

                                            }
                                        });
                            } else {
                                loginPaltform(logintype);
                            }
                        }
                    } else {
                        // A non-1 code reaches here; the toast is shown before the listener is
                        // told.
                        Toast.makeText(context,"登陆失败", Toast.LENGTH_SHORT).show();
                        if (logintype == CYJHContactStringFinal.singleLogin) {
                            Bundle errorDesc = new Bundle();
                            errorDesc.putString("errorMessage", "登录失败");
                            initListener.LoginCallback(-1, errorDesc);
                        } else {
                            Bundle errorDesc = new Bundle();
                            errorDesc.putString("errorMessage", "切换账号失败");
                            initListener.ChangeAccountCallback(-1, errorDesc);

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context,"登陆异常", Toast.LENGTH_SHORT).show();
                    if (logintype == CYJHContactStringFinal.singleLogin) {
                        Bundle errorDesc = new Bundle();
                        errorDesc.putString("errorMessage", "登录失败");
                        initListener.LoginCallback(-1, errorDesc);
                    } else {
                        Bundle errorDesc = new Bundle();
                        errorDesc.putString("errorMessage", "切换账号失败");
                        initListener.ChangeAccountCallback(-1, errorDesc);

                    }
                }

            }

            @Override
            public void onRequestError(String data) {
                // Network error and timeout both report -1 with a toast and the same message
                // routing as a bad code.
                Toast.makeText(context,"网络连接错误", Toast.LENGTH_SHORT).show();
                if (logintype == CYJHContactStringFinal.singleLogin) {
                    Bundle errorDesc = new Bundle();
                    errorDesc.putString("errorMessage", "登录失败");
                    initListener.LoginCallback(-1, errorDesc);
                } else {
                    Bundle errorDesc = new Bundle();
                    errorDesc.putString("errorMessage", "切换账号失败");
                    initListener.ChangeAccountCallback(-1, errorDesc);

                }
            }

            @Override
            public void onRequestTimeout(String data) {
                Toast.makeText(context,"网络连接超时", Toast.LENGTH_SHORT).show();
                if (logintype == CYJHContactStringFinal.singleLogin) {
                    Bundle errorDesc = new Bundle();
                    errorDesc.putString("errorMessage", "登录失败");
                    initListener.LoginCallback(-1, errorDesc);
                } else {
                    Bundle errorDesc = new Bundle();
                    errorDesc.putString("errorMessage", "切换账号失败");
                    initListener.ChangeAccountCallback(-1, errorDesc);

                }
            }
        });
    }


    /**
     * Subclass channel login. loginType is singleLogin for a login, else a switch.
     */
    protected abstract void loginPaltform(int loginType);

    /**
     * 登录获取的接口
     */
    protected void loginGetCallBack(String data, final int type, String rid, final String requestKey) {

        // Handles the server reply to loginToMy. With ChenYouS_L "1" and isChange false, a
        // matching reply only stores the uid and opens the platform account web view, asking for
        // storage permission first when needed; no LoginCallback is made here. Otherwise a
        // matching reply with a player_uid stores uid and session and reports code 0, possibly
        // after a dialog chosen by actionType.
        if (CYJHUserInfo.ChenYouS_L.equals("1") && (Boolean) CYJHSPTools.get(context, "isChange", false) == false) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // A missing code reads as -1111, which is not 1, so it counts as a failed reply.
                int code = jsonObject.optInt("code", -1111);
                if (1 == code) {
                    String dataString = jsonObject.optString("data", "");
                    String dec = CYJHAesUtilsTool.decrypt(requestKey, dataString);
                    JSONObject dataObject = new JSONObject(dec);
                    // In this branch, a reply whose _rid differs, a code other than 1, or an empty
                    // player_uid ends with no callback at all. Only an exception reports -1.
                    if (rid.equals(dataObject.get("_rid"))) {
                        final String backUid = dataObject.optString("player_uid","");//渠道登录后返回的uid
                        if ("".equals(backUid) || TextUtils.isEmpty(backUid)) {
                            return;
                        }
                        else
                        {
                            // Only the uid is stored here; the session is left as it was.
                            CYJHUserInfo.ChenYouUid = backUid;
                            int storagePermission = PackageManager.PERMISSION_GRANTED;
                            try {
                                storagePermission = ActivityCompat.checkSelfPermission(context,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Both grant and deny open the web view, and deny also shows a long
                            // toast asking for storage permission. The return keeps the direct
                            // show below from running a second time.
                            if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                                new CYPlatrormSdkGrantDelegate().checkPermission(
                                        (Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        new CYPlatrormSdkGrantDelegate.Callback() {
                                            public void onGranted() {

                                                // The web view gets initListener, init and the uid,
                                                // so any login result on this path comes from there.
                                                new CYPlatformSdkShowaccountWebView(context, initListener, init, true, backUid).show();

                                            }

                                            public void onGrantDeny() {
                                                System.out.println("->CYJHSdkPlatform-loginGetCallBack 请求存储权限");
                                                Toast.makeText(context,"为保证用户信息不遗忘丢失，请您开启游戏应用设置里的\"存储\"权限!", Toast.LENGTH_LONG).show();
                                                new CYPlatformSdkShowaccountWebView(context, initListener, init, true, backUid).show();
                                            }
                                        });
                                return;
                            }
                            new CYPlatformSdkShowaccountWebView(context, initListener, init, true,backUid).show();
                        }
                    }

                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Bundle errorDesc = new Bundle();
                errorDesc.putString("errorMessage", "登陆异常");
                if (type == CYJHContactStringFinal.singleLogin) {
                    initListener.LoginCallback(-1, errorDesc);
                } else {
                    initListener.ChangeAccountCallback(-1, errorDesc);
                }
            }


        } else {

            try {
                JSONObject jsonObject = new JSONObject(data);
                int code = jsonObject.optInt("code", -1111);
                if (1 == code) {
                    String dataString = jsonObject.optString("data", "");
                    String dec = CYJHAesUtilsTool.decrypt(requestKey, dataString);
                    JSONObject dataObject = new JSONObject(dec);
                    if (rid.equals(dataObject.get("_rid"))) {
                        String playerUid = dataObject.optString("player_uid", "");
                        if ("".equals(playerUid) || TextUtils.isEmpty(playerUid)) {

                            if (type == CYJHContactStringFinal.singleLogin) {
                                Toast.makeText(context,"登录错误", Toast.LENGTH_SHORT).show();
                                CYJHBaseCore.sendLog("登录错误");
                                Bundle errorDesc = new Bundle();
                                errorDesc.putString("errorMessage", "登录错误");
                                initListener.LoginCallback(-1, errorDesc);
                            } else {
                                Toast.makeText(context,"切换账号错误", Toast.LENGTH_SHORT).show();
                                CYJHBaseCore.sendLog("切换账号错误");
                                Bundle errorDesc = new Bundle();
                                errorDesc.putString("errorMessage", "切换账号错误");
                                initListener.ChangeAccountCallback(-1, errorDesc);

                            }

                        } else {
                            // Uid and session are stored before any dialog, so they stay set even
                            // if the user never presses the button that reports success.
                            CYJHUserInfo.ChenYouUid = dataObject.optString("player_uid", "");
                            CYJHUserInfo.ChenYouSsion = dataObject.optString("session", "");
                            // The success Bundle carries player_uid, session, ext (each "" when
                            // absent) and the channel from init.
                            final Bundle mBundle = new Bundle();
                            mBundle.putString("ChenYouPlatformUid", dataObject
                                    .optString("player_uid", ""));
                            mBundle.putString("ChenYouPlatformSession", dataObject
                                    .optString("session", ""));
                            mBundle.putString("ChenYouPlatformExt", dataObject
                                    .optString("ext", ""));
                            mBundle.putString("ChenYouYouChannel",
                                    init.getChenYouChannel());

                            // actionType 0 shows a notice whose state 3 reports success while
                            // states 1 and 2 do nothing. 1 shows an optional update: state 2 opens
                            // updateUrl and state 1 reports success. Any other value, e.g. the -1
                            // used when the field is absent, reports success at once.
                            int actionType = dataObject.optInt("actionType", -1);
                            final String updateUrl;
                            String updateMsg = dataObject.optString("updateMsg", "");
                            if (actionType == 0) {// 无更新

                                CYJHDialogCommon sdkDialog = new CYJHDialogCommon(context, new CYJHSdkCallBackResultListener() {

                                    @Override
                                    public void onCallback(int state, Bundle data) {
                                        if (state == 2) {


                                        } else if (state == 1) {

                                        } else if (state == 3) {
                                            if (type == CYJHContactStringFinal.singleLogin) {
                                                initListener.LoginCallback(0, mBundle);
                                            } else {
                                                initListener.ChangeAccountCallback(0, mBundle);
                                            }
                                        }

                                    }
                                }, 1, updateMsg, "", "", "知道了", false, false, true);
                                if (!sdkDialog.isShowing()) {
                                    sdkDialog.show();
                                }

                            } else if (1 == actionType) {// 有更新可选
                                updateUrl = dataObject.optString("updateUrl", "");
                                CYJHDialogCommon sdkDialog = new CYJHDialogCommon(context, new CYJHSdkCallBackResultListener() {

                                    @Override
                                    public void onCallback(int state, Bundle data) {

                                        if (state == 2) {
                                            if (updateUrl != null && !TextUtils.isEmpty(updateUrl)) {
                                                Uri uri = Uri.parse(updateUrl);
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                context.startActivity(intent);
                                            } else {
                                                // A bad or empty link only shows a toast; login
                                                // success still waits for state 1.
                                                Toast.makeText(context, "详情地址有误", Toast.LENGTH_SHORT).show();

                                            }

                                        } else if (state == 1) {
                                            if (type == CYJHContactStringFinal.singleLogin) {
                                                initListener.LoginCallback(0, mBundle);
                                            } else {
                                                initListener.ChangeAccountCallback(0, mBundle);
                                            }
                                        }

                                    }
                                }, 2, updateMsg, "关闭", "详情", "", true, false, true);
                                if (!sdkDialog.isShowing()) {
                                    sdkDialog.show();
                                }

                            } else {
                                // This try only catches exceptions thrown from the listener
                                // itself, and turns them into a -1 report on the same route.
                                try {
                                    if (type == CYJHContactStringFinal.singleLogin) {
                                        initListener.LoginCallback(0, mBundle);
                                    } else {
                                        initListener.ChangeAccountCallback(0, mBundle);
                                    }
                                } catch (Exception e) {
                                    if (type == CYJHContactStringFinal.singleLogin) {
                                        Toast.makeText(context,"登陆异常", Toast.LENGTH_SHORT).show();
                                        CYJHBaseCore.sendLog("登陆异常");
                                        Bundle errorDesc = new Bundle();
                                        errorDesc.putString("errorMessage", "登陆异常");
                                        initListener.LoginCallback(-1, errorDesc);
                                    } else {
                                        CYJHBaseCore.sendLog("切换账号异常");
                                        Toast.makeText(context,"切换账号异常", Toast.LENGTH_SHORT).show();
                                        Bundle errorDesc = new Bundle();
                                        errorDesc.putString("errorMessage", "切换账号");
                                        initListener.ChangeAccountCallback(-1, errorDesc);

                                    }
                                }

                            }


                        }

                    } else {

                        // On an _rid mismatch, the outer reply's msg is shown. For a login,
                        // getString throws if msg is absent, and the outer catch turns that into
                        // 登陆异常.
                        JSONObject obj = new JSONObject(data);

                        if (type == CYJHContactStringFinal.singleLogin) {
                            Toast.makeText(context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                            CYJHBaseCore.sendLog("登陆失败"+obj.optString("msg"));
                            Bundle errorDesc = new Bundle();
                            errorDesc.putString("errorMessage", "登陆失败"+obj.optString("msg"));
                            initListener.LoginCallback(-1, errorDesc);
                        } else {
                            Toast.makeText(context,"切换账号失败", Toast.LENGTH_SHORT).show();
                            CYJHBaseCore.sendLog("切换账号失败"+obj.optString("msg"));
                            Bundle errorDesc = new Bundle();
                            errorDesc.putString("errorMessage", "切换账号失败"+obj.optString("msg"));
                            initListener.ChangeAccountCallback(-1, errorDesc);

                        }
                    }

                } else {

                    // A code other than 1 gives the same 异常 toast and message as a thrown
                    // exception.
                    if (type == CYJHContactStringFinal.singleLogin) {
                        Toast.makeText(context,"登陆异常", Toast.LENGTH_SHORT).show();
                        CYJHBaseCore.sendLog("登陆异常");
                        Bundle errorDesc = new Bundle();
                        errorDesc.putString("errorMessage", "登陆异常");
                        initListener.LoginCallback(-1, errorDesc);
                    } else {
                        CYJHBaseCore.sendLog("切换账号异常");
                        Toast.makeText(context,"切换账号异常", Toast.LENGTH_SHORT).show();
                        Bundle errorDesc = new Bundle();
                        errorDesc.putString("errorMessage", "切换账号");
                        initListener.ChangeAccountCallback(-1, errorDesc);

                    }
                }

            } catch (Exception e) {
                if (type == CYJHContactStringFinal.singleLogin) {
                    Toast.makeText(context,"登陆异常", Toast.LENGTH_SHORT).show();
                    CYJHBaseCore.sendLog("登陆异常");
                    Bundle errorDesc = new Bundle();
                    errorDesc.putString("errorMessage", "登陆异常");
                    initListener.LoginCallback(-1, errorDesc);
                } else {
                    CYJHBaseCore.sendLog("切换账号异常");
                    Toast.makeText(context,"切换账号异常", Toast.LENGTH_SHORT).show();
                    Bundle errorDesc = new Bundle();
                    errorDesc.putString("errorMessage", "切换账号");
                    initListener.ChangeAccountCallback(-1, errorDesc);

                }
            }

        }
    }

    /**
     * 注销账号
     */
    @Override
    public void loginOut(Context mContext) {
        // With ChenYouS_L "1", the platform SDK logout callback also clears the user and calls
        // LoginOutCallback. The clearing and LoginOutCallback below run in every case without
        // waiting for that callback.
        if (CYJHUserInfo.ChenYouS_L.equals("1")) {
            CYPlatformSdkApi
                    .getInstance()
                    .loginOut(mContext, new CYPlatformSdkPlatCommonListener() {
                        @Override
                        public void onCallBack(int status, String data) {
                            CYJHBaseCore.sendLog("注销账号");
                            CYJHUserInfo.ChenYouUid = "";
                            CYJHUserInfo.ChenYouSsion = "";
                            initListener.LoginOutCallback(0, new Bundle());
                        }
                    });
        }
        CYJHBaseCore.sendLog("注销账号");
        CYJHUserInfo.ChenYouUid = "";
        CYJHUserInfo.ChenYouSsion = "";
        initListener.LoginOutCallback(0, new Bundle());
    }

    /**
     * Clears the cached uid and session only; neither the listener nor the platform SDK is told.
     */
    @Override
    public void tgreleaseResource(Context context) {
        CYJHBaseCore.sendLog("CP自己游戏界面退出成功");
        CYJHUserInfo.ChenYouUid = "";
        CYJHUserInfo.ChenYouSsion = "";

    }






    /**
     * Two-step init chain. The switch request sets ChenYouS_C, ChenYouS_L and ChenYouS_P from its
     * decrypted reply, then the activation request stores the token and sets isInitSuccess.
     * Errors, timeouts and bad codes at either step show at most a toast; no init listener is
     * told, so login keeps failing until initSuccess runs again.
     */
    private void initSendRequest() {
        requestManager.initSwichRequst(context, new CYJHRequestCallBack() {
            @Override
            public void onRequestSuccess(String data, String rid,
                                         String requestKey) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A missing code reads as -99999, and empty data ends the chain silently.
                    int code = jsonObject.optInt("code", -99999);

                    if (1 == code) {
                        String dataString = jsonObject.optString("data");
                        if (dataString != null && !TextUtils.isEmpty(dataString)) {

                            String decrypt = CYJHAesUtilsTool.decrypt(requestKey, dataString);
                            JSONObject dataObject = new JSONObject(decrypt);
                            System.out.println("dataObject--------------->>>>>>" + dataObject);
                            // On an _rid mismatch the three fields keep their earlier values, and
                            // the chain still goes on to activation.
                            if (rid.equals(dataObject.get("_rid"))) {
                                CYJHUserInfo.ChenYouS_C = dataObject.optString("s_c");
                                CYJHUserInfo.ChenYouS_L = dataObject.optString("s_l");
                                CYJHUserInfo.ChenYouS_P = dataObject.optString("s_p");
                            }

                            // A stored isChange of true with ChenYouS_L "0" resets the flag to
                            // false and exits the process after 1000 ms, so the next start takes
                            // the non-isChange paths. The return skips activation, so init never
                            // completes in this run.
                            if ((boolean) CYJHSPTools.get(context, "isChange", false) == true && "0".equals(CYJHUserInfo.ChenYouS_L)) {
                                Toast.makeText(context, "网络错误,请重启游戏", Toast.LENGTH_SHORT).show();
                                CYJHSPTools.put(context, "isChange", false);
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        CYJHToolClass.exitGameProcess((Activity) context);
                                    }
                                }, 1000);
                                return;
                            }
                            // The activation reply is checked against its own rid and requestKey,
                            // not those of the switch request.
                            requestManager.initActiveRequst(context, init, new CYJHRequestCallBack() {
                                @Override
                                public void onRequestSuccess(String data, String rid,
                                                             String requestKey) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(
                                                data);
                                        int code = jsonObject.optInt("code", -99999);
                                        if (1 == code) {
                                            String dataString = jsonObject.optString("data");

                                            if (dataString != null && !TextUtils.isEmpty(dataString)) {
                                                try {

                                                    String decrypt = CYJHAesUtilsTool.decrypt(requestKey, dataString);
                                                    JSONObject dataObject = new JSONObject(decrypt);
                                                    // 只打印字段名，不输出 token
                                                    System.out.println("dataObject   " + dataObject.names());
                                                    if (rid.equals(dataObject.get("_rid"))) {
                                                        CYJHBaseCore.sendLog("激活初始化参数验证正确");

                                                        // The token is "" when absent, and isInitSuccess is
                                                        // still set.
                                                        CYJHUserInfo.ChenYouToken = dataObject.optString("token", "");

                                                        // A non-empty ChenYouS_C with isChange false also
                                                        // initialises the platform SDK. Its listeners are
                                                        // empty, so isInitSuccess is set without waiting for
                                                        // that result.
                                                        if (!TextUtils.isEmpty(CYJHUserInfo.ChenYouS_C) && (boolean) CYJHSPTools.get(context, "isChange", false) == false) {
                                                            final Map<String, String> initMap = new HashMap<String, String>();
                                                            initMap.put("appKey", init.getChenyouAppKey());
                                                            initMap.put("project", init.getChenYouProject());
                                                            CYPlatformSdkApi.getInstance().init(context, initMap, new CYPlatformSdkPlatInitListener() {
                                                                @Override
                                                                public void onSuccess(Bundle bundle) {

                                                                }

                                                                @Override
                                                                public void onFailture(String msg) {
                                                                }

                                                                @Override
                                                                public void loginOut(int statusCode) {

                                                                }
                                                            });
                                                        }
                                                    isInitSuccess = true;
                                                    }else {
                                                        Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();

                                                    }
                                                } catch (org.json.JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                        }
                                    } catch (org.json.JSONException e) {
                                        Toast.makeText(context,"网络错误", Toast.LENGTH_SHORT).show();
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onRequestError(String data) {
                                    Toast.makeText(context,"网络连接错误", Toast.LENGTH_SHORT).show();

                                }

                                @Override
                                public void onRequestTimeout(String data) {
                                    Toast.makeText(context,"网络连接超时", Toast.LENGTH_SHORT).show();

                                }
                            });
                        }

                    }
                } catch (org.json.JSONException e) {
                    Toast.makeText(context,"网络错误", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestError(String data) {
                Toast.makeText(context,"网络连接错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestTimeout(String data) {
                Toast.makeText(context,"网络连接超时", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void RequestPermissions(CYJHPermissionModel cyjhPermissionModel,
                                   final CYJHSdkCallBackResultListener inBackResultListener) {
        // context is cast to Activity; the code and Bundle are relayed unchanged to the caller's
        // listener.
        CYJHInitManager.getInstance().checkPermission(cyjhPermissionModel, (Activity) context, new CYJHSdkCallBackResultListener() {
            @Override
            public void onCallback(int code, Bundle bundle) {
                inBackResultListener.onCallback(code, bundle);
            }
        });

    }

    /**
     * Sends the platform user's session, player id and ext to the server. The reply goes to
     * loginGetCallBack, which matches the request id against the reply's _rid.
     */
    protected void loginToMy(CYPlatformSdkUser user, final int type) {
        // A JSON error is only printed, and the request still goes out with whatever fields were
        // put before it.
        JSONObject gameJsonObj = new JSONObject();
        try {
            gameJsonObj.put("session", user.getSession());
            gameJsonObj.put("pid", user.getPlayer_id());
            gameJsonObj.put("ext", user.getExt());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With ChenYouS_L "1", the float view is shown before the request is sent, whether or not
        // the server login later succeeds.
        if ("1".equals(CYJHUserInfo.ChenYouS_L)) {
            CYPlatformSdkApi.getInstance().showFloatView();
        }
        requestManager.loginPlatformRequst(gameJsonObj.toString(),
                new CYJHRequestCallBack() {
                    @Override
                    public void onRequestSuccess(String data,
                                                 String rid,
                                                 String requestKey) {
                        // A successful transport hands everything, including rid and requestKey,
                        // to loginGetCallBack, which does the _rid match and decryption.
                        loginGetCallBack(data, type, rid,
                                requestKey);
                    }

                    @Override
                    public void onRequestError(String data) {
                        // Error and timeout report -1 with an empty Bundle, with no message, on
                        // the route chosen by type.
                        if (type == CYJHContactStringFinal.singleLogin) {
                            initListener.LoginCallback(-1, new Bundle());
                        } else {
                            initListener.ChangeAccountCallback(-1, new Bundle());
                        }
                    }

                    @Override
                    public void onRequestTimeout(String data) {
                        if (type == CYJHContactStringFinal.singleLogin) {
                            initListener.LoginCallback(-1, new Bundle());
                        } else {
                            initListener.ChangeAccountCallback(-1, new Bundle());
                        }
                    }
                }, init);
    }

    /**
     * True when at least 15*60*1000 = 900000 ms have passed since the stored
     * phoneLastOperationTime. For example, last 1000 and now 901000 gives 900000, which is true.
     * With no stored value, the default 0 makes it true.
     */
    private boolean canRequestPerPhone(Context context) {
        long lastTime = (long) CYJHSPTools.get(context, "phoneLastOperationTime", 0L);
        return (System.currentTimeMillis() - lastTime) >= 15*60*1000;
    }

}
