/*
 * Walks the first launch from start to finish against the StubApiServer that TestHost.start
 * returns. The launcher activity shows a consent dialog, and accepting it starts the game screen.
 * A permission activity may then be granted, the platform sends its activation request, and the
 * login dialog's JavaScript bridge is called to log a user in until the login request arrives.
 * Each stage waits with TestHost.waitFor or advances time with idleFor before the next one runs,
 * and @After stops the host so each run starts fresh.
 */
package com.brilaVik.view;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.calrezo.platformsdk.ui.view.CYPlatformSdkLoginWebView;
import com.fenrinex.TestHost;
import com.fenrinex.stubs.StubApiServer;
import com.fenrinex.toolspublic.CYJHDomainManager;
import com.fenrinex.toolspublic.CYJHToolClass;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: runs the demo app as a first-time user does, with the stand-in server; Robolectric is the host.
 * mvn -q test -Dtest=DemoStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DemoStart {

    @After
    public void tearDown() {
        TestHost.stop();
    }

    @Test
    public void start() throws Exception {
        // Routes Android log output to standard out so the run's log lines show in the test
        // output.
        ShadowLog.stream = System.out;
        StubApiServer server = TestHost.start();
        // Reports external storage as mounted, so SDK code that checks the storage state sees it
        // as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // the launcher activity that the manifest names, and its consent dialog
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.fenrinex");
        // The manifest's launcher intent is resolved to a class and built the way the system would
        // build it, not hard-coded.
        Activity splash = startActivity(launch);
        // The consent dialog is read only after the domain manager's API domain has switched to
        // the expected https host, which waitFor polls for.
        TestHost.waitFor(() -> CYJHDomainManager.getInstance().apiDomain().startsWith("https://zapi.gamehost-b"));
        Dialog consent = TestHost.latestDialog();
        TestHost.snap(consent.getWindow().getDecorView(), "start-1-consent");
        // Button ids are looked up by resource name in the splash activity's package through the
        // id helper below.
        consent.findViewById(id(splash, "button_ok")).performClick();
        // SplashActivityTest shows the next activity starts 1000 ms after consent, so one second
        // of looper time is advanced before that activity is fetched.
        TestHost.idleFor(1000);

        // the screen it starts, resolved from its intent as the system does
        Activity main = startActivity(shadowOf(splash).getNextStartedActivity());
        TestHost.snap(main.getWindow().getDecorView(), "start-2-game");

        // the phone permission the platform asks for
        Intent grant = shadowOf(main).getNextStartedActivity();
        // This is null when the game screen started nothing, and in that case the permission step
        // is skipped.
        if (grant != null) {
            Activity grantActivity = startActivity(grant);
            ShadowActivity.PermissionsRequest request = shadowOf(grantActivity).getLastRequestedPermission();
            // The permission is first granted on the application so later permission checks pass,
            // and then the activity gets the result for the request it made; 0 is
            // PackageManager.PERMISSION_GRANTED.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            grantActivity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        }
        // Blocks until the server has recorded at least one request to the activation path.
        TestHost.waitFor(() -> !server.received("/android/usdk/active").isEmpty());
        TestHost.waitFor(() -> true);
        TestHost.idleFor(2000);

        // the login page; Robolectric runs no script, so the page's part goes through its bridge
        TestHost.waitFor(() -> TestHost.latestDialog() instanceof CYPlatformSdkLoginWebView);
        Dialog login = TestHost.latestDialog();
        TestHost.snap(main.getWindow().getDecorView(), "start-3-game");
        WebView page = login.findViewById(id(main, "content_webview"));
        System.out.println("login page: " + shadowOf(page).getLastLoadedUrl());
        CYPlatformSdkLoginWebView.AndroidtoJs bridge = TestHost.bridge(login);
        System.out.println("jsChenYouInit: " + bridge.jsChenYouInit());
        TestHost.snap(login.getWindow().getDecorView(), "start-4-login");
        // The JSON carries what the page would send after a login: name, password, player id,
        // session, ext and player-center address.
        bridge.putUser("{\"name\":\"player01\",\"pwd\":\"pw0001\",\"player_id\":\"90001\",\"sess\":\"sess-90001\",\"ext\":\"ext-1\",\"playerCenter\":\"https://zh5.gamehost-b.example/h5/game/center\"}");
        // The step is done once the server has received the login request that putUser triggered.
        TestHost.waitFor(() -> !server.received("/android/usdk/login").isEmpty());
        TestHost.waitFor(() -> true);
        TestHost.idleFor(200);
        // At this point the newest dialog is the one shown after login.
        TestHost.snap(TestHost.latestDialog().getWindow().getDecorView(), "start-5-welcome");
    }

    private static int id(Activity activity, String name) {
        // Resolves a view id from its resource name in the given activity's package.
        return CYJHToolClass.getIdByName(name, "id", activity.getPackageName(), activity);
    }

    private static Activity startActivity(Intent intent) throws Exception {
        // Resolves the intent through the package manager to an activity class name, as the system
        // would; it throws when nothing matches or the class cannot be loaded.
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        // setup drives the activity through create, start and resume, so its views exist when it
        // is returned.
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }
}
