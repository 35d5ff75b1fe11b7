/*
 * Holds shared constants: two integer result codes for login-server access, string keys that carry
 * uid, session, ext, messages and game or SDK metadata, a config name, an init flag key, and two
 * mode codes that tell a fresh login apart from an account switch.
 */
package com.fenrinex.toolspublic;

public class CYJHContactStringFinal {

     /**
      * 访问登陆服返回状态
      */
     public static final int PLATFORM_SUCCESS = 0;
     /**
      * 访问登陆服失败
      */
     public static final int PLATFORM_FAIL = -1;

     /**
      * 访问登陆服成功带回uid
      */
     public static final String PLATFORM_USER_UID = "ChenYouPlatformUid";
     /**
      * 访问登陆服成功带回session
      */
     public static final String PLATFORM_USER_SESSION = "ChenYouPlatformSession";
     /**
      * 访问登陆服成功带回ext
      */
     public static final String PLATFORM_USER_EXT = "ChenYouPlatformExt";
     /**
      * 返回码
      */
     public static final String PLATFORM_MESSAGE = "Message";
     /**
      * 返回的sendInfo数据;
      */
     public static final String PLATFORM_CYJH_SEND_INFO_DATA = "ChenYouSendInfoData";

     /**
      * Key for error text, separate from PLATFORM_MESSAGE.
      */
     public final static String PLATFORM_ERROR_MESSAGE = "errorMessage";

     public static final String PLATFORM_CYJH_APPID = "ChenYouGameId";

     public static final String PLATFORM_CYJH_SDKVER = "ChenYouSdkVersion";

     public static final String PLATFORM_CYJH_BIDAD = "ChenYouBigAd";

     public static final String PLATFORM_CYJH_GAME_VER = "ChenYouGameVersion";

     public static final String PLATFORM_CYJH_SMCHANNEL = "ChenYouYouSMChannel";

     public static final String PLATFORM_CYJH_UNIQUEID = "ChenYouUniqueid";

     public static final String PLATFORM_CYJH_CHANNEL = "ChenYouYouChannel";

     public static final String PLATFORM_IS_ADULT = "isAdult";


     /**
      * Name under which the platform configuration is referenced.
      */
     public static final String CONFIG_FILE = "CalrezoJHPlatformConfigPro";


     /**
      * 集成初始化是否退出后执行callback变量 格式 true/false
      */
     public static final String PLATFORM_INIT_ISEXIT = "isExit";

     /**
      * 登录
      */
     public static final int singleLogin = 1;
     /**
      * 切换账号
      */
     public static final int singleChangeAccount = 2;

}
