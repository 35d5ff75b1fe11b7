/*
 * Sends role reports through CYJHPlatformCore before and after login and compares two results. The
 * first is the config kept in CYJHSdkPlatform.init, where the calls fill missing keys with
 * defaults. The second is the request bodies on the three report paths, which carry only what the
 * map held.
 */
package com.fenrinex.api.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fenrinex.TestHost;
import com.fenrinex.msdk.CYJHPlatformCore;
import com.fenrinex.stubs.StubApiServer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** sendInfoAboutGame / sendInfoInGame: defaults go to the config, the map goes raw to the server, and nothing goes without a uid. */
@RunWith(RobolectricTestRunner.class)
public class ReportDefaultsTest {

    private static final List<String> PATHS = Arrays.asList("/android/usdk/enterGame", "/android/usdk/createRole", "/android/usdk/gameReport");

    @After
    public void tearDown() {
        TestHost.stop();
    }

    /**
     * Lists the nine config fields in a fixed order, so one list comparison checks them all.
     */
    private static List<String> config() {
        return Arrays.asList(CYJHSdkPlatform.init.getServerId(), CYJHSdkPlatform.init.getServerName(), CYJHSdkPlatform.init.getRoleId(),
                CYJHSdkPlatform.init.getRoleName(), CYJHSdkPlatform.init.getRoleLevel(), CYJHSdkPlatform.init.getcTime(),
                CYJHSdkPlatform.init.getmTime(), CYJHSdkPlatform.init.getReincarnation(), CYJHSdkPlatform.init.getVipLevel());
    }

    private static int received(StubApiServer server) {
        int n = 0;
        for (String path : PATHS) {
            n += server.received(path).size();
        }
        return n;
    }

    @Test
    public void defaultsFillTheConfigAndTheServerGetsTheRawMap() throws Exception {
        StubApiServer server = TestHost.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestHost.Calls calls = TestHost.boot(activity);
        CYJHPlatformCore sdk = CYJHPlatformCore.getInstance();
        HashMap<String, String> role = new HashMap<>();
        role.put("roleLevel", "7");
        // Only three keys are given; the rest must come from config defaults and stay out of the
        // requests.
        role.put("roleCTime", "1700000000");
        role.put("transmigration", "2");

        sdk.sendInfoAboutGame("enterGameView", role);
        sdk.sendInfoAboutGame("createRoleInfo", role);
        sdk.sendInfoInGame("postRoleLevel", role, 1);
        // Missing keys default to "1" for server and role id, "" for the names, and "0" for mTime
        // and vip; level, ctime and transmigration are copied from the map.
        assertEquals(Arrays.asList("1", "", "1", "", "7", "1700000000", "0", "2", "0"), config());
        long end = System.currentTimeMillis() + 1000;
        // The looper runs for a full real second so any send could finish, yet no report path got
        // a request before a uid existed.
        TestHost.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(0, received(server));

        TestHost.login(activity, calls, "31");
        // loginServer with an empty map resets the config to defaults, including level "1" and
        // ctime "0".
        sdk.sendInfoAboutGame("loginServer", new HashMap<>());
        assertEquals(Arrays.asList("1", "", "1", "", "1", "0", "0", "0", "0"), config());
        sdk.sendInfoAboutGame("enterGameView", role);
        sdk.sendInfoAboutGame("createRoleInfo", role);
        sdk.sendInfoAboutGame("postRoleLevel", role);
        sdk.sendInfoInGame("roleUp", role, 0);
        // Four sends arrive over the three paths; the loginServer call adds none to them.
        TestHost.waitFor(() -> received(server) == 4);
        for (String path : PATHS) {
            for (JSONObject sent : server.received(path)) {
                assertEquals("31", sent.getString("player_uid"));
                assertEquals(7, sent.getInt("role_level"));
                assertEquals(1700000000, sent.getInt("role_ctime"));
                // transmigration arrives as rebirth_times, and role_uptime is the current time in
                // seconds.
                assertEquals(2, sent.getInt("rebirth_times"));
                assertTrue(Math.abs(sent.getLong("role_uptime") - System.currentTimeMillis() / 1000) < 60);
                // Keys absent from the map are absent from the body, even though the config holds
                // defaults for them.
                for (String key : new String[]{"server_id", "server_name", "role_id", "role_name", "vip"}) {
                    assertFalse(key, sent.has(key));
                }
            }
        }
        List<JSONObject> reports = server.received(PATHS.get(2));
        // The two gameReport bodies' action values add up to 1, whatever order they arrived in.
        assertEquals(1, reports.get(0).getInt("action") + reports.get(1).getInt("action"));
    }
}
