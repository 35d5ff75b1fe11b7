/*
 * Drives CYJHPlatformCore.login against stub answers for the update check, the login request and
 * the active handshake. The update type decides whether the player reaches the h5 login page.
 * Notices in the login answer hold back LoginCallback until they are closed. Dialog helpers scan
 * Robolectric's shown-dialog list from a recorded size, so each step sees only the dialogs it
 * brought up. The button helpers come from CYJHDialogCommonTest.
 */
package com.fenrinex.api.sdk;

import static com.fenrinex.dialog.CYJHDialogCommonTest.message;
import static com.fenrinex.dialog.CYJHDialogCommonTest.shown;
import static com.fenrinex.dialog.CYJHDialogCommonTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.calrezo.platformsdk.ui.view.CYPlatformSdkLoginWebView;
import com.fenrinex.TestHost;
import com.fenrinex.dialog.CYJHDialogCommon;
import com.fenrinex.model.CYJHUserInfo;
import com.fenrinex.msdk.CYJHPlatformCore;
import com.fenrinex.stubs.StubApiServer;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The update check before login, the login answer's branches and the handshake that login waits for. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    private static final String UPDATE = "/android/usdk/update";
    private static final String LOGIN = "/android/usdk/login";
    private static final String URL = "https://zh5.gamehost-b.example/update.apk";

    private StubApiServer server;
    private Activity activity;
    private TestHost.Calls calls;

    @After
    public void tearDown() {
        TestHost.stop();
    }

    private void boot() {
        server = TestHost.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        calls = TestHost.boot(activity);
    }

    /** The newest dialog of this kind shown since the count "from". */
    private static Dialog shownSince(int from, Class<?> kind) {
        // The scan runs newest first and stops at index from, so dialogs from earlier steps are
        // never returned; it gives null when no dialog of that kind appeared.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= from; i--) {
            if (kind.isInstance(shown.get(i))) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Calls login and returns the dialog of this kind that it brings up. */
    private Dialog login(Class<?> kind) {
        // The size is taken before login, so an older dialog of the same kind cannot end the wait
        // at once.
        int from = ShadowDialog.getShownDialogs().size();
        CYJHPlatformCore.getInstance().login(activity);
        TestHost.waitFor(() -> shownSince(from, kind) != null);
        return shownSince(from, kind);
    }

    /** Logs in through the page with this user; returns the notice the answer brings up, or null when it calls back at once. */
    private Dialog putUser(String user) {
        Dialog page = login(CYPlatformSdkLoginWebView.class);
        int from = ShadowDialog.getShownDialogs().size();
        int heard = calls.names.size();
        TestHost.bridge(page).putUser(user);
        // Either outcome ends the wait: an immediate callback, or a notice that holds the callback
        // back.
        TestHost.waitFor(() -> calls.names.size() > heard || shownSince(from, CYJHDialogCommon.class) != null);
        return shownSince(from, CYJHDialogCommon.class);
    }

    private static String user(String pid) {
        // The pid fragment is pasted in whole, so passing "" leaves player_id out of the JSON.
        return "{\"name\":\"n\",\"pwd\":\"p\"," + pid + "\"sess\":\"s1\",\"ext\":\"e1\"}";
    }

    /** The errorMessage of the one LoginCallback that a login with this user gives, which must be -1. */
    private String loginError(String user) {
        int heard = calls.names.size();
        putUser(user);
        TestHost.waitFor(() -> calls.names.size() > heard);
        assertEquals(Arrays.asList("Login -1"), calls.names.subList(heard, calls.names.size()));
        return calls.bundles.get(heard).getString("errorMessage");
    }

    private void assertNoLoginPage(int from) {
        // With a condition that is always true, waitFor just runs the main looper once, so any
        // posted dialog appears before the check.
        TestHost.waitFor(() -> true);
        assertNull(shownSince(from, CYPlatformSdkLoginWebView.class));
    }

    private Intent nextView() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent;
    }

    @Test
    public void optionalUpdateClosesToLoginOrDownloads() {
        boot();
        // Type 0 gives an optional notice with close (关闭) and download (下载) buttons.
        server.setUpdate(URL, "新版本", 0);
        Dialog update = login(CYJHDialogCommon.class);
        assertEquals("新版本", message(update));
        assertEquals(Arrays.asList("关闭", "下载"), shown(update));
        int from = ShadowDialog.getShownDialogs().size();
        tap(update, "关闭");
        TestHost.waitFor(() -> shownSince(from, CYPlatformSdkLoginWebView.class) != null);

        // The stub keeps the same update answer, so a second login brings the notice back.
        update = login(CYJHDialogCommon.class);
        int after = ShadowDialog.getShownDialogs().size();
        tap(update, "下载");
        assertEquals(URL, nextView().getDataString());
        assertNoLoginPage(after);
    }

    @Test
    public void forcedOrClosedUpdateAndFailedCheckStopLogin() {
        boot();
        // Type 1 offers only download and type 2 only close; neither lets login reach the page.
        server.setUpdate(URL, "必须更新", 1);
        Dialog forced = login(CYJHDialogCommon.class);
        assertEquals(Arrays.asList("下载"), shown(forced));
        tap(forced, "下载");
        assertEquals(URL, nextView().getDataString());
        assertNoLoginPage(0);

        server.setUpdate(URL, "停服维护", 2);
        Dialog closed = login(CYJHDialogCommon.class);
        assertEquals("停服维护", message(closed));
        assertEquals(Arrays.asList("关闭"), shown(closed));
        tap(closed, "关闭");
        assertNoLoginPage(0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Neither update type produced a LoginCallback; only the init result is recorded.
        assertEquals(Arrays.asList("Init 0"), calls.names);

        // When the update check itself fails, login ends with Login -1; the errorMessage and the
        // toast text are checked separately.
        server.failPath(UPDATE, 0, "no");
        CYJHPlatformCore.getInstance().login(activity);
        TestHost.waitFor(() -> calls.names.contains("Login -1"));
        assertEquals("登录失败", calls.last("Login -1").getString("errorMessage"));
        assertEquals("登陆失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginAnswerNoticesReportOnlyWhenClosed() {
        boot();
        // A type 0 notice with no URL has a single acknowledge button, and the callback waits
        // until it is tapped.
        server.setLoginExtras(0, "公告", null);
        Dialog notice = putUser(user("\"player_id\":\"51\","));
        assertEquals("公告", message(notice));
        assertEquals(Arrays.asList("知道了"), shown(notice));
        assertTrue(!calls.names.contains("Login 0"));
        tap(notice, "知道了");
        assertEquals("51", calls.last("Login 0").getString("ChenYouPlatformUid"));

        // A type 1 notice with a URL offers close and details; the callback is still held until
        // close.
        server.setLoginExtras(1, "有新内容", URL);
        int heard = calls.names.size();
        Dialog choice = putUser(user("\"player_id\":\"52\","));
        assertEquals(Arrays.asList("关闭", "详情"), shown(choice));
        assertEquals(heard, calls.names.size());
        tap(choice, "关闭");
        assertEquals("52", calls.last("Login 0").getString("ChenYouPlatformUid"));
    }

    @Test
    public void loginAnswerErrorsGiveMinusOne() {
        boot();
        server.wrongRid(LOGIN);
        assertEquals("登陆失败success", loginError(user("\"player_id\":\"61\",")));
        // reset restores the default answers, so one case's failure does not carry into the next
        // login.
        server.reset();
        server.failPath(LOGIN, 0, "bad");
        assertEquals("登陆异常", loginError(user("\"player_id\":\"62\",")));
        server.reset();
        // Without player_id the login fails with 登录错误 and the uid stays empty.
        assertEquals("登录错误", loginError(user("")));
        assertEquals("", CYJHUserInfo.ChenYouUid);
    }

    @Test
    public void wrongActiveRidLeavesInitUnfinished() {
        // boot() is not used here because it waits for the token, which never arrives when the
        // active answer has a wrong rid.
        server = TestHost.start();
        server.wrongRid("/android/usdk/active");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TestHost.domains();
        calls = new TestHost.Calls();
        CYJHPlatformCore.getInstance().init(activity, "", calls);
        TestHost.waitFor(() -> !server.received("/android/usdk/active").isEmpty() && "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", CYJHUserInfo.ChenYouToken);

        CYJHPlatformCore.getInstance().login(activity);
        // With no token, login fails before any looper run, and no update request follows even
        // after the looper has run.
        assertEquals(Arrays.asList("Init 0", "Login -1"), calls.names);
        TestHost.waitFor(() -> true);
        assertTrue(server.received(UPDATE).isEmpty());
    }
}
