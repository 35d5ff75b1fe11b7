/*
 * Drives the platform's jobs the way the login page would, by calling its JavaScript bridge
 * directly. open() starts TestHost, sets the server's switch answer, builds a plain Activity,
 * boots the SDK on it and opens the login dialog. The server, the activity and the recorded SDK
 * callbacks stay in fields for the test body. Each test then checks what one bridge call leads to:
 * page retries, the floating icon and user center, the account view, customer service,
 * registration reports, tips, screenshots and saved accounts.
 */
package com.calrezo.platformsdk.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calrezo.platformsdk.model.CYPlatformSdkUser;
import com.calrezo.platformsdk.tool.CYPlatformAccountTools;
import com.calrezo.platformsdk.tool.CYPlatformSdkSPTools;
import com.fenrinex.TestHost;
import com.fenrinex.model.CYJHUserInfo;
import com.fenrinex.msdk.CYJHPlatformCore;
import com.fenrinex.stubs.StubApiServer;
import com.fenrinex.toolspublic.CYJHSPTools;
import com.fenrinex.toolspublic.CYJHToolClass;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The platform's jobs as the login page starts them through its bridge. */
@RunWith(RobolectricTestRunner.class)
public class PlatformPageTest {

    /**
     * Player-center address sent in putUser; the user center WebView must load exactly this
     * address.
     */
    private static final String CENTER = "https://zh5.gamehost-b.example/center";
    private StubApiServer server;
    private Activity activity;
    /**
     * Callbacks the SDK reported after boot, by names such as "Login 0", with their data.
     */
    private TestHost.Calls calls;

    @After
    public void tearDown() {
        TestHost.stop();
    }

    /** Boots the SDK with the switch answer's s_l and opens the login page. */
    private CYPlatformSdkLoginWebView.AndroidtoJs open(String sL) {
        server = TestHost.start();
        // Only the s_l value differs between tests.
        server.setSwitch("", sL, "0");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        calls = TestHost.boot(activity);
        return login();
    }

    private CYPlatformSdkLoginWebView.AndroidtoJs login() {
        // The previous newest dialog is remembered so that a second login() waits for a new login
        // dialog instead of returning the old one.
        Dialog before = TestHost.latestDialog();
        CYJHPlatformCore.getInstance().login(activity);
        TestHost.waitFor(() -> TestHost.latestDialog() != before && TestHost.latestDialog() instanceof CYPlatformSdkLoginWebView);
        return TestHost.bridge(TestHost.latestDialog());
    }

    /** s_l "1", isChange false: the page's login leads to the account view for the uid the server sent. */
    private Dialog switchedLogin() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // player_id 321 is the uid that the account view and the Login callback must carry.
        open("1").putUser("{\"name\":\"n1\",\"pwd\":\"p\",\"player_id\":\"321\",\"sess\":\"s\",\"ext\":\"e\",\"playerCenter\":\"" + CENTER + "\"}");
        TestHost.waitFor(() -> TestHost.latestDialog() instanceof CYPlatformSdkShowaccountWebView);
        return TestHost.latestDialog();
    }

    private int id(String name) {
        return CYJHToolClass.getIdByName(name, "id", activity.getPackageName(), activity);
    }

    private static String url(View root, int id) {
        // Returns the address last handed to the WebView with that id under the given root view.
        return shadowOf((WebView) root.findViewById(id)).getLastLoadedUrl();
    }

    private WebView page() {
        return TestHost.latestDialog().findViewById(id("content_webview"));
    }

    /** The login page starts showing this address, or the one it loaded when null (the WebView's part). */
    private void pageAt(String address) {
        WebView page = page();
        // The WebView loads nothing here, so the WebViewClient's onPageStarted is called by hand
        // to tell the page code where it is.
        shadowOf(page).getWebViewClient().onPageStarted(page, address == null ? shadowOf(page).getLastLoadedUrl() : address, null);
    }

    @Test
    public void failedLoginPageRetriesTheLoginPageWithoutMixedContent() {
        open("0");
        WebView page = page();
        String login = shadowOf(page).getLastLoadedUrl();
        // The login dialog loads the loginv2 page over https and refuses mixed content.
        assertTrue(login.startsWith("https://zh5.gamehost-b.example/h5/game/loginv2?"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
        TestHost.latestDialog().findViewById(id("webView_faillayout")).performClick();
        // Clicking the failure layout reloads exactly the same login address.
        assertEquals(login, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void floatIconOpensUserCenterAndLoginOutRemovesIt() {
        switchedLogin();
        View decor = activity.getWindow().getDecorView();
        // After the switched login, the floating icon sits in the activity's decor view, and
        // tapping it opens the user center at CENTER.
        decor.findViewById(id("float_view_icon_imageView")).performClick();
        assertEquals(CENTER, url(TestHost.latestDialog().getWindow().getDecorView(), id("user_center_webview")));
        CYJHPlatformCore.getInstance().loginOut(activity);
        // loginOut reports LoginOut 0 and removes the floating icon from the decor view.
        assertTrue(calls.names.contains("LoginOut 0"));
        assertNull(decor.findViewById(id("float_view_icon_imageView")));
    }

    @Test
    public void closingAccountViewStoresIsChangeAndReportsLogin() {
        Dialog account = switchedLogin();
        assertTrue(url(account.getWindow().getDecorView(), id("user_center_webview")).contains("/h5/game/account?uid=321"));
        // While the account view is open, no Login 0 has been reported yet.
        assertFalse(calls.names.contains("Login 0"));
        account.findViewById(id("img_close")).performClick();
        TestHost.waitFor(() -> calls.names.contains("Login 0"));
        // Closing the view stores isChange as true and then reports the login with uid 321, which
        // is also kept in CYJHUserInfo.
        assertEquals(true, CYJHSPTools.get(activity, "isChange", false));
        assertEquals("321", calls.last("Login 0").getString("ChenYouPlatformUid"));
        assertEquals("321", CYJHUserInfo.ChenYouUid);
    }

    @Test
    public void keFuGoOpensCustomerService() {
        open("0").keFuGo("https://zh5.gamehost-b.example/kefu");
        // keFuGo starts CYPlatformSdkKeFuActivity, which is built from that intent to check its
        // WebView address and that its close button finishes it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CYPlatformSdkKeFuActivity.class.getName(), intent.getComponent().getClassName());
        Activity kefu = Robolectric.buildActivity(CYPlatformSdkKeFuActivity.class, intent).setup().get();
        assertEquals("https://zh5.gamehost-b.example/kefu", url(kefu.getWindow().getDecorView(), id("kefu_webview")));
        kefu.findViewById(id("img_close")).performClick();
        assertTrue(kefu.isFinishing());
    }

    @Test
    public void regUserReportsRegistration() throws Exception {
        open("0").regUser("{\"name\":\"r\",\"pwd\":\"p\",\"player_id\":\"555\",\"sess\":\"s\",\"ext\":\"e\"}");
        TestHost.waitFor(() -> !server.received("/android/usdk/reportAd").isEmpty());
        JSONObject report = server.received("/android/usdk/reportAd").get(0);
        // Registration is reported to reportAd as event 1 with amount 0 and the player_id 555 as
        // the uid.
        assertEquals(1, report.getInt("event"));
        assertEquals(0, report.getInt("amount"));
        assertEquals("555", report.getString("uid"));
    }

    @Test
    public void tipClickPingToastsOkDoesNothingExitFinishes() {
        CYPlatformSdkLoginWebView.AndroidtoJs page = open("0");
        // A ping tip shows a toast with the type and the message; an ok tip shows no toast and
        // leaves the activity running; an exit tip finishes the activity.
        page.tipClick("{\"type\":\"ping\",\"msg\":\"hello\"}");
        assertEquals("ping  hello", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        page.tipClick("{\"type\":\"ok\",\"msg\":\"x\"}");
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        page.tipClick("{\"type\":\"exit\",\"msg\":\"x\"}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void screenshotsWritesPng() throws Exception {
        CYPlatformSdkLoginWebView.AndroidtoJs page = open("0");
        TestHost.waitFor(() -> true);
        page.screenshots("x");
        // Bytes 1 to 3 of a PNG file are the ASCII letters PNG, so this checks that a real PNG was
        // written at DCIM/Camera/zxsdk_x.png on external storage.
        byte[] png = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/zxsdk_x.png").toPath());
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
    }

    @Test
    public void putUserSavesAccountForNextLoginAndPutUserListReplacesIt() throws Exception {
        open("0");
        // TestHost.login with "7" saves name7 with password pwd, both in the preferences list and
        // in the account file, newest first.
        TestHost.login(activity, calls, "7");
        assertEquals("name7", CYPlatformSdkSPTools.getUserList(activity).get(0).getUname());
        assertEquals("name7", CYPlatformAccountTools.getAccountFromFile(activity).get(0).getUname());
        CYPlatformSdkLoginWebView.AndroidtoJs next = login();
        // With the page started at its own login address, getUserList returns the saved account.
        pageAt(null);
        JSONObject saved = new JSONArray(next.getUserList()).getJSONObject(0);
        assertEquals("name7", saved.getString("name"));
        assertEquals("pwd", saved.getString("pwd"));
        pageAt("https://elsewhere.example/");
        // At an unrelated address, getUserList returns an empty array.
        assertEquals("[]", next.getUserList());
        // putUserList replaces the stored list, so afterwards it holds only the one account a with
        // password b.
        next.putUserList("[{\"name\":\"a\",\"pwd\":\"b\",\"time\":1}]");
        List<CYPlatformSdkUser> users = CYPlatformSdkSPTools.getUserList(activity);
        assertEquals(1, users.size());
        assertEquals("a", users.get(0).getUname());
        assertEquals("b", users.get(0).getPsw());
    }
}
