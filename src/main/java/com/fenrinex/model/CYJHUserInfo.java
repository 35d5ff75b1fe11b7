/*
 * Keeps the current user's identifiers and session values as public static strings, each starting
 * empty and shared process-wide.
 */
package com.fenrinex.model;

/**
 * 用户信息
 */
public class CYJHUserInfo {
    public static String ChenYouUid = "";//PlatFormId
    public static String ChenYouToken = "";//token
    public static String ChenYouS_C="";
    public static String ChenYouS_L="";
    public static String ChenYouS_P="";
    public static String ChenYouSsion="";
    public static String ChenYouOAID="";
}
