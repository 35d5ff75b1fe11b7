/*
 * Shows a greeting with the given name at the top of the screen and schedules its own dismissal on
 * the main looper after CYPlatrormSdkInitManager.AUTO_DISMISS_WELCOME_TIME.
 */
package com.calrezo.platformsdk.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calrezo.platformsdk.tool.CYPlatformSdkRToolClass;
import com.calrezo.platformsdk.tool.CYPlatrormSdkInitManager;

/**
 * 登录成功后的欢迎提示，不拦截游戏操作，显示后自动关闭
 */
public class CYPlatformWelcomeDialog extends Dialog {

    /**
     * Stored for the resource lookups, which happen in onCreate.
     */
    private Context context;
    private String name;

    public CYPlatformWelcomeDialog(Context context, String name) {
        super(context);
        this.context = context;
        this.name = name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(CYPlatformSdkRToolClass.getIdByName("zx_platform_welcome_dialog", "layout", context.getPackageName(), context));
        TextView welcome = findViewById(CYPlatformSdkRToolClass.getIdByName("text_login_welcome", "id", context.getPackageName(), context));
        // The name is shown as passed; a null name prints as "null".
        welcome.setText("欢迎回来，" + name);

        Window window = getWindow();
        window.setGravity(Gravity.TOP);
        // 不变暗、不抢焦点、窗口外的触摸交给游戏
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        // The delayed dismiss runs even if the dialog was already closed, and the Handler holds
        // the dialog until the delay ends.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, CYPlatrormSdkInitManager.AUTO_DISMISS_WELCOME_TIME);
    }
}
