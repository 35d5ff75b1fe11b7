/*
 * Builds a game's startup settings during construction. getGameInfo reads game id, channel, SDK
 * version and big-ad flag from an XML asset, overwriting the field defaults tag by tag. A "chanal"
 * properties asset may then replace channel and big-ad. All four values reach the listener's
 * onSuccess as a Bundle. Read errors go to onFailture, but the constructor still calls onSuccess
 * afterwards.
 */
package com.calrezo.platformsdk.operation;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrezo.platformsdk.tool.CYPlatfromSdkPackTool;

import java.io.InputStream;
import java.util.Properties;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class CYPlatformSdkConfigOperation {
    //以下为配置文件的节点名
    public static String CONFIG_FILE_NAME = "CalrezoJHInfoConfig.xml";//默认配置文件名
    /**
     * Matched case-sensitively against each START_TAG name; the fields are not final, so
     * reassigning them before construction changes what is read.
     */
    public static String CONFIG_NODE_APPID = "ChenYouGameId";
    public static String CONFIG_NODE_CHANANEL = "ChenYouChannel";
    public static String CONFIG_NODE_VERSION = "ChenYouSdkVersion";
    public static String CONFIG_NODE_BIG_AD = "ChenYouBigAd";

    private ConfigResultCallBackListener initInfoCallback;
    private Context context;

    private String ChenYouAppId = "00000";

    private String ChenYouChannel = "00000";

    private String ChenYouSdkVersion = "1.0.0";

    private String ChenYouBigAd = "0";


    public CYPlatformSdkConfigOperation(Context context, ConfigResultCallBackListener initInfoCallback) {
        this.context = context;
        this.initInfoCallback = initInfoCallback;
        getGameInfo();

        Properties props = CYPlatfromSdkPackTool.loadAssetProperties(context, "chanal");
        if (props != null) {
            String bigad = props.getProperty("ChenYouBigAd", "").trim();
            CYPlatformSdkBaseOperation.sendLog("--------->>ChenYouSMChannelChenYouSMChannel");
            String channel = props.getProperty("ChenYouSMChannel", "").trim();
            // Channel and big-ad are replaced only as a pair, when both are non-blank after trim;
            // e.g. ChenYouBigAd=1 with an empty ChenYouSMChannel keeps both XML values.
            if (!"".equals(bigad) && !TextUtils.isEmpty(bigad)
                    && !"".equals(channel) && !TextUtils.isEmpty(channel)
                    ) {
                ChenYouChannel = channel;
                ChenYouBigAd = bigad;
            }
        }

        Bundle initInfo = new Bundle();
        initInfo.putString("ChenYouGameId", ChenYouAppId);
        // The channel goes under the key ChenYouYouChannel, not the XML tag name, so Bundle
        // readers must use this key.
        initInfo.putString("ChenYouYouChannel", ChenYouChannel);
        initInfo.putString("ChenYouSdkVersion", ChenYouSdkVersion);
        initInfo.putString("ChenYouBigAd", ChenYouBigAd);
        // Also reached after getGameInfo reported a failure; the Bundle then holds defaults or
        // partly parsed values.
        initInfoCallback.onSuccess(initInfo);
    }

    private void getGameInfo() {
        AssetManager am = context.getAssets();
        if (am == null) {
            if (initInfoCallback != null) {
                initInfoCallback.onFailture("Activity必须参数不能为空");
            }
            return;
        }
        // A missing asset makes open throw, so it lands in the catch below with the "配置错误"
        // message.
        try (InputStream is = am.open(CONFIG_FILE_NAME)) {
            if (is == null) {
                CYPlatformSdkBaseOperation.sendLog(CONFIG_FILE_NAME + "文件不存在");
                if (initInfoCallback != null) {
                    initInfoCallback.onFailture(CONFIG_FILE_NAME + "文件不存在");
                }
                return;
            }
            //创建一个xml解析的工厂
            XmlPullParserFactory factory = XmlPullParserFactory
                    .newInstance();
            //获得xml解析类的引用
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(is, "utf-8");
            //获得事件的类型
            int eventType = parser.getEventType();
            //循环进行解析xml
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals(CONFIG_NODE_APPID)) {
                            // nextText returns the element text and leaves the parser on its
                            // END_TAG. The later getName checks therefore see the same name, and
                            // next() moves past the element.
                            ChenYouAppId = parser.nextText().trim();
                        }
                        if (parser.getName().equals(CONFIG_NODE_CHANANEL)) {
                            ChenYouChannel = parser.nextText().trim();
                        }
                        if (parser.getName().equals(CONFIG_NODE_VERSION)) {
                            ChenYouSdkVersion = parser.nextText().trim();
                        }
                        if (parser.getName().equals(CONFIG_NODE_BIG_AD)) {
                            ChenYouBigAd = parser.nextText().trim();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            if (initInfoCallback != null) {
                initInfoCallback.onFailture(CONFIG_FILE_NAME + "文件配置错误");
            }
        }
    }

    /**
     * Both methods run synchronously inside the constructor, and onFailture can come before
     * onSuccess.
     */
    public interface ConfigResultCallBackListener {
        void onSuccess(Bundle initInfo);

        void onFailture(String errorMsg);
    }
}
