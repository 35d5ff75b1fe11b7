/*
 * Encodes the string as UTF-8 bytes and hands them to CYPlatformSdkRToolClass.encryptionMD5.
 */
package com.calrezo.platformsdk.tool;

import java.nio.charset.StandardCharsets;

public class CYPlatfromSdkMd5Tool {

    public static String md5encode(String content) {
        return CYPlatformSdkRToolClass.encryptionMD5(content.getBytes(StandardCharsets.UTF_8));
    }
}
