/*
 * Checks the game screen after the SDK starts. The health image is swapped away from the main
 * background and back on a timer, and the back key opens the SDK's exit dialog, whose close button
 * finishes the activity. @After stops TestHost so each test boots fresh.
 */
package com.brilaVik.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrezo.platformsdk.ui.view.CYPlatformSdkLoginWebView;
import com.fenrinex.TestHost;
import com.fenrinex.dialog.CYJHDialogCommon;
import com.fenrinex.model.CYJHUserInfo;
import com.fenrinex.toolspublic.CYJHToolClass;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() {
        TestHost.stop();
    }

    private static int id(String name, String type) {
        // Looks up resource ids by name and type in the app package through the application
        // context.
        return CYJHToolClass.getIdByName(name, type, "com.fenrinex", RuntimeEnvironment.getApplication());
    }

    @Test
    public void swapsTheImageAndTheBackKeyExitsThroughTheSdk() {
        TestHost.start();
        // Granted before the activity is built, so the platform need not start a separate activity
        // to ask for it as it may in DemoStart.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TestHost.domains();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView image = main.findViewById(id("zx_image_health", "id"));
        int bg = id("zx_bg_main", "drawable");
        // Waits until the SDK has set a non-empty token before the image timing is measured.
        TestHost.waitFor(() -> !CYJHUserInfo.ChenYouToken.isEmpty());

        TestHost.idleFor(1400);
        // After 1400 ms the image must have been created from some resource other than zx_bg_main.
        assertNotEquals(bg, shadowOf(image.getDrawable()).getCreatedFromResId());
        // A further 100 + 1000 + 100 = 1200 ms, 2600 ms in total, must bring the image back to
        // zx_bg_main.
        TestHost.idleFor(100 + 1000 + 100);
        assertEquals(bg, shadowOf(image.getDrawable()).getCreatedFromResId());
        TestHost.waitFor(() -> TestHost.latestDialog() instanceof CYPlatformSdkLoginWebView);

        // isExit=1 in the config: InitCallback(0) set isExit, so back asks through CYJHPlatformCore.exitGame
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key must have put up a showing CYJHDialogCommon as the newest dialog, with the
        // exit question as its message.
        Dialog exit = TestHost.latestDialog();
        assertTrue(exit instanceof CYJHDialogCommon && exit.isShowing());
        assertEquals("是否退出游戏", ((TextView) exit.findViewById(id("chenyou_id_dialog_message", "id"))).getText().toString());
        exit.findViewById(id("chenyou_close_button", "id")).performClick();
        // Clicking the dialog's close button must finish the activity.
        assertTrue(main.isFinishing());
    }
}
