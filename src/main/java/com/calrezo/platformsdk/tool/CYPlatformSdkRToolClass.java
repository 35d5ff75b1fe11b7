/*
 * Static helpers the SDK uses around its requests and app identity: loading a properties file from
 * assets, RSA encryption with a built-in public key and decryption with a supplied private key,
 * building sorted or encoded parameter strings, hashing the app's signing certificate with MD5,
 * formatting second-based timestamps, and shutting down the app's processes. The methods keep no
 * mutable state; apart from the two constants, each takes everything it needs from its arguments
 * and the Android context.
 */
package com.calrezo.platformsdk.tool;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.calrezo.platformsdk.operation.CYPlatformSdkBaseOperation;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;

public class CYPlatformSdkRToolClass {

    private final static String ALGORITHM = "RSA";
    private final static String RSA_PUBLICE = "";


    /**
     * Returns null if the asset cannot be opened or read.
     */
    public static Properties readPropertites(Context context, String fileName) {
        Properties properties = null;
        // try-with-resources closes the asset stream on every path. If opening fails, properties
        // stays null; if load fails, the object created on the next line is still returned,
        // holding whatever was read before the failure.
        try (InputStream stream = context.getResources().getAssets().open(fileName)) {
            properties = new Properties();
            properties.load(stream);
        } catch (IOException e) {
            CYPlatformSdkBaseOperation.sendLog("请检查asset下文件是否配置");
        }

        return properties;
    }
    public static String encryptByPublic(String content) {
        try {
            // The key is parsed again on every call, and any failure, from key parsing through
            // encryption, returns null.
            PublicKey publicKey = getPublicKeyFromX509(ALGORITHM, RSA_PUBLICE);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // PKCS#1 padding limits the input to the key size in bytes minus 11, and longer
            // content fails, giving null.
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] res = cipher.doFinal(content.getBytes("UTF-8"));
            // Base64.DEFAULT wraps the output into lines and adds a trailing newline, so those
            // characters are part of the returned string.
            return new String(Base64.encode(res, Base64.DEFAULT));
        } catch (Exception e) {
            return null;
        }
    }
    private static PublicKey getPublicKeyFromX509(String algorithm, String base64Key) throws NoSuchAlgorithmException, Exception {
        // The key string must be Base64 text of an X.509 SubjectPublicKeyInfo encoding; decoding
        // or parsing errors are thrown to encryptByPublic, which turns them into null.
        byte[] decodedKey = Base64.decode(base64Key, Base64.DEFAULT);
        X509EncodedKeySpec x509 = new X509EncodedKeySpec(decodedKey);
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        return keyFactory.generatePublic(x509);
    }
    public static byte[] decryptData(byte[] encryptData, PrivateKey privateKey) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // Returns null on any failure, including a wrong key or bad padding.
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            return cipher.doFinal(encryptData);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getIdByName(String res, String type, String package_name, Context context) {
        int identifier = 0;

        try {
            // getIdentifier returns 0 for a resource it cannot find, so 0 is the not-found result
            // both here and after a caught exception.
            identifier = context.getResources().getIdentifier(res, type, package_name);

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(" TYPE:" + type + ",RES:" + res + " NOT FOUND!");
        }

        return identifier;
    }


    public static String encodeUrl(HashMap<String, String> parameters) throws UnsupportedEncodingException {
        if(null == parameters)
        {
            return "";
        } else {
            boolean first = true;
            StringBuilder sb = new StringBuilder();
            Iterator<String> keyIterator = parameters.keySet().iterator();

            while(keyIterator.hasNext()) {
                String key = keyIterator.next();
                // Entries with a null value are skipped, because null is not an instance of
                // String. Keys are appended without encoding, while values are UTF-8 encoded, e.g.
                // {"k": "a b"} gives "k=a+b"; the order is the HashMap's iteration order.
                if(!(parameters.get(key) instanceof String)) {
                    continue;
                }

                if(first) {
                    first = false;
                } else {
                    sb.append("&");
                }

                sb.append(key + "=" + URLEncoder.encode(parameters.get(key), "UTF-8"));
            }

            return sb.toString();
        }
    }

    public static String getSignMd5Str(Context context) {
        try {
            // GET_SIGNATURES returns the signing certificates, and only the first one is hashed.
            // The result is that certificate's lowercase MD5 hex, or "" if the package lookup
            // fails.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            Signature sign = signs[0];
            return encryptionMD5(sign.toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }


    public static String encryptionMD5(byte[] byteStr) {
        MessageDigest messageDigest = null;
        StringBuffer md5StrBuff = new StringBuffer();
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(byteStr);
            byte b[] = messageDigest.digest(); // 结果在b数组中，是定长的128位的整数
            for (int i = 0; i < b.length; ++i) {
                // Pads single-digit bytes to two characters: byte 0x0A gives "a" from toHexString
                // and is written as "0a", so the 16 digest bytes always give 32 hex characters.
                if (Integer.toHexString(0xFF & b[i]).length() == 1) {
                    md5StrBuff.append("0").append(Integer.toHexString(0xFF & b[i]));
                } else {
                    md5StrBuff.append(Integer.toHexString(0xFF & b[i]));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // After a NoSuchAlgorithmException the buffer is still empty, so the result is an empty
        // string.
        return md5StrBuff.toString();
    }

    public static Map<String, String> sortMapByKey(Map<String, String> oriMap) {
        // The LinkedHashMap keeps insertion order, which is the sorted order built below. Keys are
        // compared with String.compareTo, so uppercase letters sort before lowercase, e.g. "B"
        // before "a".
        Map<String, String> sortedMap = new LinkedHashMap<String, String>();
        List<Map.Entry<String, String>> entryList = new ArrayList<Map.Entry<String, String>>(
                oriMap.entrySet());
        Collections.sort(entryList,
                new Comparator<Map.Entry<String, String>>() {

                    @Override
                    public int compare(Map.Entry<String, String> o1,
                                       Map.Entry<String, String> o2) {
                        return o1.getKey().compareTo(o2.getKey());
                    }

                });
        Iterator<Map.Entry<String, String>> iter = entryList.iterator();
        Map.Entry<String, String> tmpEntry = null;
        while (iter.hasNext()) {
            tmpEntry = iter.next();
            sortedMap.put(tmpEntry.getKey(), tmpEntry.getValue());
        }
        return sortedMap;
    }

    public static String timeStamp2Date(String seconds,String format) {
        // Only an input of exactly ten characters is accepted as seconds, and anything else gives
        // "". Appending "000" multiplies by 1000 to get milliseconds; ten characters that are not
        // digits throw NumberFormatException to the caller.
        if(seconds == null || seconds.isEmpty() || "".equals(seconds) || (seconds.length() != 10)){
            return "";
        }
        if(format == null || format.isEmpty() || "".equals(format)){
            format = "yyyy-MM-dd HH:mm:ss";
        }
        // SimpleDateFormat formats in the device's default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(Long.valueOf(seconds+"000")));
    }

    public static void exitGameProcess(Activity activity) {
        try {
            ArrayList<Integer> mIDList = new ArrayList<Integer>();
            // PIDs are collected before the activity is finished. A process matches only when its
            // name equals the package name exactly, so a process named with a suffix such as
            // "pkg:remote" is not included.
            final Iterator<ActivityManager.RunningAppProcessInfo> mIterator = getRunningAppProcessInfo(activity);
            if (mIterator != null) {
                final String pkgName = activity.getPackageName();
                while (mIterator.hasNext()) {
                    final ActivityManager.RunningAppProcessInfo appProcess = mIterator
                            .next();
                    if (appProcess.processName.equals(pkgName)) {
                        mIDList.add(appProcess.pid);
                    }
                }
            }
            if (!activity.isFinishing()) {
                activity.finish();
            }
            // Killing this app's own pid ends the current process at once, so the later iterations
            // and System.exit(0) run only while the current process is still alive.
            for (final int pid : mIDList) {
                if (pid != 0)
                    android.os.Process.killProcess(pid);
            }

            System.exit(0);
        } catch (Exception mException) {
        }
    }

    private static Iterator<ActivityManager.RunningAppProcessInfo> getRunningAppProcessInfo(
            Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Returns null for a null or empty process list; exitGameProcess then kills nothing, but
        // it still finishes the activity and calls System.exit.
        return ((am.getRunningAppProcesses() != null) && (!am
                .getRunningAppProcesses().isEmpty()))

                ? am.getRunningAppProcesses().iterator() : null;
    }



    public static String getApplicationNameByPackageName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String applicationName = "";
        try {
            // Reads the label of this app's own package; if the lookup fails, the empty default is
            // returned.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            applicationName = packageManager
                    .getApplicationLabel(applicationInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {

        }
        return applicationName;
    }

    /**
     * 检测权限
     * @param context
     *            应用程序上下文环境
     * @return 是否已经被授权
     */
    public static boolean checkStoragePerssion(Context context) {
        // The result is compared with PERMISSION_GRANTED, so any other result, including denied,
        // gives false.
        return PackageManager.PERMISSION_GRANTED == context
                .getPackageManager().checkPermission(
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        context.getPackageName());
    }
}
