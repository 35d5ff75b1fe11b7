/*
 * Robolectric tests that drive CYJHPlatformCore against the in-process StubApiServer and check the
 * results in three places: the callback names and bundles recorded in TestHost.Calls (for example
 * "Login 0" or "Exit -1"), the decrypted requests the server recorded per path, and the static
 * CYJHUserInfo fields. Each test gets the server from TestHost.start and a fresh Activity in
 * setUp, and tearDown stops the host. Most tests must boot before anything else, or boot and then
 * log in through loggedIn, because the tests expect login, changeAccount and the role reports to
 * fail or be skipped without that handshake.
 */
package com.fenrinex.msdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.calrezo.platformsdk.contact.finalUrl.CYPlatformSdkContactFinalString;
import com.calrezo.platformsdk.interfaces.CYPlatformSdkInterface;
import com.calrezo.platformsdk.operation.CYPlatformSdkBaseOperation;
import com.calrezo.platformsdk.ui.view.CYPlatformSdkLoginWebView;
import com.fenrinex.TestHost;
import com.fenrinex.dialog.CYJHDialogCommon;
import com.fenrinex.http.core.CYJHRequestCallBack;
import com.fenrinex.http.core.CYJHRequestManager;
import com.fenrinex.model.CYJHConfigBean;
import com.fenrinex.model.CYJHPermissionModel;
import com.fenrinex.model.CYJHUserInfo;
import com.fenrinex.stubs.StubApiServer;
import com.fenrinex.toolspublic.CYJHDomainManager;
import com.fenrinex.toolspublic.CYJHSPTools;
import com.fenrinex.toolspublic.CYJHToolClass;
import com.fenrinex.ui.view.CYJHGrantActivity;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CYJHPlatformCoreTest {

    /**
     * Every test drives the SDK through this instance taken from getInstance, so SDK state is
     * whatever earlier calls in the same test left behind.
     */
    private final CYJHPlatformCore core = CYJHPlatformCore.getInstance();
    /**
     * Tests read its received(path) records and set its answers, such as switch values or failing
     * paths, before the SDK sends the matching request.
     */
    private StubApiServer server;
    private Activity activity;
    /**
     * Filled by TestHost.boot, or created directly when a test runs init itself. Its names list
     * holds callbacks in order, so names.get(size - 1) is the latest one.
     */
    private TestHost.Calls calls;

    @Before
    public void setUp() {
        server = TestHost.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestHost.stop();
    }

    /**
     * The pid becomes the player's uid. The stub server echoes ext_data's pid back as player_uid,
     * so loggedIn("777") is what makes assertRole's player_uid "777" hold.
     */
    private void loggedIn(String pid) {
        calls = TestHost.boot(activity);
        TestHost.login(activity, calls, pid);
    }

    /**
     * Turns the flat key/value array into a map. The loop steps by 2, so kv[0] "serverId" maps to
     * kv[1] "7", and so on. The array must keep an even length, or kv[i + 1] runs past the end.
     */
    private static HashMap<String, String> role() {
        HashMap<String, String> info = new HashMap<>();
        String[] kv = {"serverId", "7", "serverName", "s7", "roleId", "465679798", "roleName", "啦啦", "roleLevel", "2",
                "transmigration", "0", "roleCTime", "1477895887", "roleLevelMTime", "1477895887", "vip", "0", "partName", ""};
        for (int i = 0; i < kv.length; i += 2) {
            info.put(kv[i], kv[i + 1]);
        }
        return info;
    }

    /**
     * Waits until the server has at least one request on the path, then reads the list again and
     * takes the newest. received returns a copy, so a list read before the wait would stay empty.
     */
    private JSONObject last(String path) {
        TestHost.waitFor(() -> !server.received(path).isEmpty());
        List<JSONObject> got = server.received(path);
        return got.get(got.size() - 1);
    }

    /**
     * Checks that the request carries role()'s values under the server's field names, for example
     * roleId 465679798 sent as role_id. optInt accepts role_level whether it arrives as the number
     * 2 or the string "2".
     */
    private static void assertRole(JSONObject sent) {
        assertEquals("465679798", sent.optString("role_id"));
        assertEquals("啦啦", sent.optString("role_name"));
        assertEquals("7", sent.optString("server_id"));
        assertEquals(2, sent.optInt("role_level"));
        assertEquals("777", sent.optString("player_uid"));
    }

    /**
     * Looks the view up by its resource name in the com.fenrinex package, so only ids defined
     * there can be clicked.
     */
    private static void click(Dialog dialog, String name) {
        dialog.findViewById(CYJHToolClass.getIdByName(name, "id", "com.fenrinex", dialog.getContext())).performClick();
    }

    @Test
    public void initReportsIsExitAfterTheSwitchAndActiveHandshake() {
        calls = TestHost.boot(activity);
        assertTrue(calls.last("Init 0").getBoolean("isExit"));
        assertEquals(1, server.received("/android/usdk/switch_init").size());
        assertEquals(1, server.received("/android/usdk/active").size());
        assertEquals("0", CYJHUserInfo.ChenYouS_L);
        assertTrue(!CYJHUserInfo.ChenYouToken.isEmpty());
    }

    @Test
    public void loginChecksThePlatformAccountWithTheServer() throws Exception {
        loggedIn("777");
        Bundle b = calls.last("Login 0");
        assertEquals("777", b.getString("ChenYouPlatformUid"));
        assertEquals("sess777", b.getString("ChenYouPlatformSession"));
        assertEquals("ext", b.getString("ChenYouPlatformExt"));
        assertEquals("1", b.getString("ChenYouYouChannel"));
        JSONObject ext = new JSONObject(URLDecoder.decode(last("/android/usdk/login").getString("ext_data"), "UTF-8"));
        assertEquals("777", ext.getString("pid"));
        assertEquals("sess777", ext.getString("session"));
        assertEquals("ext", ext.getString("ext"));
        assertEquals("777", CYJHUserInfo.ChenYouUid);
    }

    @Test
    public void loginBeforeTheHandshakeFails() {
        calls = new TestHost.Calls();
        TestHost.domains();
        core.init(activity, "", calls);
        core.login(activity);
        assertEquals("Login -1", calls.names.get(calls.names.size() - 1));
        TestHost.waitFor(() -> !CYJHUserInfo.ChenYouToken.isEmpty());
    }

    @Test
    public void changeAccountNeedsALoginAndThenLogsOut() {
        calls = TestHost.boot(activity);
        core.changeAccount(activity);
        assertNotNull(calls.last("ChangeAccount -1").getString("errorMessage"));
        TestHost.login(activity, calls, "777");
        core.changeAccount(activity);
        assertEquals("LoginOut 0", calls.names.get(calls.names.size() - 1));
        assertEquals("", CYJHUserInfo.ChenYouUid);
    }

    /** s_l "1" with isChange: the switch logs in through the platform; its failures reach ChangeAccountCallback. */
    @Test
    public void platformSwitchFailuresReachChangeAccountCallback() {
        // Set before loggedIn, so the boot's switch_init answer already carries s_l "1".
        server.setSwitch("", "1", "0");
        CYJHSPTools.put(activity, "isChange", true);
        loggedIn("81");
        // With sdkapi null the platform switch cannot start and must report "ChangeAccount -1".
        // The original is put back straight after, so the second half of the test still has the
        // platform.
        CYPlatformSdkInterface platform = CYPlatformSdkBaseOperation.sdkapi;
        CYPlatformSdkBaseOperation.sdkapi = null;
        core.changeAccount(activity);
        CYPlatformSdkBaseOperation.sdkapi = platform;
        assertEquals("ChangeAccount -1", calls.names.get(calls.names.size() - 1));

        TestHost.login(activity, calls, "82");
        // From here the login answer carries code 0 and msg "bad" with empty data, so the account
        // entered in the web view fails on the server side.
        server.failPath("/android/usdk/login", 0, "bad");
        core.changeAccount(activity);
        TestHost.waitFor(() -> TestHost.latestDialog() instanceof CYPlatformSdkLoginWebView && TestHost.latestDialog().isShowing());
        // Only callbacks after this count are examined, which separates them from those of the
        // earlier steps.
        int heard = calls.names.size();
        TestHost.bridge(TestHost.latestDialog()).putUser("{\"name\":\"n\",\"pwd\":\"p\",\"player_id\":\"83\",\"sess\":\"s\",\"ext\":\"e\"}");
        TestHost.waitFor(() -> calls.names.size() > heard);
        // Exactly one new callback is allowed: the failure reaches ChangeAccountCallback, with no
        // Login callback alongside it.
        assertEquals(List.of("ChangeAccount -1"), calls.names.subList(heard, calls.names.size()));
        assertEquals("切换账号", calls.last("ChangeAccount -1").getString("errorMessage"));
    }

    /** With the config's isTest 1, requests go to the debug host (none here), never to the production server. */
    @Test
    public void testConfigRequestsGoToTheDebugHost() {
        TestHost.domains();
        // Builds the config from the CalrezoJHPlatformConfigPro properties, then switches isTest
        // on and points the domain at the stub's API domain. The request should therefore reach
        // the stub server only if isTest is ignored.
        CYJHConfigBean bean = CYJHConfigBean.inflactBean(activity, CYJHToolClass.readPropertites(activity, "CalrezoJHPlatformConfigPro"));
        bean.setIsTest(1);
        bean.setDomainName(CYJHDomainManager.getInstance().apiDomain());
        List<String> heard = new ArrayList<>();
        // Calls the request manager directly, without CYJHPlatformCore, and each callback appends
        // its kind to heard.
        new CYJHRequestManager(activity).initActiveRequst(activity, bean, new CYJHRequestCallBack() {
            public void onRequestSuccess(String data, String rid, String key) { heard.add("success"); }
            public void onRequestError(String data) { heard.add("error"); }
            public void onRequestTimeout(String data) { heard.add("timeout"); }
        });
        TestHost.waitFor(() -> !heard.isEmpty());
        // Exactly one callback must fire, and it must be the error. The server must not have
        // received /active.
        assertEquals(List.of("error"), heard);
        assertTrue(server.received("/android/usdk/active").isEmpty());
    }

    @Test
    public void loginOutForgetsTheAccount() {
        loggedIn("777");
        core.loginOut(activity);
        assertEquals("LoginOut 0", calls.names.get(calls.names.size() - 1));
        assertNull(CYPlatformSdkContactFinalString.user);
        assertEquals("", CYJHUserInfo.ChenYouUid);
        assertEquals("", CYJHUserInfo.ChenYouSsion);
    }

    @Test
    public void exitDialogConfirmsOrCancels() {
        loggedIn("777");
        core.exitGame(new HashMap<>(), activity);
        Dialog exit = TestHost.latestDialog();
        assertTrue(exit instanceof CYJHDialogCommon && exit.isShowing());
        click(exit, "chenyou_down_button");
        assertEquals("Exit -1", calls.names.get(calls.names.size() - 1));
        assertEquals("777", CYJHUserInfo.ChenYouUid);

        core.exitGame(new HashMap<>(), activity);
        click(TestHost.latestDialog(), "chenyou_close_button");
        assertEquals("Exit 0", calls.names.get(calls.names.size() - 1));
        assertEquals("", CYJHUserInfo.ChenYouUid);
    }

    @Test
    public void roleReportsReachTheServer() {
        loggedIn("777");
        core.sendInfoAboutGame("loginServer", role());
        core.sendInfoAboutGame("createRoleInfo", role());
        assertRole(last("/android/usdk/createRole"));
        core.sendInfoAboutGame("enterGameView", role());
        assertRole(last("/android/usdk/enterGame"));
        TestHost.waitFor(() -> true);
        assertEquals(1, server.received("/android/usdk/createRole").size());
        assertEquals(1, server.received("/android/usdk/enterGame").size());
        assertTrue(server.received("/android/usdk/gameReport").isEmpty());
    }

    @Test
    public void inGameReportCarriesTheAction() {
        loggedIn("777");
        // The third argument, 3, is expected to arrive unchanged as the gameReport request's
        // action field.
        core.sendInfoInGame("postRoleLevel", role(), 3);
        JSONObject sent = last("/android/usdk/gameReport");
        assertRole(sent);
        assertEquals(3, sent.optInt("action"));
    }

    @Test
    public void releaseResourceClearsTheSessionSilently() {
        loggedIn("777");
        int heard = calls.names.size();
        core.tgreleaseResource(activity);
        TestHost.idleFor(100);
        assertEquals("", CYJHUserInfo.ChenYouUid);
        assertEquals("", CYJHUserInfo.ChenYouSsion);
        assertEquals(heard, calls.names.size());
    }

    @Test
    public void requestPermissionsAsksThroughTheGrantActivity() {
        TestHost.boot(activity);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        List<Integer> codes = new ArrayList<>();
        core.RequestPermissions(new CYJHPermissionModel(Manifest.permission.READ_PHONE_STATE, "电话"), (code, data) -> codes.add(code));
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(CYJHGrantActivity.class.getName(), ask.getComponent().getClassName());
        assertTrue(ask.getStringArrayListExtra("requestPermission").contains(Manifest.permission.READ_PHONE_STATE));
        Activity grant = Robolectric.buildActivity(CYJHGrantActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(grant).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        assertTrue(codes.isEmpty());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        grant.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        TestHost.idleFor(10);
        assertEquals(List.of(0), codes);
        assertTrue(grant.isFinishing());
    }
}
