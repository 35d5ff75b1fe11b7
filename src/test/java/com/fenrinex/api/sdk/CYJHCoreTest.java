/*
 * Drives CYJHCore directly, without CYJHPlatformCore or the h5 login page. It builds a config bean
 * that points at the stub server's API domain, reports init success and waits for the handshake
 * token. It then logs in with a fixed test account and checks both the LoginCallback bundle and
 * the ext_data that the login request carried.
 */
package com.fenrinex.api.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.fenrinex.TestHost;
import com.fenrinex.model.CYJHConfigBean;
import com.fenrinex.model.CYJHUserInfo;
import com.fenrinex.stubs.StubApiServer;
import com.fenrinex.toolspublic.CYJHDomainManager;
import com.fenrinex.toolspublic.CYJHToolClass;

import java.net.URLDecoder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CYJHCoreTest {

    @After
    public void tearDown() {
        TestHost.stop();
    }

    @Test
    public void initThenLoginWithTheFixedTestAccount() throws Exception {
        StubApiServer server = TestHost.start();
        // This must run before setDomainName below, which copies whatever apiDomain holds at that
        // moment.
        TestHost.domains();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CYJHConfigBean bean = CYJHConfigBean.inflactBean(activity, CYJHToolClass.readPropertites(activity, "CalrezoJHPlatformConfigPro"));
        bean.setChenYouGameId("1001");
        bean.setChenYouChannel("1");
        bean.setDomainName(CYJHDomainManager.getInstance().apiDomain());
        TestHost.Calls calls = new TestHost.Calls();
        CYJHCore core = new CYJHCore(activity, bean, calls);

        // initSuccess sends Init 0 at once, with isExit true in its bundle; the handshake that
        // sets ChenYouToken runs on network threads, so the test waits for a non-empty token
        // before logging in.
        core.initSuccess(calls);
        assertTrue(calls.last("Init 0").getBoolean("isExit"));
        TestHost.waitFor(() -> !CYJHUserInfo.ChenYouToken.isEmpty());

        core.login(activity);
        TestHost.waitFor(() -> calls.names.contains("Login 0"));
        Bundle b = calls.last("Login 0");
        assertEquals("1", b.getString("ChenYouPlatformUid"));
        assertEquals("123456789", b.getString("ChenYouPlatformSession"));
        assertEquals("1", b.getString("ChenYouYouChannel"));
        // ext_data arrives URL-encoded; once decoded, its JSON pid and session match the uid and
        // session in the callback bundle.
        JSONObject ext = new JSONObject(URLDecoder.decode(server.received("/android/usdk/login").get(0).getString("ext_data"), "UTF-8"));
        assertEquals("1", ext.getString("pid"));
        assertEquals("123456789", ext.getString("session"));
    }
}
