/*
 * Checks the splash screen's consent dialog. Agreeing stores zxAgree and starts MainActivity after
 * the configured delay, and later launches skip the dialog. The terms link opens the protocol
 * page, and refusing finishes the splash without starting anything. launch() starts TestHost and
 * its domains before building the activity.
 */
package com.brilaVik.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.webkit.WebView;

import com.fenrinex.TestHost;
import com.fenrinex.toolspublic.CYJHSPTools;
import com.fenrinex.toolspublic.CYJHToolClass;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void tearDown() {
        TestHost.stop();
    }

    private static Activity launch() {
        TestHost.start();
        TestHost.domains();
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static int id(String name) {
        return CYJHToolClass.getIdByName(name, "id", "com.fenrinex", RuntimeEnvironment.getApplication());
    }

    /** Nothing starts before the config's "time" (1000 ms) from {@code since}; then MainActivity, through game.main.act + ".main". */
    private static void startsMainAfterDelay(Activity splash, long since) {
        // Advances the clock to 1 ms before since + 1000. With since = 5000 and a current time of
        // 5003, it idles 996 ms to 5999, when nothing may have started yet; 20 ms more reaches
        // 6019, past the delay.
        TestHost.idleFor(since + 999 - SystemClock.uptimeMillis());
        // peek leaves the queue untouched, while the get below consumes the started intent.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        TestHost.idleFor(20);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The intent names an action, not a class, and the package manager must resolve that
        // action to MainActivity.
        assertEquals("com.brilaVik.view.main", next.getAction());
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(next, 0).activityInfo.name);
        // The splash finishes itself after starting the next screen.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void agreeStoresConsentAndLaterLaunchesSkipTheDialog() {
        Activity splash = launch();
        Dialog consent = TestHost.latestDialog();
        assertTrue(consent.isShowing());
        // The delay is measured from just before the agree click.
        long since = SystemClock.uptimeMillis();
        consent.findViewById(id("button_ok")).performClick();
        // Consent is saved as Boolean true under zxAgree, which later launches read.
        assertTrue((Boolean) CYJHSPTools.get(splash, "zxAgree", false));
        startsMainAfterDelay(splash, since);

        since = SystemClock.uptimeMillis();
        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // No new dialog appeared: the newest one is still the first activity's consent dialog.
        assertSame(consent, TestHost.latestDialog());
        startsMainAfterDelay(again, since);
    }

    @Test
    public void termsOpenTheProtocolPageAndRefusalFinishes() {
        Activity splash = launch();
        Dialog consent = TestHost.latestDialog();
        // Tapping the terms text opens a second dialog whose WebView is loaded with the protocol
        // address.
        consent.findViewById(id("text_terms")).performClick();
        Dialog web = TestHost.latestDialog();
        WebView page = web.findViewById(id("zxjh_dialog_webView"));
        assertTrue(web.isShowing());
        assertEquals("https://zh5.gamehost-b.example/h5/game/protocol/c/1", shadowOf(page).getLastLoadedUrl());

        // The consent dialog stays usable beneath the terms dialog, and its cancel button finishes
        // the splash.
        consent.findViewById(id("button_cancel")).performClick();
        assertTrue(splash.isFinishing());
        TestHost.idleFor(1000);
        // Even after the 1000 ms delay nothing has started, and zxAgree still reads false, whether
        // it was never written or written as false.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse((Boolean) CYJHSPTools.get(splash, "zxAgree", false));
    }
}
