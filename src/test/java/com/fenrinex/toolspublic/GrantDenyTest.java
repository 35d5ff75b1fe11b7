/*
 * Tests what a refused permission leads to. refuse takes the grant activity that the game activity
 * asked for, starts it and answers its request with -1 (PackageManager.PERMISSION_DENIED), which
 * must finish it. askAndRefuse adds a microphone request through RequestPermissions and returns
 * the dialog that the refusal brings up. The first test goes through its steps in order on one
 * game activity. The second test runs init itself, refuses the phone permission, and follows the
 * AlertDialog to a failed init.
 */
package com.fenrinex.toolspublic;

import static com.fenrinex.dialog.CYJHDialogCommonTest.shown;
import static com.fenrinex.dialog.CYJHDialogCommonTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;

import com.calrezo.platformsdk.ui.view.CYPlatrormSdkGrantActivity;
import com.fenrinex.TestHost;
import com.fenrinex.dialog.CYJHDialogCommon;
import com.fenrinex.model.CYJHPermissionModel;
import com.fenrinex.msdk.CYJHPlatformCore;
import com.fenrinex.ui.view.CYJHGrantActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What a refused permission leads to: the game's RequestPermissions and the platform's phone permission at init. */
@RunWith(RobolectricTestRunner.class)
public class GrantDenyTest {

    /**
     * RECORD_AUDIO, asked for under the label "麦克风", which also appears in the expected toast.
     */
    private static final String MIC = Manifest.permission.RECORD_AUDIO;

    @After
    public void tearDown() {
        TestHost.stop();
    }

    /** Starts the grant activity that the game activity asked for and refuses there; returns the grant activity. */
    private static Activity refuse(Activity game, Class<? extends Activity> expected) {
        // Fails with the expected class name in the message when nothing was started, rather than
        // with a null pointer further on.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertNotNull(expected.getSimpleName() + " not started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity grant = Robolectric.buildActivity(expected, intent).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(grant).getLastRequestedPermission();
        grant.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1});
        assertTrue(grant.isFinishing());
        return grant;
    }

    /** Asks for the microphone through the SDK, refuses it and returns the "关闭"/"去设置" dialog. */
    private static CYJHDialogCommon askAndRefuse(Activity game, List<Integer> codes) {
        // Counts the dialogs shown before this request, so get(from) picks the first dialog shown
        // by this refusal and not one left over from an earlier round.
        int from = ShadowDialog.getShownDialogs().size();
        CYJHPlatformCore.getInstance().RequestPermissions(new CYJHPermissionModel(MIC, "麦克风"), (code, b) -> codes.add(code));
        refuse(game, CYJHGrantActivity.class);
        CYJHDialogCommon dialog = (CYJHDialogCommon) ShadowDialog.getShownDialogs().get(from);
        assertEquals(Arrays.asList("关闭", "去设置"), shown(dialog));
        return dialog;
    }

    @Test
    public void refusedGamePermissionClosesOrGoesToSettings() {
        TestHost.start();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        TestHost.boot(game);
        List<Integer> codes = new ArrayList<>();
        String toast = "为确保游戏功能正常，请您开启游戏应用设置里的\"麦克风\"权限";

        // "关闭" calls back right away. The code is 0 even though the permission was refused, and
        // the toast asks the player to enable it in settings.
        tap(askAndRefuse(game, codes), "关闭");
        TestHost.waitFor(() -> codes.size() == 1);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        tap(askAndRefuse(game, codes), "去设置");
        // "去设置" opens the app's details page in system settings for the package com.fenrinex.
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.fenrinex", settings.getDataString());
        TestHost.waitFor(() -> true);
        // The callback still has not come: it waits for the game's onResume. Only then does it
        // arrive, with the same toast.
        assertEquals(1, codes.size());
        CYJHPlatformCore.getInstance().onResume();
        TestHost.waitFor(() -> codes.size() == 2);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        tap(askAndRefuse(game, codes), "去设置");
        // The permission is granted while the player is in settings. The onResume after that calls
        // back with no toast, so the count after the reset stays 0.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MIC);
        CYJHPlatformCore.getInstance().onResume();
        TestHost.waitFor(() -> codes.size() == 3);
        assertEquals(0, ShadowToast.shownToastCount());
        // All three rounds give code 0. Only the toast tells the refused outcomes from the granted
        // one.
        assertEquals(Arrays.asList(0, 0, 0), codes);
    }

    @Test
    public void refusedPhonePermissionFailsInit() {
        TestHost.start();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        TestHost.domains();
        TestHost.Calls calls = new TestHost.Calls();
        // Init runs with the phone permission unset, so it goes through
        // CYPlatrormSdkGrantActivity, which refuse answers with a denial.
        CYJHPlatformCore.getInstance().init(game, "", calls);
        refuse(game, CYPlatrormSdkGrantActivity.class);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("关闭", ask.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("去设置", ask.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // While the "关闭"/"去设置" AlertDialog is up, the game activity is still running.
        assertFalse(game.isFinishing());

        // The positive button, "关闭", fails init with "Init -1" and the phone-permission toast, and
        // finishes the game activity. "Init 0" must never be reported.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.waitFor(() -> calls.names.contains("Init -1"));
        assertEquals("初始化失败，为确保游戏功能正常，请您开启游戏应用设置里的\"电话\"权限", ShadowToast.getTextOfLatestToast());
        assertTrue(game.isFinishing());
        assertFalse(calls.names.contains("Init 0"));
    }
}
