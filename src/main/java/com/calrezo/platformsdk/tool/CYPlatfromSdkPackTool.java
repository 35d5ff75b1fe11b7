/*
 * Loads a properties file from the app's assets, closing the stream through try-with-resources;
 * any failure, not only a missing file, yields null.
 */
package com.calrezo.platformsdk.tool;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public class CYPlatfromSdkPackTool {

    /**
     * 读取assets下的配置, 不存在时返回null
     */
    public static Properties loadAssetProperties(Context context, String name) {
        try (InputStream stream = context.getAssets().open(name)) {
            Properties properties = new Properties();
            properties.load(stream);
            return properties;
        } catch (Exception e) {
            return null;
        }
    }
}
