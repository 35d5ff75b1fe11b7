/*
 * Shows a splash layout and lets the user into the game only after they agree to the terms. At
 * startup it reads a stored "zxAgree" flag. If the flag is set, the main activity is launched
 * after a delay. Otherwise a dialog that cannot be cancelled offers OK, Cancel and two links. OK
 * stores the flag and schedules the same delayed launch, and Cancel finishes the task's
 * activities. The launch builds an intent action from the manifest meta-data "game.main.act",
 * starts it inside this package, and then finishes the splash.
 */
package com.brilaVik.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.fenrinex.msdk.CYJHBaseCore;
import com.fenrinex.toolspublic.CYJHDomainManager;
import com.fenrinex.toolspublic.CYJHSPTools;
import com.fenrinex.toolspublic.CYJHToolClass;

import java.lang.ref.WeakReference;

public class SplashActivity extends Activity {

    /**
     * Points to this activity once onCreate runs; the click listeners use it for preferences and
     * properties.
     */
    Context mContext = null;
    /**
     * Assigned only when the consent dialog is shown, and stays null when consent was already
     * stored; onDestroy relies on that null check.
     */
    Dialog mDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
        setContentView(CYJHToolClass.getIdByName("zxjh_common_splash_view_layout", "layout", getPackageName(), this));//加载闪屏

        View dialogView = getLayoutInflater().inflate(CYJHToolClass.getIdByName("zxjh_common_dialog_launcher", "layout",getPackageName(), this), null);

            // 创建对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        // With cancelable off, back presses and outside touches cannot dismiss the dialog, so the
        // user must press a button.
        builder.setCancelable(false);

        // Runs before any link tap calls h5Domain to build a URL.
        CYJHDomainManager.getInstance().check(getApplicationContext());

            // 获取确定按钮、取消按钮和可点击文字
        Button buttonOk = dialogView.findViewById(CYJHToolClass.getIdByName("button_ok", "id",getPackageName(), this));
        buttonOk.setOnClickListener(new View.OnClickListener() {
            // The button is disabled first so a double tap cannot post two delayed launches.
            @Override
            public void onClick(View v) {
                // 用户同意隐私政策，保存后进入游戏页面（只启动一次）
                v.setEnabled(false);
                CYJHSPTools.put(SplashActivity.this.mContext, "zxAgree", true);
                delayedStartActivity(mContext);
            }
        });

        Button buttonCancel = dialogView.findViewById(CYJHToolClass.getIdByName("button_cancel", "id",getPackageName(), this));
        // finishAffinity closes this activity and the activities below it in the task that share
        // its affinity.
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 用户拒绝隐私政策，退出程序
                SplashActivity.this.finishAffinity();
            }
        });

        TextView textTerms = dialogView.findViewById(CYJHToolClass.getIdByName("text_terms", "id",getPackageName(), this));
        TextView textPrivacy = dialogView.findViewById(CYJHToolClass.getIdByName("text_privacy", "id",getPackageName(), this));

        textTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String protocolUrl = CYJHDomainManager.getInstance().h5Domain() + "/h5/game/protocol/c/1";
                // A "protocol" entry in the CalrezoJHPlatformConfigPro properties replaces the
                // default URL built from the h5 domain.
                protocolUrl = CYJHToolClass.readPropertites(mContext,"CalrezoJHPlatformConfigPro").getProperty("protocol", protocolUrl);
                Log.i("Splash", "protocolUrl: " + protocolUrl);
                showWebDialog(protocolUrl);
            }
        });

        textPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String agreementUrl = CYJHDomainManager.getInstance().h5Domain() + "/h5/game/agreement/c/1";
                // Same override rule as for the terms link, using the "agreement" property key.
                agreementUrl = CYJHToolClass.readPropertites(mContext,"CalrezoJHPlatformConfigPro").getProperty("agreement", agreementUrl);
                Log.i("Splash", "agreementUrl: " + agreementUrl);
                showWebDialog(agreementUrl);
            }
        });

        // The stored value comes back as an Object and is cast to boolean. The default false means
        // a first launch shows the dialog.
        boolean isAgreed = (boolean) CYJHSPTools.get(mContext, "zxAgree", false);
        if(isAgreed){
            //本地保存了同意隐私政策的信息
            delayedStartActivity(mContext);
        }else{
            // 显示对话框
            mDialog = builder.create();
            // The window feature has to be requested before show.
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog that is still open from outliving its activity's window.
        if(mDialog!=null&&mDialog.isShowing())
            mDialog.dismiss();
    }


    /**
     * 延迟启动游戏主Activity
     */
    private void delayedStartActivity(final Context context) {
        int delay = 300; // 默认延迟300毫秒
        try {
            // A missing "time" key falls back to "300", and a value that is not a number keeps
            // 300. For example, "1000" gives a 1 s delay, while "abc" throws and leaves 300.
            delay = Integer.parseInt(CYJHToolClass.readPropertites(context,"CalrezoJHPlatformConfigPro").getProperty("time", "300"));
        } catch (NumberFormatException e) {
            // 转换失败时使用默认值
        }

        // The posted runnable holds the passed context only weakly.
        final WeakReference<Context> contextRef = new WeakReference<>(context);
        // Bound to the main looper, so the launch runs on the UI thread whichever thread calls
        // this method.
        Handler handle = new Handler(Looper.getMainLooper());
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 在延时结束后进行跳转
                Context context = contextRef.get();
                ApplicationInfo applicationInfo = null;
                try {
                    // GET_META_DATA is needed for metaData to be filled in; without it metaData is
                    // null.
                    applicationInfo = getPackageManager().getApplicationInfo(SplashActivity.this.getPackageName(), PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String action = applicationInfo.metaData.getString("game.main.act");
                CYJHBaseCore.sendLog("testData:"+action);
                Intent intent = new Intent();
                // The action is the meta-data value with ".main" appended, so "a.b" becomes
                // "a.b.main". setPackage limits matching to activities of this app.
                intent.setAction(action + ".main");
                intent.setPackage(SplashActivity.this.getPackageName());
                startActivity(intent);
                // 设置过场动画效果
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                // Finishing removes the splash from the back stack, so back from the game does not
                // return here.
                finish();
            }
        }, delay); // 使用上面设置的延迟时间
    }

    /**
     * Creates a new cancelable dialog on each call and loads url in its WebView with JavaScript
     * on. The close button dismisses the dialog.
     */
    private void showWebDialog(String url) {

        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setTitle(null);
        dialog.setContentView(CYJHToolClass.getIdByName("zxju_common_dialog_webview", "layout",getPackageName(), this));
        dialog.setCancelable(true);
        WebView webView = dialog.findViewById(CYJHToolClass.getIdByName("zxjh_dialog_webView", "id",getPackageName(), this));
        Button btnClose = dialog.findViewById(CYJHToolClass.getIdByName("zxjh_dialog_close_btn", "id",getPackageName(), this));

        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes followed links load inside this WebView instead of in an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);

        btnClose.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }



}
