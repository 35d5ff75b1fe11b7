/*
 * Pins down the text and code rules of the platform tool classes with direct calls and no server.
 * It covers Unicode unescaping, timestamp formatting, URL form encoding and decoding, map key
 * sorting, MD5 hex output, network and operator type names, and the mapping from network error
 * messages to codes and user-facing messages.
 */
package com.calrezo.platformsdk.tool;

import static com.calrezo.platformsdk.tool.CYPlatformSdkNetUtil.getErrorCodeForNet;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.fenrinex.http.core.CYJHRequestManager;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The text and code rules of the tool classes (no server). */
@RunWith(RobolectricTestRunner.class)
public class PlatformToolRulesTest {

    @Test
    public void encodingtoStrUnescapesUnicode() {
        // Each backslash-u escape with four hex digits becomes its character, and other text, such
        // as the -z suffix, is copied unchanged.
        assertEquals("中文A-z", CYJHRequestManager.encodingtoStr("\\u4e2d\\u6587\\u0041-z"));
        // Other escapes, such as a backslash-n inside JSON, are left as written.
        assertEquals("{\"msg\":\"ok\\n\"}", CYJHRequestManager.encodingtoStr("{\"msg\":\"ok\\n\"}"));
        // A backslash-u sequence containing a non-hex digit is not decoded.
        assertEquals("\\u12G4", CYJHRequestManager.encodingtoStr("\\u12G4"));
    }

    @Test
    public void rToolClassRules() throws Exception {
        // A 10-digit value is read as seconds (1500000000 s is 1500000000000 ms, which the next
        // check compares) and formatted with the given pattern.
        assertEquals("2017", CYPlatformSdkRToolClass.timeStamp2Date("1500000000", "yyyy"));
        // A null pattern falls back to yyyy-MM-dd HH:mm:ss in the default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1500000000000L)),
                CYPlatformSdkRToolClass.timeStamp2Date("1500000000", null));
        // null, empty, 9-digit and 13-digit inputs all give an empty string instead of a date.
        for (String bad : new String[]{null, "", "150000000", "1500000000000"}) {
            assertEquals("", CYPlatformSdkRToolClass.timeStamp2Date(bad, "yyyy"));
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("a", "x y&中");
        params.put("b", null);
        params.put("c", "1");
        // Null values are dropped, spaces become +, & becomes %26, non-ASCII text is
        // percent-encoded as UTF-8 bytes, and pairs are joined by &.
        assertEquals("a=x+y%26%E4%B8%AD&c=1", CYPlatformSdkRToolClass.encodeUrl(params));
        // A null map encodes to an empty string.
        assertEquals("", CYPlatformSdkRToolClass.encodeUrl(null));

        Map<String, String> unsorted = new HashMap<>();
        unsorted.put("b", "2");
        unsorted.put("a", "1");
        unsorted.put("B", "3");
        // Keys come back in natural String order, where uppercase B (code 66) precedes lowercase a
        // (code 97).
        assertEquals(Arrays.asList("B", "a", "b"), new ArrayList<>(CYPlatformSdkRToolClass.sortMapByKey(unsorted).keySet()));

        // Digests come back as 32 lowercase hex characters, including for empty input.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", CYPlatformSdkRToolClass.encryptionMD5(new byte[0]));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CYPlatformSdkRToolClass.encryptionMD5("abc".getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void netUtilNamesAndCodes() {
        String[] names = {"NO_NET", "UNKNOWN", "WIFI", "2G", "UNKNOWN", "3G", "UNKNOWN", "UNKNOWN", "UNKNOWN", "4G"};
        for (int type = -1; type <= 8; type++) {
            // The names array is indexed by type + 1: type -1 gives NO_NET, 1 gives WIFI and 8
            // gives 4G, while unlisted types such as 0 or 5 give UNKNOWN.
            assertEquals(names[type + 1], CYPlatformSdkNetUtil.networkTypeToName(type));
        }
        // Operator codes 1 to 4 have their own names, and 0 and 5 share the same fallback name.
        assertEquals(Arrays.asList("未知", "中国移动", "中国联通", "中国电信", "中国铁通", "未知"), Arrays.asList(
                CYPlatformSdkNetUtil.mnoTypeToName(0), CYPlatformSdkNetUtil.mnoTypeToName(1), CYPlatformSdkNetUtil.mnoTypeToName(2),
                CYPlatformSdkNetUtil.mnoTypeToName(3), CYPlatformSdkNetUtil.mnoTypeToName(4), CYPlatformSdkNetUtil.mnoTypeToName(5)));

        String[] messages = {"java.net.UnknownHostException: h", "400 Bad Request", "HttpHostConnectException",
                "javax.net.ssl.SSLException: x", "NoHttpResponseException", "java.net.SocketException: reset",
                "ClientProtocolException", "javax.net.ssl.SSLHandshakeException", "InterruptedIOException",
                "Internal Server Error", "404 Not Found"};
        for (int i = 0; i < messages.length; i++) {
            // Message i must map to 1001 + i: the first, an UnknownHostException, gives 1001, the
            // sixth, a SocketException, gives 1006, and the last, 404 Not Found, gives 1011.
            assertEquals(messages[i], 1001 + i, getErrorCodeForNet(messages[i]));
        }
        // A SocketTimeoutException shares code 1009 with InterruptedIOException, the ninth
        // message.
        assertEquals(1009, getErrorCodeForNet("java.net.SocketTimeoutException"));
        // Matching ignores case.
        assertEquals(1001, getErrorCodeForNet("UNKNOWNHOSTEXCEPTION"));
        // When both SSLException and SSLHandshakeException appear, the SSLException code 1004 wins
        // over 1008.
        assertEquals(1004, getErrorCodeForNet("javax.net.ssl.SSLException from SSLHandshakeException"));
        // Unrecognized and null messages give 0.
        assertEquals(0, getErrorCodeForNet("boom"));
        assertEquals(0, getErrorCodeForNet(null));

        Context context = RuntimeEnvironment.getApplication();
        // A message whose code is 0 produces no text.
        assertEquals("", CYPlatformSdkNetUtil.getErrorMsgForNet(context, "boom"));
        // Known errors get their text followed by the code in parentheses.
        assertEquals("服务器404错误  (错误码: 1011)", CYPlatformSdkNetUtil.getErrorMsgForNet(context, "404 Not Found"));
        assertEquals("网络请求超时。您可以请重新 打开网络或 换个网络试试！ (错误码: 1009)", CYPlatformSdkNetUtil.getErrorMsgForNet(context, 1009));
        // With no active network, the cached network type reads as NO_NET even at the widest cache
        // age, and the same 404 message now carries different, connection-related text while
        // keeping code 1011.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(CYPlatformSdkNetUtil.NET_TYPE_NO_NET, CYPlatformSdkNetUtil.getNetworkTypeCache(context, Integer.MAX_VALUE));
        assertEquals("网络无连接，请重新 打开网络或 换个网络试试！ (错误码: 1011)", CYPlatformSdkNetUtil.getErrorMsgForNet(context, "404 Not Found"));

        assertEquals("", CYPlatformSdkNetUtil.urlEncode(null));
        // Form encoding turns a space into + and percent-encodes & and =.
        assertEquals("a+b%26c%3D", CYPlatformSdkNetUtil.urlEncode("a b&c="));
        // A null charset encodes as UTF-8 (three bytes here), GBK gives two bytes, and an unknown
        // charset name yields an empty string.
        assertEquals("%E4%B8%AD", CYPlatformSdkNetUtil.urlEncode("中", null));
        assertEquals("%D6%D0", CYPlatformSdkNetUtil.urlEncode("中", "GBK"));
        assertEquals("", CYPlatformSdkNetUtil.urlEncode("x", "no-such-charset"));

        // The query after ? is split into pairs: a bare key without = does not break parsing, a
        // value's own trailing = is kept, and values are percent-decoded.
        Bundle query = CYPlatformSdkNetUtil.decodeUrl("https://h/p?flag&sig=YWI=&n=%E4%B8%AD");
        assertEquals("YWI=", query.getString("sig"));
        assertEquals("中", query.getString("n"));
    }
}
