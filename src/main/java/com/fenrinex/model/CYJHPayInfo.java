/*
 * Holds the key names used in the pay parameter map and one static extra-payload string. The
 * constants are plain string keys. getPayExtString and setPayExtString read and replace a single
 * class-wide value, which starts empty.
 */
package com.fenrinex.model;

/**
 * 传递支付数据的实体类
 */
public class CYJHPayInfo {

    public static final String SERVER_ID = "serverId";
    public static final String SERVER_NAME = "serverName";
    public static final String ROLE_ID = "roleId";
    public static final String ROLE_NAME = "roleName";
    public static final String ROLE_LEVEL = "roleLevel";
    public static final String VIP  = "vipLevel";
    public static final String MONEY = "money";
    public static final String ORDER_NO = "gameOrder";
    public static final String GOOD_ID = "goodsId";
    public static final String GOOD_NAME = "goodName";
    public static final String GOOD_DEC = "goodDescribe";
    public static final String GOOD_NUM = "goodsNum";
    public static final String GAME_COIN = "gameNoin";
    public static final String PEXT = "pext";
    public static final String TRANSMIGRATION="transmigration";
    public static final String PART_NAME="partName";
    public static final String GAME_NOTIFY_URL ="notifyUrl";
    public static final String TIMESIGN ="timeSign";
    /**
     * Static, so one value is shared process-wide; each set replaces the previous value outright.
     */
    private static String PayExtString = "";

    public static String getPayExtString() {
        return PayExtString;
    }

    public static void setPayExtString(String payExtString) {
        PayExtString = payExtString;
    }
}
