/*
 * Runs CYJHDomainManager's domain check twice against the stub server: once with /ping answering
 * 200, then once with it answering 503. logged scans Robolectric's captured log for the tag
 * chenyou_m_log to tell when the first check has chosen its h5 domain.
 */
package com.fenrinex.toolspublic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.fenrinex.TestHost;
import com.fenrinex.stubs.StubApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CYJHDomainManagerTest {

    @After
    public void tearDown() {
        TestHost.stop();
    }

    private static boolean logged(String text) {
        // Needs an exact match of the whole message, not a substring.
        return ShadowLog.getLogsForTag("chenyou_m_log").stream().anyMatch(item -> item.msg.equals(text));
    }

    /** The primary hosts don't resolve here; the first backup that resolves and answers /ping 200 is taken, with no toast; when none answers, the domains stay. */
    @Test
    public void checkTakesTheFirstDomainThatAnswersPing() {
        StubApiServer server = TestHost.start();
        TestHost.boot(Robolectric.buildActivity(Activity.class).setup().get());
        // Logs and toasts from the boot are cleared, so only this check's output can satisfy the
        // wait and the toast checks below.
        ShadowLog.clear();
        ShadowToast.reset();
        CYJHDomainManager.getInstance().check(RuntimeEnvironment.getApplication());
        TestHost.waitFor(() -> logged("h5: https://zh5.gamehost-b.example"));
        assertEquals("https://zapi.gamehost-b.example", CYJHDomainManager.getInstance().apiDomain());
        assertEquals("https://zh5.gamehost-b.example", CYJHDomainManager.getInstance().h5Domain());
        assertNull(ShadowToast.getTextOfLatestToast());

        // With /ping answering 503, the second check must show the network toast and leave both
        // domains as the first check set them.
        server.pingDown();
        CYJHDomainManager.getInstance().check(RuntimeEnvironment.getApplication());
        TestHost.waitFor(() -> "网络异常,请重启游戏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("https://zapi.gamehost-b.example", CYJHDomainManager.getInstance().apiDomain());
        assertEquals("https://zh5.gamehost-b.example", CYJHDomainManager.getInstance().h5Domain());
    }
}
