/*
 * Plain bean holding session, identity, credential and login fields; compareTo and loginMillis
 * together turn the string loginTime into a number so account lists can be sorted.
 */
package com.calrezo.platformsdk.model;

import java.io.Serializable;

/**
 * 平台用户；排序时最近登录的在前（loginTime 为毫秒字符串，为空视为最早）
 */
public class CYPlatformSdkUser implements Serializable, Comparable<CYPlatformSdkUser> {

    /**
     * Fixed stream version, so Java serialization does not derive one from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private String session;
    private String player_id;
    private String ext;
    private String uname;
    private String psw;
    private String loginTime;
    /**
     * Has a setter but no getter, and compareTo does not look at it.
     */
    private long startTime;

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getPlayer_id() {
        return player_id;
    }

    public void setPlayer_id(String player_id) {
        this.player_id = player_id;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getPsw() {
        return psw;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public int compareTo(CYPlatformSdkUser another) {
        // Arguments are reversed so larger times sort first; e.g. this at 2000 and another at 1000
        // gives Long.compare(1000, 2000) = -1, placing this user ahead.
        return Long.compare(another.loginMillis(), loginMillis());
    }

    private long loginMillis() {
        try {
            // A null, empty or non-numeric loginTime such as "abc" throws NumberFormatException,
            // so that user counts as time 0.
            return Long.parseLong(loginTime);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
