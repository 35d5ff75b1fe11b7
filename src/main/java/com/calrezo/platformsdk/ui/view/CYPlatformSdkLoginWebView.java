/*
 * Shows the platform login as a full-screen dialog that hosts a WebView. The WebView loads an H5
 * login page whose query is built from the config bean and device info, and exposes the
 * AndroidtoJs bridge. Through the bridge the page reads device data and the stored account list,
 * reports login, registration and payment, and asks for screenshots, the support screen or exit.
 * onCreate wires the views, WebView settings and both clients, then loads loginUrl; isErrro,
 * shared by onReceivedError, the retry click and onProgressChanged, decides between page and retry
 * view. shouldInterceptRequest serves static files for three fixed host prefixes from the APK
 * assets and falls back to the network when an asset is missing. Bridge methods run on a WebView
 * background thread, so putUser hands its welcome dialog to webHandler.
 */
package com.calrezo.platformsdk.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calrezo.platformsdk.contact.finalUrl.CYPlatformSdkContactFinalString;
import com.calrezo.platformsdk.interfaces.CYPlatformSdkPlatLoginListener;
import com.calrezo.platformsdk.model.CYPlatformSdkConfigBean;
import com.calrezo.platformsdk.model.CYPlatformSdkUser;
import com.calrezo.platformsdk.tool.CYPlatForSdkSysInfoTools;
import com.calrezo.platformsdk.tool.CYPlatformAccountTools;
import com.calrezo.platformsdk.tool.CYPlatformSdkRToolClass;
import com.calrezo.platformsdk.tool.CYPlatformSdkSPTools;
import com.calrezo.platformsdk.tool.CYPlatformSdkScreenShotTools;
import com.calrezo.platformsdk.view.imview.CYPlatFormSdkLoginView;
import com.calrezo.platformsdk.view.presenter.CYPlatFormSdkLoginPresenter;
import com.fenrinex.model.CYJHUserInfo;
import com.fenrinex.msdk.CYJHBaseCore;
import com.fenrinex.msdk.CYJHPlatformCore;
import com.fenrinex.toolspublic.CYJHDomainManager;
import com.fenrinex.toolspublic.CYJHMd5Tool;
import com.fenrinex.toolspublic.CYJHToolClass;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the dialog and as the view side of CYPlatFormSdkLoginPresenter, which
 * createPresenter builds with this instance.
 */
public class CYPlatformSdkLoginWebView extends CYPlatFormSdkBaseDialog<CYPlatFormSdkLoginView, CYPlatFormSdkLoginPresenter> implements CYPlatFormSdkLoginView {

    private CYPlatFormSdkLoginPresenter presenter;
    private WebView webView;
    /**
     * onJsAlert and onJsConfirm cast this to Activity without checking, so those callbacks need an
     * Activity context; tipClick checks with instanceof before its cast.
     */
    private Context context;
    /**
     * showLoadingView, showWebView and showFailView each leave exactly one of these two layouts or
     * the WebView visible.
     */
    private LinearLayout webView_loadinglayout, webView_faillayout;
    private View rootView;
    /**
     * putUser calls onSuccess and regUser calls onRegSuccess, both from the JavaScript bridge
     * thread, not the UI thread.
     */
    private CYPlatformSdkPlatLoginListener loginListener;
    //sdk 构造时传入的数据
    private CYPlatformSdkConfigBean init;
    //sdk 构造时传入的用户列表
    private List<CYPlatformSdkUser> userLsit;
    /**
     * Set by onReceivedError and cleared only by the retry click, not when a new page starts; once
     * set, every later 100% progress shows the fail view until the user retries.
     */
    private boolean isErrro = false;
    /**
     * Appended to the login URL as the literal text true or false.
     */
    private boolean isLoginOut = false;
    //登录地址，加载失败后点击重试时重新加载
    private String loginUrl;
    //当前页面地址，只有游戏自己的h5页面能取到账号列表
    private volatile String pageUrl;

    // 登录成功后延迟弹出欢迎框
    public Handler webHandler = new Handler() {
        // Only putUser posts here, with the parsed login JSON as msg.obj; a missing name gives an
        // empty string through optString. The no-argument Handler is bound to the looper of the
        // thread that constructed this dialog, so the welcome dialog is shown there and not on the
        // bridge thread.
        @Override
        public void handleMessage(Message msg) {
            JSONObject jsonObject = (JSONObject) msg.obj;
            CYPlatformWelcomeDialog welcomeDialog = new CYPlatformWelcomeDialog(context, jsonObject.optString("name"));
            welcomeDialog.show();
        }
    };

    /**
     * Only stores the arguments; views, the WebView and loginUrl are built later in onCreate.
     */
    public CYPlatformSdkLoginWebView(Context context,
                                     CYPlatformSdkPlatLoginListener listener,
                                     CYPlatformSdkConfigBean init,
                                     List<CYPlatformSdkUser> userLsit,
                                     boolean isLoginOut) {
        // The dialog style is found by resource name in the host package through
        // CYPlatformSdkRToolClass rather than through a compiled R field.
        super(context, CYPlatformSdkRToolClass.getIdByName("zxplatform_sdk_style_dialog", "style", context.getPackageName(), context));
        this.context = context;
        this.loginListener = listener;
        this.init = init;
        this.userLsit = userLsit;
        this.isLoginOut=isLoginOut;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent; the window attributes set below decide the final size
        // instead.
        rootView = LayoutInflater.from(context).inflate(CYPlatformSdkRToolClass.getIdByName("zx_platfrom_login_webview", "layout", context.getPackageName(), context), null);
        setContentView(rootView);
        Window window = getWindow(); //得到窗口
        // Clearing the decor padding removes the default dialog inset, so the MATCH_PARENT size
        // set below really reaches the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置背景透明
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        // 设置窗口大小
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // With both dimensions at MATCH_PARENT, centering only matters if the window ends up
        // smaller than the screen.
        params.gravity = Gravity.CENTER;
        // 将window属性设置给window实体
        window.setAttributes(params);
        //解析webView
        webView = findViewById(CYPlatformSdkRToolClass.getIdByName("content_webview", "id", context.getPackageName(), context));
        // A transparent WebView lets the transparent decor show through until the page paints its
        // own background.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView_loadinglayout = findViewById(CYPlatformSdkRToolClass.getIdByName("webView_loadinglayout", "id", context.getPackageName(), context));
        webView_faillayout = findViewById(CYPlatformSdkRToolClass.getIdByName("webView_faillayout", "id", context.getPackageName(), context));
        // Retry always reloads loginUrl, not the page that failed. isErrro is cleared inside the
        // same click handler, before any callback of the new load can run on the UI thread.
        webView_faillayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.loadUrl(loginUrl);
                showLoadingView();
                isErrro = false;
            }
        });
        // The loading layout stays up until onProgressChanged reaches 100 and picks either the
        // page or the fail view.
        showLoadingView();

        // 获取浏览器设置
        WebSettings websettings = webView.getSettings();
        // 设置是否启用javascript脚本执行
        websettings.setJavaScriptEnabled(true);
        // 是否允许在不需要用户操作的情况下自动打开窗口（和javascript相关的操作）
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        // 水平滚动条
        webView.setHorizontalScrollBarEnabled(false);
        // 垂直滚动条
        webView.setVerticalScrollBarEnabled(false);
        // 是否支持缩放
        webView.getSettings().setSupportZoom(false);
        // 是否显示缩放图标
        webView.getSettings().setBuiltInZoomControls(false);
        // 是否可缩放或者双击缩放
        webView.getSettings().setUseWideViewPort(false);
        // 设置是否保存密码
        webView.getSettings().setSavePassword(false);

        // LayoutAlgorithm 适应内容大小
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Together with SINGLE_COLUMN and a disabled wide viewport, this fits the page to the
        // dialog width without zooming.
        webView.getSettings().setLoadWithOverviewMode(true);

        //设置dom、js缓存
        webView.getSettings().setDomStorageEnabled(true);
        //设置缓存配置
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //https页面不加载非https资源
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        //允许WebView与JS交互
        webView.addJavascriptInterface(new AndroidtoJs(), "JsChenYouNativeBridge");

        // alert and confirm become toasts, and load progress drives the switch from the loading
        // layout to the page or the fail layout.
        webView.setWebChromeClient(new WebChromeClient() {

            /**
             * 监听alert提示，使可以提示弹窗
             * @param view web view
             * @param url 当前url
             * @param message 弹出框内容
             * @param result 这个对象决定是接受还是拒绝确认框
             * @return true表示自己处理，不弹出默认alert框
             */
            @Override
            public boolean onJsAlert(WebView view, String url, final String message, JsResult result) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                });

                // Confirming at once lets the page's alert() return without waiting for a tap; the
                // long toast is the only thing the user sees.
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, final String message, JsResult result) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                });
                // confirm() in the page therefore always returns true, whatever the user does,
                // since no choice is ever offered.
                result.confirm();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress can reach 100 more than once for one load, and each time the visible
                // view is chosen again from isErrro.
                if (newProgress == 100) {
                    // 网页加载完成
                    if (isErrro) {
                        showFailView();
                    } else {
                        showWebView();
                    }
                }
                super.onProgressChanged(view, newProgress);
            }

        });
        // WebViewClient帮助WebView去处理一些页面控制和请求通知
        webView.setWebViewClient(new WebViewClient() {
            //只有http以及https的Url交给WebView处理，其它schema返回true表示不处理
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return !url.startsWith("http:") && !url.startsWith("https:");
            }


            // This runs on a WebView worker thread for every request, and the three prefix maps
            // below are rebuilt on each call.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // 关键：正确获取 URL
                String url = request.getUrl().toString();

                // Each map pairs a URL prefix with the assets folder whose files mirror that host.
                HashMap<String, String> domainHM = new HashMap<>();
                domainHM.put("domain", "https://h5.example/");
                domainHM.put("path", "web/h5/");

                HashMap<String, String> domainHM2 = new HashMap<>();
                domainHM2.put("domain", "https://person.example/");
                domainHM2.put("path", "web/person/");

                HashMap<String, String> domainHM3 = new HashMap<>();
                domainHM3.put("domain", "https://hongbao.example/");
                domainHM3.put("path", "web/hb/");

                HashMap<String, String>[] domains = new HashMap[]{domainHM, domainHM2, domainHM3};

                for (HashMap<String, String> map : domains) {
                    String domain = map.get("domain");
                    String path = map.get("path");

                    if (isTargetResourceRequest(domain, url)) {
                        try {
                            // 静态资源优先从assets中读取
                            String assetsPath = getAssetsPathFromUrl(domain, path, url);
                            CYJHBaseCore.sendLog("资源路径： " + assetsPath);
                            // open throws IOException when no such asset is packaged, and the
                            // catch below then lets the WebView fetch the URL from the network.
                            InputStream inputStream = context.getAssets().open(assetsPath);
                            String mimeType = getMimeTypeFromUrl(url);
                            // The stream is handed to the WebView, which reads it as the response
                            // body.
                            return new WebResourceResponse(mimeType, "UTF-8", inputStream);
                        } catch (IOException e) {
                            CYJHBaseCore.sendLog("本地找不到图片,网络加载： " + url);
                            return super.shouldInterceptRequest(view, request);
                        }
                    }
                }

                return super.shouldInterceptRequest(view, request);
            }

            // Cancelling stops the load that hit the certificate error, and no prompt is shown to
            // the user.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时挂起连接
                handler.cancel();
            }

            // This four-argument form reports errors of the page load. Setting isErrro makes the
            // next 100% progress show the retry layout instead of the page.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                isErrro = true;
            }

            // Written here on the UI thread and read by getUserList on the bridge thread, which is
            // why the field is volatile.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageUrl = url;
            }

            // Left empty; the switch of views is driven by onProgressChanged, not by page-finished
            // events.
            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

        CYPlatForSdkSysInfoTools sysInfo = new CYPlatForSdkSysInfoTools(context);
        String hbConfig = init.getChenYouHb();
        CYJHBaseCore.sendLog("hbConfig: " + hbConfig);
        String chenYouHb = "";
        // Only the exact string "1" adds the hb parameter; null or any other value leaves it out.
        if ("1".equals(hbConfig)) {
            chenYouHb = "&hb=1";
        } else {
            chenYouHb = "";
        }
        //登录地址
        loginUrl = CYJHDomainManager.getInstance().h5Domain() + "/h5/game/loginv2?device=" + sysInfo.getAndroidId() + "&os=android&app=" + init.getChenYouGameId() + "&sdk_ver=" + init.getChenYouSdkVersion() + "&package=" + context.getPackageName() + "&ch=" + init.getChenYouChannel() + "&ad=" + init.getChenYouBigAd()+ "&project=" + init.getChenYouProject() + "&version_code=" + sysInfo.getGameVersionCode()+ "&isLoginOut="+this.isLoginOut + chenYouHb;
        // The values are joined as-is into the query. With hb set to "1" and isLoginOut false, the
        // URL ends in &isLoginOut=false&hb=1.
        CYJHBaseCore.sendLog("loginH5rul: " + loginUrl);
        webView.loadUrl(loginUrl);
    }

    /**
     * Keeps the presenter it creates in the presenter field and also returns it.
     */
    @Override
    protected CYPlatFormSdkLoginPresenter createPresenter() {
        presenter = new CYPlatFormSdkLoginPresenter(this);
        return presenter;
    }

    /**
     * The WebView is destroyed right after the dialog closes, so nothing may call webView on this
     * instance after dismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        webView.removeAllViews();
        webView.destroy();
    }

    /*
    loading
     */
    private void showLoadingView() {
        webView_loadinglayout.setVisibility(View.VISIBLE);
        webView_faillayout.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
    }

    /**
     * Shown once the page reaches 100% with no recorded error.
     */
    private void showWebView() {
        webView_loadinglayout.setVisibility(View.GONE);
        webView_faillayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * Shown when a load recorded an error; tapping this layout reloads loginUrl.
     */
    private void showFailView() {
        webView_loadinglayout.setVisibility(View.GONE);
        webView_faillayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    //在Android中使用WebView,使WebView调用javascript:xxx()方法
    private void callJs(final WebView webView, final String format, final Object... args) {
        // Formats the script with String.format and runs it on the WebView's thread. For example,
        // format onPay(%d) with argument 1 runs javascript:onPay(1). Any result of the script is
        // ignored.
        final int version = Build.VERSION.SDK_INT;
        // Posting moves the call onto the WebView's own thread, so bridge methods running on
        // another thread can use it.
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (version < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    String message = String.format(format, args);
                    //低版本loadUrl
                    webView.loadUrl("javascript:" + message);
                } else {
                    String call = String.format(format, args);
                    //高版本使用evaluateJavascript，不处理返回结果
                    webView.evaluateJavascript("javascript:" + call, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                }
            }
        });
    }

    /**
     * The immersive flags are set on the decor view before super.show, so the dialog opens already
     * without status and navigation bars; IMMERSIVE_STICKY hides the bars again after a swipe
     * shows them.
     */
    @Override
    public void show() {
        // 全屏显示，隐藏状态栏和导航栏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // Hide nav bar
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                // Hide status bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                // Keep those UI options even when user actions happen
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        super.show();
    }

    /**
     * Back never closes the dialog. It asks CYJHPlatformCore to run its exit flow with an empty
     * parameter map, and returning true consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            HashMap<String, String> paramsMap = new HashMap<>();
            CYJHPlatformCore.getInstance().exitGame(paramsMap, this.context);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * JS调Android封装类
     */
    public class AndroidtoJs {

        //初始化
        @JavascriptInterface
        public String jsChenYouInit() {
            // Returns a JSON string of device and config data for the page, read fresh on each
            // call.
            CYJHBaseCore.sendLog("js -> jsChenYouInit");
            CYPlatForSdkSysInfoTools tools = new CYPlatForSdkSysInfoTools(context);
            JSONObject jsonObject = new JSONObject();
            // The first ten digits of the millisecond clock are whole seconds: 1700000000123 gives
            // 1700000000.
            String time = ("" + System.currentTimeMillis()).substring(0, 10);
            try {
                jsonObject.put("device", tools.getAndroidId());
                jsonObject.put("device_model", tools.getDevName());
                jsonObject.put("androidid", tools.getAndroidId());
                // The channel must be a decimal integer string. Integer.parseInt throws
                // NumberFormatException otherwise, and that exception is not caught by the
                // JSONException handler.
                jsonObject.put("channel", Integer.parseInt(init.getChenYouChannel()));
                //adcid
                jsonObject.put("ad", init.getChenYouBigAd());
                jsonObject.put("sdk_ver", init.getChenYouSdkVersion());
                jsonObject.put("app", init.getChenYouGameId());
                jsonObject.put("project", init.getChenYouProject());
                jsonObject.put("os", "android");
                jsonObject.put("time", Integer.parseInt(time));
                jsonObject.put("package", context.getPackageName());
                jsonObject.put("oaid", CYJHUserInfo.ChenYouOAID);
                jsonObject.put("mac", tools.getLocalMacAddress(context));
                jsonObject.put("imei", tools.getImei(context));
                jsonObject.put("imsi", tools.getIMSI(context));
                // uniqueid is the MD5 of the Android id joined with the MAC address, so it changes
                // when either value changes.
                jsonObject.put("uniqueid", CYJHMd5Tool.md5encode(tools.getAndroidId() + tools.getLocalMacAddress(context)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If a put fails, the keys added before the failure are still returned.
            return jsonObject.toString();
        }

        //支付Url, 那里H5填和app约定好url
        @JavascriptInterface
        public boolean jsChenYouPayUrl(final String jsonString) {
            // Expects JSON with a url key whose query holds order_no. It returns true on every
            // path, including malformed JSON, so the page cannot tell from the result whether
            // payment started.
            CYJHBaseCore.sendLog("js -> jsChenYouPayUrl");
            CYJHBaseCore.sendLog("js -> jsChenYouPayUrl jsonString: " + jsonString);
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                String payUrl = jsonObject.getString("url");
                // orderNo is null when the URL has no order_no key, and it is passed on like that.
                String orderNo = getPayOrderNo(payUrl);
                CYJHBaseCore.sendLog("payUrl: " + payUrl);
                //跳转支付
                // 需要的参数 payUrl 和 orderNo
                HashMap<String, String> paramsMap = new HashMap<>();
                paramsMap.put("payUrl", payUrl);
                paramsMap.put("orderNo", orderNo);
                // Payment is started by CYJHPlatformCore, using the pay URL and order number given
                // by the page.
                CYJHPlatformCore.getInstance().pay(context, paramsMap);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        //获取用户列表
        @JavascriptInterface
        public String getUserList() {
            CYJHBaseCore.sendLog("js -> getUserList");
            JSONArray jsonArray = new JSONArray();
            if (pageUrl != null && pageUrl.startsWith(CYJHDomainManager.getInstance().h5Domain() + "/") && userLsit != null && userLsit.size() >= 1) {
                for (CYPlatformSdkUser user : userLsit) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Each account is sent as time, name and pwd; a failed put still adds the
                        // partly filled object.
                        jsonObject.put("time", user.getLoginTime());
                        jsonObject.put("name", user.getUname());
                        jsonObject.put("pwd", user.getPsw());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(jsonObject);
                }
                return jsonArray.toString();
            } else {
                return jsonArray.toString();
            }
        }

        //保存登录用户, 需要userName, psw,player_id, ext, session
        @JavascriptInterface
        public boolean putUser(String jsonString) {
            // Missing keys become empty strings through optString; only text that is not JSON
            // returns false. The steps run in order: the credentials are saved to preferences, to
            // the stored list and to the account file, then the static session is set, then the
            // listener is told. After that, the welcome dialog is queued.
            CYJHBaseCore.sendLog("js -> putUser");
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                CYJHBaseCore.sendLog("userName:  " + jsonObject.optString("name"));
                CYJHBaseCore.sendLog("player_id:  " + jsonObject.optString("player_id"));
                CYJHBaseCore.sendLog("ext:  " + jsonObject.optString("ext"));
                CYJHBaseCore.sendLog("userCenter:  " + jsonObject.optString("playerCenter"));

                //保存当前用户
                CYPlatformSdkUser user = new CYPlatformSdkUser();
                user.setUname(jsonObject.optString("name"));
                user.setPsw(jsonObject.optString("pwd"));
                CYPlatformSdkSPTools.setPreferences(context, "zxplatformsdk_user", user);

                //保存用户到列表
                CYPlatformSdkSPTools.putUserToList(context, jsonObject.optString("name"), jsonObject.optString("pwd"));

                //保存用户到列表和记录
                CYPlatformAccountTools.setAccountToFile(context, jsonObject.optString("name"), jsonObject.optString("pwd"));

                //回调渠道数据
                CYPlatformSdkUser platformUser = new CYPlatformSdkUser();
                platformUser.setPlayer_id(jsonObject.optString("player_id"));
                // The session is read from the key sess.
                platformUser.setSession(jsonObject.optString("sess"));
                platformUser.setExt(jsonObject.optString("ext"));
                platformUser.setStartTime(System.currentTimeMillis());
                // These static fields hold the logged-in user and the user-center URL for other
                // code in the SDK.
                CYPlatformSdkContactFinalString.user = platformUser;
                CYPlatformSdkContactFinalString.userCenterUrl = jsonObject.optString("playerCenter");
                loginListener.onSuccess("登陆成功", platformUser);

                Message msg = new Message();
                msg.obj = jsonObject;
                // The welcome dialog is shown 100 ms later on webHandler's thread, after onSuccess
                // has returned.
                webHandler.sendMessageDelayed(msg, 100);

                return true;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }

        //保存Json格式的用户列表
        @JavascriptInterface
        public boolean putUserList(String jsonList) {
            // Replaces the stored account list with the page's JSON array of objects holding name,
            // pwd and time.
            CYJHBaseCore.sendLog("js -> putUserList");

            try {
                List<CYPlatformSdkUser> userList = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(jsonList);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // getString and getLong are strict: one entry missing a key throws, false is
                    // returned, and nothing is saved, because saving only happens after the whole
                    // loop.
                    String name = jsonObject.getString("name");
                    String pwd = jsonObject.getString("pwd");
                    long time = jsonObject.getLong("time");

                    CYPlatformSdkUser cyPlatformSdkUser = new CYPlatformSdkUser();
                    cyPlatformSdkUser.setUname(name);
                    cyPlatformSdkUser.setPsw(pwd);
                    cyPlatformSdkUser.setStartTime(time);
                    // The same time is kept both as the start time and, as text, as the login time
                    // that getUserList sends back.
                    cyPlatformSdkUser.setLoginTime("" + time);

                    userList.add(cyPlatformSdkUser);
                }
                // Saved only after every entry has parsed.
                CYPlatformSdkSPTools.putUserList(context, userList);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * 注册接口和登录逻辑一样，
         * name注册用户名
         * pwd密码
         * <p>
         * player_id:，
         * session,
         * ext,
         * userCenter:用户中心地址
         */
        //保存注册用户, 需要userName, psw,player_id, ext, session
        @JavascriptInterface
        public boolean regUser(String jsonString) {
            // Sets the same static session as putUser and calls onRegSuccess, but stores no
            // credentials and shows no welcome dialog. Missing keys become empty strings; only
            // text that is not JSON returns false.
            CYJHBaseCore.sendLog("js -> regUser");
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                System.out.println("userName:  " + jsonObject.optString("name"));
                System.out.println("player_id:  " + jsonObject.optString("player_id"));
                System.out.println("ext:  " + jsonObject.optString("ext"));
                System.out.println("userCenter:  " + jsonObject.optString("playerCenter"));

                CYPlatformSdkUser user = new CYPlatformSdkUser();
                user.setPlayer_id(jsonObject.optString("player_id"));
                user.setSession(jsonObject.optString("sess"));
                user.setExt(jsonObject.optString("ext"));
                user.setStartTime(System.currentTimeMillis());
                CYPlatformSdkContactFinalString.user = user;
                CYPlatformSdkContactFinalString.userCenterUrl = jsonObject.optString("playerCenter");
                loginListener.onRegSuccess("注册用户成功", user);

                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return false;
        }

        @JavascriptInterface
        public void screenshots(String name) {

            // The name from the page is used as-is in the file name: for "123" the file is
            // DCIM/Camera/zxsdk_123.png under external storage.
            CYJHBaseCore.sendLog("js -> screenshots");
            File imgFile = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/zxsdk_" + name + ".png");
            // 截取当前dialog并保存到相册目录
            CYPlatformSdkScreenShotTools.shoot(context, CYPlatformSdkLoginWebView.this, imgFile);
        }


        @JavascriptInterface
        public void keFuGo(String jsonString) {
            // The whole string from the page is passed unchanged as the url extra of
            // CYPlatformSdkKeFuActivity.
            CYJHBaseCore.sendLog("js -> keFuGo");
            Intent intent = new Intent(context, CYPlatformSdkKeFuActivity.class);
            intent.putExtra("url", jsonString);
            context.startActivity(intent);
        }

        /**
         * ping：提示type和msg；
         * exit：整个游戏退出；
         * ok：不处理
         */
        @JavascriptInterface
        public boolean tipClick(String jsonString) {
            // Only ping, ok and exit are handled; any other type does nothing and still returns
            // true. Only text that is not JSON returns false.
            CYJHBaseCore.sendLog("js -> tipClick");
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                System.out.println("type:  " + jsonObject.optString("type"));
                System.out.println("msg:  " + jsonObject.optString("msg"));
                String type = jsonObject.optString("type");
                if (type.equals("ping")) {
                    // The type and message are joined with two spaces: type ping and msg timeout
                    // toast as "ping  timeout".
                    String result = jsonObject.optString("type") + "  " + jsonObject.optString("msg");
                    Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                } else if (type.equals("ok")) {

                } else if (type.equals("exit")) {
                    // An Activity context lets CYJHToolClass end the game process directly;
                    // otherwise the platform exit flow runs with a null parameter map.
                    if (context instanceof Activity) {
                        CYJHToolClass.exitGameProcess((Activity) context);
                    } else {
                        CYJHPlatformCore.getInstance().exitGame(null, context);
                    }

                }

                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Returns the URL-decoded order_no value from the query, or null. For example,
     * ...?a=1&order_no=A1B2 gives A1B2. A pair such as order_no= has no value and is skipped. A
     * URL without a query makes split throw NullPointerException, which only the caller's catch
     * handles.
     */
    private String getPayOrderNo(String urlString) {
        String orderNo = null;
        try {
            URI uri = new URI(urlString);
            String query = uri.getQuery();
            String[] params = query.split("&");
            for (String param : params) {
                String[] keyValue = param.split("=");
                if (keyValue.length > 1) {
                    String key = keyValue[0];
                    String value = keyValue[1];
                    if ("order_no".equals(key)) {
                        orderNo = URLDecoder.decode(value, "UTF-8");
                        break;
                    }
                }
            }
        } catch (URISyntaxException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return orderNo;
    }

    private boolean isTargetResourceRequest(String domain, String url) {
        if (url == null) return false;

        // 只要以目标域名开头，并且属于常见静态资源类型即可拦截
        return url.startsWith(domain) && (
                url.endsWith(".png") ||
                        url.endsWith(".jpg") ||
                        url.endsWith(".jpeg") ||
                        url.endsWith(".webp") ||
                        url.endsWith(".gif") ||
                        url.endsWith(".bmp") ||
                        url.endsWith(".woff") ||
                        url.endsWith(".woff2") ||
                        url.endsWith(".ttf") ||
                        url.endsWith(".otf") ||
                        url.endsWith(".css") ||
                        url.endsWith(".eot") ||
                        url.endsWith(".svg")
        );
    }

    private String getAssetsPathFromUrl(String domain, String appDir, String url) {
        String assetsPath = url.substring(domain.length()); // 去掉域名部分
        if (assetsPath.contains("?")) {
            assetsPath = assetsPath.substring(0, assetsPath.indexOf("?"));
        }
        if (assetsPath.contains("#")) {
            assetsPath = assetsPath.substring(0, assetsPath.indexOf("#"));
        }
        if (!assetsPath.startsWith(appDir)) {
            assetsPath = appDir + assetsPath;
        }
        return assetsPath;
    }

    /**
     * 根据文件扩展名设置MIME类型
     *
     * @param url 图片URL
     * @return MIME类型
     */
    private String getMimeTypeFromUrl(String url) {
        // Each of the 13 suffixes accepted by isTargetResourceRequest has its own branch here, so
        // intercepted files never get the octet-stream default. .woff2 does not end in .woff, so
        // the order of the two font checks does not matter.
        if (url.endsWith(".jpg") || url.endsWith(".jpeg")) {
            return "image/jpeg"; // JPEG图片的MIME类型
        } else if (url.endsWith(".png")) {
            return "image/png"; // PNG图片的MIME类型
        } else if (url.endsWith(".webp")) {
            return "image/webp"; // WebP图片的MIME类型
        } else if (url.endsWith(".gif")) {
            return "image/gif"; // GIF图片的MIME类型
        } else if (url.endsWith(".bmp")) {
            return "image/bmp"; // BMP图片的MIME类型
        } else if (url.endsWith(".svg")) {
            return "image/svg+xml"; // SVG图片的MIME类型
        } else if (url.endsWith(".woff")) {
            return "font/woff"; // WOFF 字体
        } else if (url.endsWith(".woff2")) {
            return "font/woff2"; // WOFF2 字体
        } else if (url.endsWith(".ttf")) {
            return "font/ttf"; // TTF 字体
        } else if (url.endsWith(".otf")) {
            return "font/otf"; // OTF 字体
        } else if (url.endsWith(".eot")) {
            return "application/vnd.ms-fontobject"; // EOT 字体
        } else if (url.endsWith(".css")) {
            return "text/css"; // CSS 文件
        } else {
            return "application/octet-stream"; // 默认MIME类型
        }
    }
}
