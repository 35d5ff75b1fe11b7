/*
 * Activity that shows one full web page for the url extra, with JavaScript on and navigation kept
 * in the view, and finishes when img_close is tapped.
 */
package com.calrezo.platformsdk.ui.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrezo.platformsdk.tool.CYPlatformSdkRToolClass;

/**
 * 客服页面：加载 intent 的 "url"
 */
public class CYPlatformSdkKeFuActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and ids are given by name with the app package, so they must exist in the host
        // app's resources.
        setContentView(CYPlatformSdkRToolClass.getIdByName("zx_platform_kefu_activity", "layout", getPackageName(), this));
        WebView webView = findViewById(CYPlatformSdkRToolClass.getIdByName("kefu_webview", "id", getPackageName(), this));
        webView.getSettings().setJavaScriptEnabled(true);
        // Keeps link taps inside this WebView instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
        findViewById(CYPlatformSdkRToolClass.getIdByName("img_close", "id", getPackageName(), this)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
