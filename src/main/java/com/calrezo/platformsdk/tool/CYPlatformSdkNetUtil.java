/*
 * Reads the device's connectivity and SIM state, and turns network failures into coded,
 * user-facing Chinese messages. getNetType is the core probe: hasNet, getNetworkName,
 * getNetworkTypeCache and the error-message builder all call it, so each of them queries the
 * system services again unless the timed cache is used. Operator detection tries the subscriber ID
 * prefix first and falls back to the SIM operator name. Error text is built in two steps:
 * getErrorCodeForNet maps exception text to a code from 1001 to 1011 or to zero, and
 * getErrorMsgForNet turns that code and the current connectivity into a message ending in the
 * code. The URL helpers encode a Bundle into a query string and parse one back into a Bundle.
 */
package com.calrezo.platformsdk.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Calendar;

public class CYPlatformSdkNetUtil {
    /**
     * Status values passed to CheckDNSListener.onfinish: checkDNS sends DNS_SUCCESS with the
     * resolved address, or DNS_FAILURE with an empty string when the lookup throws.
     */
    private static final int DNS_FAILURE = 0;
    private static final int DNS_SUCCESS = 1;

    /**
     * Callback for checkDNS; it is invoked on the background lookup thread, not on the caller's
     * thread.
     */
    private interface CheckDNSListener{
        void onfinish(int dns_status, String address);
    }
    public static boolean isWifi(Context context) {
        // Unlike getNetType, nothing here catches exceptions, so a failure while reaching the
        // service propagates to the caller.
        ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService("connectivity");
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // A wifi network that is active but not connected returns false.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
    }


    //-------------------------移动、电信、联通 移动网络信息-------------------------
    public static final String MNO_NAME_UNKNOWN = "未知";
    public static final String MNO_NAME_TIETONG = "中国铁通";
    public static final String MNO_NAME_DIANXIN = "中国电信";
    public static final String MNO_NAME_YIDONG = "中国移动";
    public static final String MNO_NAME_LIANTONG = "中国联通";
    /**
     * Operator codes returned by getMnoType; mnoTypeToName maps each one back to one of the names
     * above.
     */
    public static final int MNO_TYPE_UNKNOWN = 0x0000; // 未知
    public static final int MNO_TYPE_YIDONG = 0x0001; // 移动
    public static final int MNO_TYPE_LIANTONG = 0x0002; // 联通
    public static final int MNO_TYPE_DIANXIN = 0x0003; // 电信
    public static final int MNO_TYPE_TIETONG = 0x0004; // 铁通
    /**
     * 获取网络类型名称描述
     * @param mnoType
     * @return
     */
    public static String mnoTypeToName(int mnoType) {
        // Starts as the unknown name, so MNO_TYPE_UNKNOWN and any value outside the four known
        // codes both fall through to it.
        String mnoName = MNO_NAME_UNKNOWN;
        switch (mnoType) {
            case MNO_TYPE_YIDONG:
                mnoName = MNO_NAME_YIDONG;
                break;
            case MNO_TYPE_DIANXIN:
                mnoName = MNO_NAME_DIANXIN;
                break;
            case MNO_TYPE_LIANTONG:
                mnoName = MNO_NAME_LIANTONG;
                break;
            case MNO_TYPE_TIETONG:
                mnoName = MNO_NAME_TIETONG;
                break;
            case MNO_TYPE_UNKNOWN:
            default:
                break;
        }
        return mnoName;
    }

    /**
     * 获取移动网络细分类型
     * @param context
     * @return
     */
    public static int getMnoType(Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int mnoType = MNO_TYPE_UNKNOWN;
        // Detection has two stages: the subscriber ID prefix comes first, and the SIM operator
        // name is read only if that leaves the type unknown. Reading the subscriber ID may throw,
        // for example without the needed phone permission; the catch keeps the type unknown so
        // that the name fallback still runs.
        try {
            String sub = telManager.getSubscriberId();
            if (null != sub) {
                // Several prefixes map to the same operator, e.g. "46000", "46002" and "46007" all
                // give MNO_TYPE_YIDONG; a prefix that is not listed leaves the type unknown.
                if (sub.startsWith("46000"))
                    mnoType = MNO_TYPE_YIDONG;
                else if (sub.startsWith("46001"))
                    mnoType = MNO_TYPE_LIANTONG;
                else if (sub.startsWith("46002"))
                    mnoType = MNO_TYPE_YIDONG;
                else if (sub.startsWith("46003") || sub.startsWith("46005"))
                    mnoType = MNO_TYPE_DIANXIN;
                else if (sub.startsWith("46006"))
                    mnoType = MNO_TYPE_LIANTONG;
                else if (sub.startsWith("46007"))
                    mnoType = MNO_TYPE_YIDONG;
                else if (sub.startsWith("46020"))
                    mnoType = MNO_TYPE_TIETONG;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fallback runs outside the try, so an exception from getSimOperatorName reaches the
        // caller.
        if (mnoType == MNO_TYPE_UNKNOWN) {
            String simOpName = telManager.getSimOperatorName();
            if (null != simOpName && !"".equals(simOpName)) {
                // Upper-casing lets the Latin abbreviations match in any case, e.g. "cmcc" becomes
                // "CMCC"; the Chinese names are unaffected.
                String simOpNameUpper = simOpName.toUpperCase();
                if (simOpNameUpper.contains("移动") || simOpNameUpper.contains("CMCC"))
                    mnoType = MNO_TYPE_YIDONG;
                else if (simOpNameUpper.contains("联通") || simOpNameUpper.contains("CUCC"))
                    mnoType = MNO_TYPE_LIANTONG;
                else if (simOpNameUpper.contains("电信") || simOpNameUpper.contains("CTCC"))
                    mnoType = MNO_TYPE_DIANXIN;
                else if (simOpNameUpper.contains("铁通"))
                    mnoType = MNO_TYPE_TIETONG;
            }
        }
        return mnoType;
    }

    /**
     * 获取移动网络类型名称
     * @param context
     * @return
     */
    public static String getMno(Context context) {
        // Detection feeds straight into naming, so an undetected operator yields MNO_NAME_UNKNOWN.
        return mnoTypeToName(getMnoType(context));
    }


    //-------------------------网络信息-------------------------
    public static final String GET_NOT_DATA = "获取数据失败，请重新尝试";

    /**
     * Codes returned by getNetType. NET_TYPE_NO_NET is negative, so it cannot collide with the
     * other values, which are distinct bits; getNetType only ever returns one of them at a time.
     */
    public static final int NET_TYPE_NO_NET = -1; // 无网络
    public static final int NET_TYPE_UNKNOWN = 0x0000; // 未知
    public static final int NET_TYPE_WIFI = 0x0001; // wifi
    public static final int NET_TYPE_2G = 0x0002; // 2G(gprs\cdma\edge)
    public static final int NET_TYPE_3G = 0x0004; // 3G(wcdma\cdma2000\td-scdma)
    public static final int NET_TYPE_4G = 0x0008; // 4G(td-lte\fdd-lte\LTE advanced)

    public static final String NET_NAME_NO_NET = "NO_NET";
    public static final String NET_NAME_UNKNOWN = "UNKNOWN";
    public static final String NET_NAME_WIFI = "WIFI";
    public static final String NET_NAME_2G = "2G";
    public static final String NET_NAME_3G = "3G";
    public static final String NET_NAME_4G = "4G";

    /**
     * 获取网络类型名称描述
     * @param netType
     * @return
     */
    public static String networkTypeToName(int netType) {
        // NET_TYPE_UNKNOWN and any unlisted value both give NET_NAME_UNKNOWN.
        switch (netType) {
            case NET_TYPE_NO_NET:
                return NET_NAME_NO_NET;
            case NET_TYPE_WIFI:
                return NET_NAME_WIFI;
            case NET_TYPE_2G:
                return NET_NAME_2G;
            case NET_TYPE_3G:
                return NET_NAME_3G;
            case NET_TYPE_4G:
                return NET_NAME_4G;
            case NET_TYPE_UNKNOWN:
                return NET_NAME_UNKNOWN;
            default:
                return NET_NAME_UNKNOWN;
        }

    }

    /**
     * 获取网络类型名称描述
     * @param context
     * @return
     */
    public static String getNetworkName(Context context) {
        return networkTypeToName(getNetType(context));
    }


    /**
     * Static state shared by every caller of getNetworkTypeCache, whatever cacheTime each caller
     * passes.
     */
    private static long lastGetNetworkTypeTime = 0;
    private static int cacheNetworkType = NET_TYPE_UNKNOWN;

    public static int getNetworkTypeCache(Context context, int cacheTime) {
        // Elapsed time since the last refresh. lastGetNetworkTypeTime starts at zero, so the first
        // call always reads the network type.
        long elapsed = System.currentTimeMillis() - lastGetNetworkTypeTime;
        // cacheTime is in milliseconds. With cacheTime 5000, a call 3000 ms after the last refresh
        // returns the cached value, and a call 6000 ms after it reads the network again. A
        // cacheTime of zero refreshes on every call except one made in the same millisecond as the
        // last refresh.
        if (elapsed > cacheTime) {
            cacheNetworkType = getNetType(context);
            lastGetNetworkTypeTime = System.currentTimeMillis();
        }

        return cacheNetworkType;
    }

    /**
     * 检测是否有网络
     * @param context
     * @return
     */
    public static boolean hasNet(Context context) {
        // Only the no-network result counts as offline. NET_TYPE_UNKNOWN, including the value left
        // after a caught exception, counts as having a network.
        return getNetType(context) != NET_TYPE_NO_NET;
    }

    /**
     * 获取网络类型 int 格式
     * @param context
     * @return
     */
    public static int getNetType(Context context) {
        // Stays unknown for a connected network that is neither wifi nor mobile, for an unlisted
        // mobile radio type, and when an exception is caught.
        int netType = NET_TYPE_UNKNOWN;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // A missing active network, or one that is not available, is reported as no network;
            // availability is checked here, not connection state.
            if (info == null || !info.isAvailable()) {
                netType = NET_TYPE_NO_NET;
            } else {
                int type = info.getType();
                if (type == ConnectivityManager.TYPE_WIFI)
                    netType = NET_TYPE_WIFI;
                else if (type == ConnectivityManager.TYPE_MOBILE) {
                    TelephonyManager teleManager = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    // Only mobile connections are refined: the radio technology is grouped into
                    // 2G, 3G or 4G, and any technology not listed below stays unknown.
                    switch (teleManager.getNetworkType()) {
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_CDMA: // 电信的2G
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            netType = NET_TYPE_2G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_UMTS: // 联通3G
                            // WCDMA网络
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA: // HSDPA与HSUPA 的结合
                        case TelephonyManager.NETWORK_TYPE_EVDO_0: // 电信EVDO网络，0版本
                        case TelephonyManager.NETWORK_TYPE_EVDO_A: // 电信EVDO网络，A版本
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP: // HSPA（High-Speed Packet Access）的改进版本
                            netType = NET_TYPE_3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            netType = NET_TYPE_4G;
                            break;

                        // 以下为未知网络类型数据
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return netType;
    }

    /**
     * 发生错误后，在后台线程中检测请求地址的域名DNS解析
     * @param context
     * @param url
     * @param msg
     * @param errorCode
     */
    public static void recordNetInError(Context context, String url, String msg, int errorCode) {
        try {
            // A malformed URL is caught and logged below; a URL with no host returns early, so no
            // lookup thread is started.
            String host = new URL(url).getHost();
            if (TextUtils.isEmpty(host))
                return;

            // 快速检测域名DNS关系
            checkDNS(host, new CheckDNSListener() {
                @Override
                public void onfinish(int dns_status, String address) {
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据网络错误信息获取错误编码
     * @param message
     * @return
     */
    public static int getErrorCodeForNet(String message){

        int errorCode = 0;
        String package_name_prefix = "";
        String error_msg = package_name_prefix + message;
        // Lower-casing both the message and each pattern makes every check case-insensitive, e.g.
        // "java.net.UnknownHostException" and "UNKNOWNHOSTEXCEPTION" both give 1001.
        error_msg = error_msg.toLowerCase();

        // Order matters because the first match wins. For example, a message containing
        // "javax.net.ssl.SSLException" gets 1004 before the handshake check (1008) runs.
        if( error_msg.contains("UnknownHostException".toLowerCase()) ){
            errorCode = 1001;
        }
        else if( error_msg.contains("Bad Request".toLowerCase()) ){
            errorCode = 1002;
        }
        else if( error_msg.contains("HttpHostConnectException".toLowerCase()) ){
            errorCode = 1003;
        }
        else if( error_msg.contains("javax.net.ssl.SSLException".toLowerCase()) ){
            errorCode = 1004;
        }
        else if( error_msg.contains("NoHttpResponseException".toLowerCase()) ){
            errorCode = 1005;
        }
        else if( error_msg.contains("SocketException".toLowerCase()) ){
            errorCode = 1006;
        }
        else if( error_msg.contains("ClientProtocolException".toLowerCase()) ){
            errorCode = 1007;
        }
        else if( error_msg.contains("SSLHandshakeException".toLowerCase()) ){
            errorCode = 1008;
        }
        else if( error_msg.contains("InterruptedIOException".toLowerCase())
                || error_msg.contains("SocketTimeoutException".toLowerCase()) ){
            errorCode = 1009;
        }
        else if( error_msg.contains("Internal Server Error".toLowerCase()) ){
            errorCode = 1010;
        }
        else if( error_msg.contains("Not Found".toLowerCase()) ){
            errorCode = 1011;
        }
        // Zero means no pattern matched; callers treat only a positive code as recognized.
        return errorCode;
    }

    /**
     * 根据网络错误信息获取友好提示
     * @param context
     * @param message
     * @return
     */
    public static String getErrorMsgForNet(Context context, String message){
        // An unrecognized message gives an empty string, not the generic text that the int
        // overload would produce.
        int errorCode = getErrorCodeForNet(message);
        String error_msg = "";
        if( errorCode > 0 ){
            error_msg = getErrorMsgForNet(context, errorCode);
        }

        return error_msg;
    }

    /**
     * 根据网络错误码获取固定格式提示
     * @param context
     * @param errorCode
     * @return
     */
    public static String getErrorMsgForNet(Context context, int errorCode){
        // Default text, used when online with a code that the switch does not handle, such as
        // 1001.
        String text = "您的网络不给力哦，请重新 打开网络或 换个网络试试！";

        // Connectivity is checked first, so with no network the code-specific texts are never
        // used, though the code is still appended.
        boolean hasNet = CYPlatformSdkNetUtil.hasNet(context);
        if( !hasNet ){
            //无网络
            text = "网络无连接，请重新 打开网络或 换个网络试试！";
        }else{
            switch (errorCode) {
                //请求超时
                case 1009:
                    text = "网络请求超时。您可以请重新 打开网络或 换个网络试试！";
                    break;
                //ssl错误
                case 1004:{// 网络认证失败，请确认手机时间正确。
                    //特殊-为了获取时间再次判断
                    Calendar calendar = Calendar.getInstance();
                    // For code 1004, a device clock set to a year below the threshold gets the
                    // check-your-clock text; otherwise the text depends on whether the current
                    // network is wifi.
                    int year = calendar.get(Calendar.YEAR);

                    if(year < 2015){
                        text = "网络认证失败，请确认手机时间正确。";
                    }else{
                        int netType = CYPlatformSdkNetUtil.getNetType( context );

                        if( netType == CYPlatformSdkNetUtil.NET_TYPE_WIFI ){
                            text = "网络认证失败，请检查 Wifi是否认证。";
                        }else{
                            text = "网络认证失败，请重新 打开网络或 换个网络试试！";
                        }
                    }

                    break;
                }
                //服务器404错误
                case 1011:
                    text = "服务器404错误 ";
                    break;
                //服务器500错误
                case 1010:
                    text = "服务器500错误 ";
                    break;
                default:
                    break;
            }
        }

        // Every result ends with the code, e.g. code 1011 while online gives the 404 text followed
        // by the code in parentheses.
        text += " (错误码: " +errorCode+")";

        return text;
    }

    /**
     * Uses the single-argument URLEncoder.encode, which encodes with the platform default charset;
     * null or empty input gives an empty string.
     */
    public static String urlEncode(String str){
        if(TextUtils.isEmpty(str))
            str = "";

        String encodeStr = "";
        try {
            encodeStr = URLEncoder.encode(str);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encodeStr;
    }

    /**
     * UrlEncode，未指定编码时使用UTF-8
     * @param str
     * @param charset
     * @return
     */
    public static  String urlEncode(String str, String charset){
        // Null or empty input yields "", and an empty charset falls back to UTF-8; an unsupported
        // charset name is caught and also yields "".
        if(TextUtils.isEmpty(str))
            str = "";
        if(TextUtils.isEmpty(charset))
            charset = "UTF-8";

        String strOutput = null;
        try {
            strOutput = java.net.URLEncoder.encode(str, charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return TextUtils.isEmpty(strOutput) ? "":strOutput;
    }
    public static String encodeUrl(Bundle parameters) {
        if (parameters == null) {
            return "";
        }
        boolean first = true;
        StringBuilder sb = new StringBuilder();
        // Pairs follow the Bundle's key iteration order, which is not sorted. A missing or
        // non-string value comes back from getString as null and becomes the text "null" through
        // the + "" concatenation.
        for (String key : parameters.keySet()) {
            if (first)
                first = false;
            else
                sb.append("&");
            // Keys and values both go through the single-argument urlEncode, so {"a b": "c&d"}
            // gives "a+b=c%26d".
            sb.append(urlEncode(key + "") + "="
                    + urlEncode(parameters.getString(key) + ""));
        }
        return sb.toString();
    }



    public static Bundle decodeUrl(String s) {
        Bundle params = new Bundle();
        if (s != null) {
            int index = s.indexOf("?");
            if(index >= 0){
                s = s.substring(index + 1);
            }

            // An empty string splits into one empty parameter, which the length check skips, so
            // the Bundle comes back empty.
            String array[] = s.split("&");

            for (String parameter : array) {
                // Split at the first "=" only, so "a=b=c" keeps "b=c". A trailing "=" gives an
                // empty value.
                String v[] = parameter.split("=", 2);

                // A parameter without "=" is skipped; the pairs after it are still read.
                if( v.length < 2){
                    continue;
                }

                // Duplicate keys overwrite, so the last one wins. A malformed escape skips the pair.
                try {
                    // The single-argument URLDecoder.decode turns "+" into a space and uses the
                    // platform default charset.
                    params.putString(URLDecoder.decode(v[0]), URLDecoder.decode(v[1]));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        return params;
    }

    /**
     * 获取失败原因提示
     * @param errorMsg
     * @return
     */
    public static String getHttpFailureText(Context context, String message, String errorMsg) {
        String text = "";
        if(TextUtils.isEmpty(errorMsg))
            errorMsg = "网络错误";

        //内部异常
        text = errorMsg;

        // A recognized message replaces the caller's errorMsg entirely with the coded text from
        // getErrorMsgForNet; otherwise the caller's text, or the default, is returned unchanged.
        int errorCode = CYPlatformSdkNetUtil.getErrorCodeForNet(message);
        if( errorCode > 0 ){
            text = CYPlatformSdkNetUtil.getErrorMsgForNet( context, errorCode);
        }


        return text;
    }

    private static void checkDNS(final String host, final CheckDNSListener listener) {
        // Each call starts a new thread. InetAddress.getByName blocks until the lookup finishes,
        // which is why it runs off the calling thread.
        new Thread() {
            public void run() {
                try {
                    String DNS_ADDRESS = "";
                    InetAddress address = InetAddress.getByName(host);
                    // On success the listener gets the address string. A lookup failure such as
                    // UnknownHostException is caught and reported as DNS_FAILURE with an empty
                    // address.
                    if (address != null) {
                        String ipAdress = address.getHostAddress();
                        if (!TextUtils.isEmpty(ipAdress))
                            DNS_ADDRESS = ipAdress;

                        if (listener != null)
                            listener.onfinish(DNS_SUCCESS, DNS_ADDRESS);
                    }
                } catch (Exception e) {
                    if (listener != null)
                        listener.onfinish(DNS_FAILURE, "");
                }
            };
        }.start();
    }
}
