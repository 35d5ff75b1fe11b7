/*
 * Checks the local account file rules of CYPlatformAccountTools. The file keeps at most five
 * accounts, newest first. Re-saving a known name moves it to the front with the new password, a
 * sixth name evicts the oldest, and deletion removes one entry. The list lives under the app's
 * files directory, and a server-supplied list stored twice is not duplicated.
 */
package com.calrezo.platformsdk.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.calrezo.platformsdk.model.CYPlatformSdkUser;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CYPlatformAccountToolsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void save(String name, String pwd) throws InterruptedException {
        // The 2 ms pause before each save keeps consecutive saves from sharing a millisecond, so
        // the newest-first order checked below is unambiguous.
        Thread.sleep(2);
        CYPlatformAccountTools.setAccountToFile(context, name, pwd);
    }

    private List<String> names() {
        return CYPlatformAccountTools.getAccountFromFile(context).stream().map(CYPlatformSdkUser::getUname).collect(Collectors.toList());
    }

    @Test
    public void knownNameIsUpdatedSixthEvictsOldestNewestFirstAndDelete() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (String name : new String[]{"a", "b", "c", "d", "e"}) {
            save(name, "p");
        }
        save("a", "p2");
        // Trace: saving a through e gives e, d, c, b, a; saving a again moves it to the front with
        // password p2, giving a, e, d, c, b.
        assertEquals(Arrays.asList("a", "e", "d", "c", "b"), names());
        assertEquals("p2", CYPlatformAccountTools.getAccountFromFile(context).get(0).getPsw());
        save("f", "p");
        // f is a new sixth name, so it goes first and b, the oldest, drops out, leaving five.
        assertEquals(Arrays.asList("f", "a", "e", "d", "c"), names());
        CYPlatformAccountTools.delAccountFromFile(context, "e");
        assertEquals(Arrays.asList("f", "a", "d", "c"), names());
        // The file is under the internal files directory, and nothing is created in external
        // storage even though it is reported mounted.
        assertTrue(new File(context.getFilesDir(), "zxfAccountfile/zxAccountfileList").exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "zxfAccountfile").exists());
    }

    @Test
    public void serverAccountsAreStoredOnce() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CYPlatformSdkUser a = new CYPlatformSdkUser();
        a.setUname("a");
        a.setPsw("p");
        a.setLoginTime("2");
        CYPlatformSdkUser x = new CYPlatformSdkUser();
        x.setUname("x");
        x.setPsw("p");
        x.setLoginTime("1");
        // loginTime is 2 for a and 1 for x; storing the same list twice still yields each name
        // once, with a before x.
        CYPlatformAccountTools.setSpAccountToLocalFile(context, null, Arrays.asList(a, x));
        CYPlatformAccountTools.setSpAccountToLocalFile(context, null, Arrays.asList(a, x));
        assertEquals(Arrays.asList("a", "x"), names());
    }
}
