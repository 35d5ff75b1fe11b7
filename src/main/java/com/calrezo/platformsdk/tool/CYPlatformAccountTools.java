/*
 * Stores remembered logins as a JSON array in one file under the app's files directory, and reads
 * them back. The three write methods first read the list with getAccountFromFile. They then
 * rebuild the whole array and overwrite the file. The directory and file are created on demand
 * through getDir and getAccountFile. Each entry keeps uname, upwd and loginTime strings, and lists
 * are sorted with the user type's own ordering after reading and during the merge. A null file
 * means storage could not be created, and each method then returns early.
 */
package com.calrezo.platformsdk.tool;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.calrezo.platformsdk.model.CYPlatformSdkUser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:	账号储存和读取  注意一下文件的删除
 */
public class CYPlatformAccountTools {
	private static final String accountDir = "zxfAccountfile";
	private static final String accountFile = "zxAccountfileList";



	// 往文件中写入账号（已存在则更新密码和登录时间）
	public static void setAccountToFile(Context context, String account, String password) {
		List<CYPlatformSdkUser> users = getAccountFromFile(context);
        File f = getAccountFile(context);
        //如果账号文件无法创建，则无法存储
        if( f == null ){return;}

		// A null list means the file has no content yet, so a one-entry list is started.
		if (users == null) {
			CYPlatformSdkUser u = new CYPlatformSdkUser();
			u.setPsw(password);
			u.setUname(account);
			u.setLoginTime("" + new Date().getTime());
			users = new ArrayList<CYPlatformSdkUser>();
			users.add(u);
		} else {
			boolean isContains = false;
			for (int i = 0; i < users.size(); i++) {
				// Matching is by exact uname; a match gets the new password and the current time
				// in milliseconds as loginTime.
				if (users.get(i).getUname().equals(account)) {
					users.get(i).setPsw(password);
					users.get(i).setLoginTime("" + new Date().getTime());
					isContains = true;
				}
			}
			if (!isContains) {
				// The list is trimmed only when it holds exactly five entries: the last entry in
				// sorted order is dropped before the new one is appended, so the file still holds
				// five.
				if (users.size() == 5) {
					users.remove(users.size() - 1);
				}
				CYPlatformSdkUser u = new CYPlatformSdkUser();
				u.setPsw(password);
				u.setUname(account);
				u.setLoginTime("" + new Date().getTime());
				users.add(u);
			}
		}
		try {
			JSONArray userarray = new JSONArray();
			int size = users.size();
			for (int i = 0; i < size; i++) {
				CYPlatformSdkUser u = users.get(i);
				String uname = u.getUname();
				String upwd = u.getPsw();
				String loginTime = u.getLoginTime();
				JSONObject user = new JSONObject();
				user.put("uname", uname);
				user.put("upwd", upwd);
				user.put("loginTime", loginTime);
				userarray.put(user);
			}
			// The false flag truncates the file, so the array replaces all earlier content; write
			// errors are only printed.
			try (FileWriter fw = new FileWriter(f.getAbsolutePath(), false)) {
				fw.write(userarray.toString());
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns sdkAccount when no file can be made. Otherwise it returns the file's list, which is
	 * merged and rewritten only when sdkAccount has at least one entry; with no SDK entries the
	 * file is left untouched and its sorted contents come back.
	 */
	public static List<CYPlatformSdkUser> setSpAccountToLocalFile(Context context, List<CYPlatformSdkUser> appAccount, List<CYPlatformSdkUser> sdkAccount){
		List<CYPlatformSdkUser> allAccount = getAccountFromFile(context);
		File f = getAccountFile(context);
		//如果账号文件无法创建，则无法存储
		if( f == null ){
			if(sdkAccount != null){
				return sdkAccount;
			}
			return null;
		}

		if (allAccount == null) {
			allAccount = new ArrayList<CYPlatformSdkUser>();
		}
		//把SDK服务器的有，APP服务器和文件中都没有的存入文件
		if(sdkAccount != null && sdkAccount.size()>=1){
			if(appAccount == null){
				appAccount = new ArrayList<CYPlatformSdkUser>();
			}
			// An SDK entry is added only if its uname is in neither appAccount nor the file list;
			// because added entries join allAccount, a uname repeated within sdkAccount is stored
			// once.
			for (CYPlatformSdkUser sdk_u:sdkAccount){
				boolean isHasUser = false;
				if(appAccount!=null && appAccount.size()>0) {
					for (CYPlatformSdkUser app_u : appAccount) {
						if (app_u.getUname().equals(sdk_u.getUname())) {
							isHasUser = true;
							break;
						}
					}
				}
				for (CYPlatformSdkUser file_u : allAccount) {
					if (file_u.getUname().equals(sdk_u.getUname())) {
						isHasUser = true;
						break;
					}
				}
				if(  !isHasUser){
					allAccount.add(sdk_u);
				}
			}

			//数据重新排序
			Collections.sort(allAccount);

			try {
				JSONArray userarray = new JSONArray();
				int size = allAccount.size();
				for (int i = 0; i < size; i++) {
					CYPlatformSdkUser u = allAccount.get(i);
					String uname = u.getUname();
					String upwd = u.getPsw();
					String loginTime = u.getLoginTime();
					JSONObject user = new JSONObject();
					user.put("uname", uname);
					user.put("upwd", upwd);
					user.put("loginTime", loginTime);
					userarray.put(user);
				}
				try (FileWriter fw = new FileWriter(f.getAbsolutePath(), false)) {
					fw.write(userarray.toString());
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return allAccount;
	}




	// 从文件中删除指定账号
	public static void delAccountFromFile(Context context, String account) {
        List<CYPlatformSdkUser> users = getAccountFromFile(context);
        File f = getAccountFile(context);
        //没有存储过用户
        if(users == null){
            return;
        }
        //如果账号文件无法创建，则无法存储
		if( f == null ){return;}

		List<CYPlatformSdkUser> newUsers = new ArrayList<CYPlatformSdkUser>();
        // Drops every entry whose uname equals account. With no match the same entries are written
        // back, and removing the last entry leaves "[]" in the file, which later reads as an empty
        // list rather than null.
        for(CYPlatformSdkUser user : users){
            if(!user.getUname().equals(account)){
                newUsers.add(user);
            }
        }

        try {
            JSONArray userarray = new JSONArray();
            int size = newUsers.size();
            for (int i = 0; i < size; i++) {
                CYPlatformSdkUser u = newUsers.get(i);
                String uname = u.getUname();
                String upwd = u.getPsw();
                String loginTime = u.getLoginTime();
                JSONObject user = new JSONObject();
                user.put("uname", uname);
                user.put("upwd", upwd);
                user.put("loginTime", loginTime);
                userarray.put(user);
            }
            try (FileWriter fw = new FileWriter(f.getAbsolutePath(), false)) {
                fw.write(userarray.toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	// 获取缓存文件夹下的所有用户信息
	public static List<CYPlatformSdkUser> getAccountFromFile(Context context) {
		File f = getAccountFile(context);
		//如果账号文件无法创建，则无法读取
		if( f == null ){return null;}
		// Stays empty when the file is new or the read fails, which makes the method return null.
		String userJsonStr = "";

		BufferedReader reBufferedReader = null;
		try {
			reBufferedReader = new BufferedReader(new FileReader(f));
			String tempString = null;
			while ((tempString = reBufferedReader.readLine()) != null) {
                // Lines are joined without separators, which suits the single-line array the
                // writers produce.
                userJsonStr += tempString;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reBufferedReader != null) {
				try {
					reBufferedReader.close();
				} catch (Exception e1) {
				}
			}
		}

		if(TextUtils.isEmpty(userJsonStr))
		{
			return null;
		}

		List<CYPlatformSdkUser> users = new ArrayList<CYPlatformSdkUser>();
		try {
			JSONArray userarray = new JSONArray(userJsonStr);
			int size = userarray.length();
			for (int i = 0; i < size; i++) {
				JSONObject object = userarray.getJSONObject(i);
				String uname = object.optString("uname");
				String upwd = object.optString("upwd");
				String loginTime = object.optString("loginTime");
				CYPlatformSdkUser user = new CYPlatformSdkUser();
				user.setUname(uname);
				user.setPsw(upwd);
				user.setLoginTime(loginTime);
				users.add(user);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Collections.sort(users);
		return users;
	}

    // 获取缓存账号文件
	private static File getAccountFile(Context context) {
		try{
			// Any exception, including failure to create the file when the directory is missing,
			// returns null, which callers treat as no storage.
			File f = new File(getDir(context) + "/" + accountFile);
			if (f != null && !f.exists()) {
				f.createNewFile();
			}
			return f;
		} catch (Exception e) {
			System.out.println("获取AF失败");
			e.printStackTrace();
		}
		return null;
	}

	// 获取文件夹（应用私有目录，其他应用不可读）
	private static String getDir(Context c) {
		// If the directory cannot be made, the later createNewFile call in getAccountFile throws
		// and that method returns null.
		File m = new File(c.getFilesDir(), accountDir);
		if (m != null && !m.exists()) {
			m.mkdir();
		}
		return m.getAbsolutePath() + "/";
	}
	//返回SD卡路径
	public static String getSDPath(Context context) {
		boolean state = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (state) {//有存储的SDCard
			File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/");
			try {
				if (!f.exists() || f.isDirectory()) {
					f.mkdirs();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return f.getAbsolutePath();
		}else{
			return null;
		}

	}
}
