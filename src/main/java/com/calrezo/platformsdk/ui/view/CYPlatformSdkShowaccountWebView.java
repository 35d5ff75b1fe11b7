/*
 * The constructor builds the page URL and registers the dismiss callback; onCreate inflates the
 * layout, sizes the window to full screen and loads that URL. The login result is reported only
 * from the dismiss listener, so the game's LoginCallback fires once for each dismissal, not when
 * the page loads. Closing the page is therefore the step that completes login.
 */
package com.calrezo.platformsdk.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrezo.platformsdk.tool.CYPlatformSdkRToolClass;
import com.fenrinex.listener.CYJHPlatFormCallBackListener;
import com.fenrinex.model.CYJHConfigBean;
import com.fenrinex.toolspublic.CYJHContactStringFinal;
import com.fenrinex.toolspublic.CYJHDomainManager;
import com.fenrinex.toolspublic.CYJHSPTools;

/**
 * 渠道登录后展示平台账号页；关闭后记下 isChange（之后走平台登录）并回调登录成功
 */
public class CYPlatformSdkShowaccountWebView extends Dialog {

    /**
     * Kept for the resource lookups in onCreate.
     */
    private Context context;
    private String accountUrl;

    public CYPlatformSdkShowaccountWebView(final Context context,
                                           final CYJHPlatFormCallBackListener listener,
                                           final CYJHConfigBean init,
                                           boolean isShow,
                                           final String uid) {
        super(context, CYPlatformSdkRToolClass.getIdByName("zxplatform_sdk_account_dialog", "style", context.getPackageName(), context));
        this.context = context;
        // Built once per dialog; e.g. uid 42, game id 7 and channel abc give <h5
        // domain>/h5/game/account?uid=42&app=7&ch=abc.
        accountUrl = CYJHDomainManager.getInstance().h5Domain() + "/h5/game/account?uid=" + uid + "&app=" + init.getChenYouGameId() + "&ch=" + init.getChenYouChannel();
        // 关闭按钮和返回键都会走到这里
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The flag is written before the listener runs, so code that reacts to the
                // callback already sees isChange set.
                CYJHSPTools.put(context, "isChange", true);
                Bundle bundle = new Bundle();
                bundle.putString(CYJHContactStringFinal.PLATFORM_USER_UID, uid);
                bundle.putString(CYJHContactStringFinal.PLATFORM_CYJH_CHANNEL, init.getChenYouChannel());
                // Always reports PLATFORM_SUCCESS; this dialog has no failure path.
                listener.LoginCallback(CYJHContactStringFinal.PLATFORM_SUCCESS, bundle);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CYPlatformSdkRToolClass.getIdByName("zx_platform_float_usercenter_view", "layout", context.getPackageName(), context));
        // Sized after setContentView so the dialog covers the whole screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WebView webView = findViewById(CYPlatformSdkRToolClass.getIdByName("user_center_webview", "id", context.getPackageName(), context));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(accountUrl);
        findViewById(CYPlatformSdkRToolClass.getIdByName("img_close", "id", context.getPackageName(), context)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button goes through dismiss, so the login callback still fires.
                dismiss();
            }
        });
    }
}
