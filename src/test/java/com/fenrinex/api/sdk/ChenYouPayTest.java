/*
 * Checks what follows when the player closes the h5 pay page. The SDK sends pay 0, then polls the
 * order status on a timer. It sends a purchase report once the stub says the order is paid, and
 * stops after three unpaid checks. Each test first logs in as player 777; timings are checked by
 * moving the Robolectric clock and counting the SDK's own log lines.
 */
package com.fenrinex.api.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.webkit.WebView;

import com.fenrinex.TestHost;
import com.fenrinex.model.CYJHPayInfo;
import com.fenrinex.msdk.CYJHPlatformCore;
import com.fenrinex.stubs.StubApiServer;
import com.fenrinex.toolspublic.CYJHToolClass;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ChenYouPayTest {

    private static final String STATUS = "/android2/usdk/getOrderStatus";
    private static final String REPORT = "/android/usdk/reportAd";
    private StubApiServer server;
    private Activity activity;
    private TestHost.Calls calls;
    /** The clock before and after a step that schedules a check (the clock moves while the looper runs). */
    private long from, to;

    @After
    public void tearDown() {
        TestHost.stop();
    }

    private void login() {
        server = TestHost.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        calls = TestHost.boot(activity);
        TestHost.login(activity, calls, "777");
    }

    /** Pays through the page, checks the pay page and closes it. */
    private void payAndClose() {
        // The pay URL goes through the login page's bridge, so the latest dialog must still be
        // that page; the order_no in its query is what the status check sends later.
        TestHost.bridge(TestHost.latestDialog()).jsChenYouPayUrl("{\"url\":\"https://zh5.gamehost-b.example/pay?order_no=NO1&x=1\"}");
        Dialog pay = TestHost.latestDialog();
        WebView page = pay.findViewById(id("zspaywebView"));
        assertEquals("https://zh5.gamehost-b.example/pay?order_no=NO1&x=1", shadowOf(page).getLastLoadedUrl());
        from = SystemClock.uptimeMillis();
        pay.findViewById(id("img_close")).performClick();
        TestHost.waitFor(() -> calls.names.contains("pay 0"));
        to = SystemClock.uptimeMillis();
    }

    private int id(String name) {
        return CYJHToolClass.getIdByName(name, "id", activity.getPackageName(), activity);
    }

    /** ChenYou's log lines: its sends, and the status answers it handled. */
    private static long logged(Predicate<String> line) {
        return ShadowLog.getLogs().stream().filter(l -> line.test(l.msg)).count();
    }

    private static long checks() {
        // This counts every send, so the purchase report is counted as well as the status checks.
        return logged(m -> m.equals("-------------->>>>>>>>>>>>>>>postpostpostpost"));
    }

    private static long answered() {
        return logged(m -> m.startsWith("reqeusturl: > ") && m.contains(STATUS));
    }

    @Test
    public void paidOrderIsCheckedOnceAndReported() throws Exception {
        login();
        payAndClose();
        // The 1999 given here arrives as 19 in the report's amount.
        server.markPaid("NO1", 1999, "gem", "g1", 1);
        TestHost.idleFor(3000);
        TestHost.waitFor(() -> server.received(REPORT).size() == 1);
        JSONObject report = server.received(REPORT).get(0);
        assertEquals(2, report.getInt("event"));
        assertEquals(19, report.getInt("amount"));
        assertEquals("777", report.getString("uid"));
        // A minute later there are still just two sends, one status check and the report, so a
        // paid order is not polled again.
        TestHost.idleFor(60000);
        assertEquals(2, checks());
        assertEquals(1, server.received(STATUS).size());
        assertEquals("NO1", server.received(STATUS).get(0).getString("order_no"));
    }

    @Test
    public void unpaidOrderIsCheckedThreeTimesAt3And10And20Seconds() throws Exception {
        login();
        payAndClose();
        long[] delays = {3000, 10000, 20000};
        for (int i = 0; i < delays.length; i++) {
            final int n = i + 1;
            // Just before the earliest time the check could fire, the count must not have grown;
            // by the latest time it must have. For example, with from 5000, to 5040 and a delay of
            // 3000, the count is still 0 at 7999 and 1 by 8040.
            TestHost.idleFor(from + delays[i] - 1 - SystemClock.uptimeMillis());
            assertEquals(i, checks());
            TestHost.idleFor(to + delays[i] - SystemClock.uptimeMillis());
            assertEquals(n, checks());
            // The test takes the next window around the wait for this answer, so each delay counts
            // from the handling of the previous answer.
            from = SystemClock.uptimeMillis();
            TestHost.waitFor(() -> answered() == n);
            to = SystemClock.uptimeMillis();
        }
        TestHost.idleFor(120000);
        assertEquals(3, checks());
        assertEquals(3, server.received(STATUS).size());
        assertTrue(server.received(REPORT).isEmpty());
    }

    @Test
    public void payMapCarriesUserAndCallbackExtraAndNoUrlFails() throws Exception {
        login();
        // The ext string is cleared first, so the asserted value can only come from this pay call.
        CYJHPayInfo.setPayExtString("");
        HashMap<String, String> map = new HashMap<>();
        // An empty map carries no pay URL, so pay fails with pay -1 at once. By then it has
        // already written the uid and session ("sess" + player id) into the map and set the ext
        // string.
        CYJHPlatformCore.getInstance().pay(activity, map);
        assertEquals("pay -1", calls.names.get(calls.names.size() - 1));
        assertEquals("777", map.get("ChenYouPlatformUid"));
        assertEquals("sess777", map.get("ChenYouPlatformSession"));
        assertEquals(URLEncoder.encode("{\"callback\":\"1001_demo\"}", "UTF-8"), CYJHPayInfo.getPayExtString());
    }
}
