package com.fenrinex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.calrezo.platformsdk.contact.finalUrl.CYPlatformSdkContactFinalString;
import com.calrezo.platformsdk.ui.view.CYPlatformSdkLoginWebView;
import com.fenrinex.listener.CYJHPlatFormCallBackListener;
import com.fenrinex.model.CYJHUserInfo;
import com.fenrinex.msdk.CYJHPlatformCore;
import com.fenrinex.stubs.StubApiServer;
import com.fenrinex.toolspublic.CYJHDomainManager;
import com.fenrinex.toolspublic.CYJHToolClass;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The host's part for the tests and the start: the stand-in server, the main looper, the clock,
 * screenshots, and a JVM that exitGameProcess may not end.
 */
public class TestHost {

    /** What the game's listener heard, e.g. "Login 0 uid=..." */
    public static class Calls implements CYJHPlatFormCallBackListener {
        /**
         * names and bundles grow together, so index i of one always matches index i of the other;
         * last() depends on this.
         */
        public final List<String> names = new ArrayList<>();
        public final List<Bundle> bundles = new ArrayList<>();

        private void add(String name, int code, Bundle bundle) {
            System.out.println("callback " + name + " " + code + " " + bundle);
            names.add(name + " " + code);
            bundles.add(bundle);
        }

        /**
         * Returns the bundle of the latest call heard with this name and code, or null if none was
         * heard.
         */
        public Bundle last(String nameAndCode) {
            int i = names.lastIndexOf(nameAndCode);
            return i < 0 ? null : bundles.get(i);
        }

        public void InitCallback(int code, Bundle b) { add("Init", code, b); }
        public void LoginCallback(int code, Bundle b) { add("Login", code, b); }
        public void ChangeAccountCallback(int code, Bundle b) { add("ChangeAccount", code, b); }
        public void payCallback(int code, Bundle b) { add("pay", code, b); }
        public void ExitCallback(int code, Bundle b) { add("Exit", code, b); }
        public void LoginOutCallback(int code, Bundle b) { add("LoginOut", code, b); }
    }

    /** Starts the stand-in server with its default answers, clears the SDK's process-wide state and keeps the JVM alive. */
    public static StubApiServer start() {
        StubApiServer server = StubApiServer.start();
        // These user fields are static and outlive a test, so they are blanked here to start each
        // test logged out.
        server.reset();
        CYJHUserInfo.ChenYouUid = "";
        CYJHUserInfo.ChenYouSsion = "";
        CYJHUserInfo.ChenYouS_C = "";
        CYJHUserInfo.ChenYouS_L = "";
        CYJHUserInfo.ChenYouS_P = "";
        CYJHUserInfo.ChenYouToken = "";
        CYPlatformSdkContactFinalString.user = null;
        // Every permission passes and only exit is refused, so System.exit throws a
        // SecurityException instead of ending the test JVM. stop() must remove this manager again.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        return server;
    }

    /** Inits the SDK as MainActivity does, with the phone permission granted, and waits for InitCallback and the switch/active handshake. */
    public static Calls boot(Activity activity) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        domains();
        Calls calls = new Calls();
        CYJHPlatformCore.getInstance().init(activity, "", calls);
        // "Init 0" alone is not enough, because the token only arrives with the active handshake,
        // and login fails with -1 while it is empty.
        waitFor(() -> calls.names.contains("Init 0") && !CYJHUserInfo.ChenYouToken.isEmpty());
        return calls;
    }

    /** The page's bridge object that the login dialog registers (Robolectric runs no page script). */
    public static CYPlatformSdkLoginWebView.AndroidtoJs bridge(Dialog login) {
        WebView page = login.findViewById(CYJHToolClass.getIdByName("content_webview", "id", login.getContext().getPackageName(), login.getContext()));
        return (CYPlatformSdkLoginWebView.AndroidtoJs) shadowOf(page).getJavascriptInterface("JsChenYouNativeBridge");
    }

    /** Logs in as the given player through the h5 login dialog and waits for LoginCallback(0). */
    public static void login(Activity activity, Calls calls, String playerId) {
        int before = calls.names.size();
        CYJHPlatformCore.getInstance().login(activity);
        // The bridge can only be fetched once the login dialog is showing.
        waitFor(() -> latestDialog() instanceof CYPlatformSdkLoginWebView && latestDialog().isShowing());
        bridge(latestDialog()).putUser("{\"name\":\"name" + playerId + "\",\"pwd\":\"pwd\",\"player_id\":\"" + playerId
                + "\",\"sess\":\"sess" + playerId + "\",\"ext\":\"ext\",\"playerCenter\":\"https://zh5.gamehost-b.example/center\"}");
        // Only callbacks heard after this login count, so a "Login 0" from an earlier login cannot
        // end the wait.
        waitFor(() -> calls.names.subList(before, calls.names.size()).contains("Login 0"));
    }

    public static void stop() {
        System.setSecurityManager(null);
    }

    /** Points the SDK at the stand-in: the domain check picks the backup hosts that stubs/hosts maps to 127.0.0.1. */
    public static void domains() {
        // The domain choice outlives a test, so the check runs only while the SDK is not yet on
        // the backup host.
        if (!CYJHDomainManager.getInstance().apiDomain().startsWith("https://zapi.gamehost-b")) {
            CYJHDomainManager.getInstance().check(RuntimeEnvironment.getApplication());
            waitFor(() -> CYJHDomainManager.getInstance().apiDomain().startsWith("https://zapi.gamehost-b"));
        }
    }

    /** Runs the main looper (answers posted from the network threads) until the condition holds, without moving the clock. */
    public static void waitFor(BooleanSupplier condition) {
        // The 10 s limit is wall time, because idle() only runs tasks already due and never moves
        // the looper clock.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // Sleeping gives the network threads time to post their answers to the looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Moves the clock. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Saves what a window shows as target/NAME.png. */
    public static void snap(View root, String name) throws Exception {
        // A window that was never laid out has width 0. It gets 1080x1920 and is measured and laid
        // out by hand before drawing.
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist.
        try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
