/*
 * Keeps the saved account list as a JSON array string in one private preferences file, alongside
 * generic Java-serialized values. putUserToList reads the list through getUserList, updates or
 * appends the named account, and writes the whole list back through putUserList. Only uname, psw
 * and loginTime are stored for each account.
 */
package com.calrezo.platformsdk.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrezo.platformsdk.model.CYPlatformSdkUser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:	SharedPreferences 储存当前用户和账号列表
 */
public class CYPlatformSdkSPTools {
    private static final String SP_NAME = "zxplatformsdk_sp";
    private static final String USER_LIST = "zxplatformsdk_user_list";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    // 保存可序列化对象（序列化后 Base64 编码）
    public static void setPreferences(Context context, String key, Object value) {
        try {
            // The value must be Serializable, or writeObject throws and the IOException catch
            // drops the write after printing it.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(value);
            oos.close();
            // apply writes in the background; the stored text is the Base64 form of the serialized
            // bytes.
            getSp(context).edit().putString(key, Base64Util.encode(bos.toByteArray())).apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 保存账号到列表（已存在则更新密码和登录时间）
    public static void putUserToList(Context context, String name, String pwd) {
        List<CYPlatformSdkUser> users = getUserList(context);
        CYPlatformSdkUser user = null;
        // The scan does not stop at a match, so if names repeat, the last match is the one
        // updated.
        for (CYPlatformSdkUser u : users) {
            if (u.getUname().equals(name)) {
                user = u;
            }
        }
        if (user == null) {
            user = new CYPlatformSdkUser();
            user.setUname(name);
            users.add(user);
        }
        user.setPsw(pwd);
        // Login time is stored as epoch-millisecond text, the format compareTo parses for
        // ordering.
        user.setLoginTime("" + new Date().getTime());
        putUserList(context, users);
    }

    // 替换整个账号列表
    public static void putUserList(Context context, List<CYPlatformSdkUser> users) {
        JSONArray userarray = new JSONArray();
        try {
            for (CYPlatformSdkUser u : users) {
                JSONObject user = new JSONObject();
                user.put("uname", u.getUname());
                user.put("upwd", u.getPsw());
                user.put("loginTime", u.getLoginTime());
                userarray.put(user);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getSp(context).edit().putString(USER_LIST, userarray.toString()).apply();
    }

    // 读取账号列表，最近登录的在前
    public static List<CYPlatformSdkUser> getUserList(Context context) {
        List<CYPlatformSdkUser> users = new ArrayList<CYPlatformSdkUser>();
        try {
            // A missing key reads as an empty array; a corrupt entry stops parsing and keeps any
            // accounts read before it.
            JSONArray userarray = new JSONArray(getSp(context).getString(USER_LIST, "[]"));
            for (int i = 0; i < userarray.length(); i++) {
                JSONObject object = userarray.getJSONObject(i);
                CYPlatformSdkUser user = new CYPlatformSdkUser();
                // optString turns absent fields into empty strings, so an account without
                // loginTime sorts as time 0.
                user.setUname(object.optString("uname"));
                user.setPsw(object.optString("upwd"));
                user.setLoginTime(object.optString("loginTime"));
                users.add(user);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sorting happens after loading, so the order stored on disk does not matter.
        Collections.sort(users);
        return users;
    }
}
