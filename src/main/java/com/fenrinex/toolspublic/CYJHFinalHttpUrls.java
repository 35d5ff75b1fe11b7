/*
 * Holds relative endpoint paths for SDK server requests. Each starts with '/' and carries no host,
 * so the base domain has to come from elsewhere.
 */
package com.fenrinex.toolspublic;

public class CYJHFinalHttpUrls {

    public static final String CY_URL_LOGIN_VERIFY = "/android/usdk/login"; //登录接口

    public static final String CY_URL_ENTER_GAME = "/android/usdk/enterGame"; //进入游戏

    public static final String CY_URL_CREATE_ROLE = "/android/usdk/createRole"; //创建角色

    public static final String CY_URL_SELECT_SERVER = "/android/usdk/selectServer"; //选择服务器

    public static final String CY_URL_GAME_PORT = "/android/usdk/gameReport";// 上报数据
    public static final String CY_URL_UPLOAD_ICON = "/android/usdk/getChannelGameInfo";// 获取渠道游戏信息

    public static final String CY_URL_MAKE_ORDER = "/android/usdk/makeOrder";// 支付创建订单
    /**
     * This path sits under /android/sdk, not /android/usdk like the others.
     */
    public static final String CY_URL_CH_ZF = "/android/sdk/getPayUrl";// 创建支付链接

    public static final String CY_URL_LOGIN_UPDATE = "/android/usdk/update"; //更新token

    public static final String CY_URL_ACTIVE = "/android/usdk/active";//获取渠道激活码
    public static final String CY_URL_ACTIVE_SWICH = "/android/usdk/switch_init";//渠道切量

}
