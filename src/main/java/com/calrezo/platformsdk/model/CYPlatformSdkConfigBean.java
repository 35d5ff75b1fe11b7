/*
 * Holds the SDK's configuration and role/game values as strings with defaults, plus integer debug
 * and test flags. inflactBean builds an instance from a Properties object, reading only the debug
 * flag, the test flag and the app key. The base operation keeps the bean in a static field and
 * fills version, game id, channel, ad flag, domain, hb and app key from its config callback.
 * sendLog reads getIsOpenDebug from that shared bean.
 */
package com.calrezo.platformsdk.model;

import android.content.Context;

import java.io.Serializable;
import java.util.Properties;

public class CYPlatformSdkConfigBean implements Serializable {

	/**
	 * Debug switch read from the isOpenDebug property; sendLog in the base operation logs only
	 * when this equals 1, so the default 0 or any other value keeps logging off.
	 */
	public int isOpenDebug = 0;
	public int isTest = 0;
	/**
	 * Not set by inflactBean; the config success callback fills it from the domain manager's
	 * apiDomain, so it is null until then.
	 */
	public String domainName;

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public int getIsOpenDebug() {
		return isOpenDebug;
	}

	public void setIsOpenDebug(int isOpenDebug) {
		this.isOpenDebug = isOpenDebug;
	}

	public int getIsTest() {
		return isTest;
	}

	public void setIsTest(int isTest) {
		this.isTest = isTest;
	}

	/**
	 * Returns null when properties is null, otherwise a new bean. Missing keys fall back to 0, 0
	 * and an empty app key, while a present but non-numeric isOpenDebug or isTest makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	public static CYPlatformSdkConfigBean inflactBean(Context context,
													  Properties properties) {
		CYPlatformSdkConfigBean bean = null;
		if (properties != null) {
			bean = new CYPlatformSdkConfigBean();
			// For example, isOpenDebug=1 in the file turns debug logging on; a file without the
			// key yields getProperty's default "0", which parses to 0.
			bean.setIsOpenDebug(Integer.parseInt(properties.getProperty(
					"isOpenDebug", "0")));
			bean.setIsTest(Integer.parseInt(properties.getProperty("isTest",
					"0")));

			// Overwritten by init's appKey when the config callback succeeds.
			bean.setChenyouAppKey(properties.getProperty("appKey", ""));
		}
		return bean;
	}

	/**
	 * The getters return these defaults until a setter replaces them; all values are kept as
	 * strings, numbers included.
	 */
	private String ChenYouSdkVersion = "1.0.0.0";
	private String chenyouAppKey="";
	private String ChenYouGameId = "1000";
	private String ChenYouYouChannel = "9999";
	private String ChenYouBigAd = "1";
	private String ServerId = "0";
	private String ServerName = "";
	private String RoleName = "";
	private String RoleId = "0";
	private String RoleLevel = "1";
	private String ChenYouReincarnation = "0";
	private String ChenYouCTime = "0";
	private String ChenYouMTime = "0";
	private String ChenYouVipLevel = "0";
	private String ChenHb = "0";
	private String chenYouProject = "0";
	public String getChenYouSdkVersion() {
		return ChenYouSdkVersion;
	}

	public void setChenYouSdkVersion(String chenYouSdkVersion) {
		ChenYouSdkVersion = chenYouSdkVersion;
	}

	public String getChenYouGameId() {
		return ChenYouGameId;
	}

	public void setChenYouGameId(String chenYouGameId) {
		ChenYouGameId = chenYouGameId;
	}

	/**
	 * Backed by the field ChenYouYouChannel; the config callback fills it from the Bundle key of
	 * the same name.
	 */
	public String getChenYouChannel() {
		return ChenYouYouChannel;
	}

	public void setChenYouChannel(String chenYouChannel) {
		ChenYouYouChannel = chenYouChannel;
	}

	public String getChenYouBigAd() {
		return ChenYouBigAd;
	}

	public void setChenYouBigAd(String chenYouBigAd) {
		ChenYouBigAd = chenYouBigAd;
	}

	public String getServerId() {
		return ServerId;
	}

	public void setServerId(String serverId) {
		ServerId = serverId;
	}

	public String getServerName() {
		return ServerName;
	}

	public void setServerName(String serverName) {
		ServerName = serverName;
	}

	public String getRoleName() {
		return RoleName;
	}

	public void setRoleName(String roleName) {
		RoleName = roleName;
	}

	public String getRoleId() {
		return RoleId;
	}

	public void setRoleId(String roleId) {
		RoleId = roleId;
	}

	public String getRoleLevel() {
		return RoleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		RoleLevel = roleLevel;
	}

	public String getReincarnation() {
		return ChenYouReincarnation;
	}

	public void setReincarnation(String chenYouReincarnation) {
		ChenYouReincarnation = chenYouReincarnation;
	}

	public String getcTime() {
		return ChenYouCTime;
	}

	public void setcTime(String chenYouCTime) {
		ChenYouCTime = chenYouCTime;
	}

	public String getmTime() {
		return ChenYouMTime;
	}

	public void setmTime(String chenYouMTime) {
		ChenYouMTime = chenYouMTime;
	}

	public String getVipLevel() {
		return ChenYouVipLevel;
	}

	public void setVipLevel(String chenYouVipLevel) {
		ChenYouVipLevel = chenYouVipLevel;
	}

	public String getChenyouAppKey() {
		return chenyouAppKey;
	}

	public void setChenyouAppKey(String chenyouAppKey) {
		this.chenyouAppKey = chenyouAppKey;
	}

	public String getChenYouProject() {
		return chenYouProject;
	}

	public void setChenYouProject(String project) {
		this.chenYouProject = project;
	}
	/**
	 * Backed by ChenHb; init passes its hb parameter here, which is "0" when the map lacks it.
	 */
	public String getChenYouHb() {
		return ChenHb;
	}

	public void setChenYouHb(String chenHb) {
		this.ChenHb = chenHb;
	}
	
	/**
	 * Covers the fields except ChenHb, whose value does not appear in the string.
	 */
	@Override
	public String toString() {
		return "CYPlatformSdkConfigBean [isOpenDebug=" + isOpenDebug
				+ ", isTest=" + isTest + ", domainName=" + domainName
				+ ", chenYouSdkVersion=" + ChenYouSdkVersion + ", chenyouAppKey="
				+ chenyouAppKey + ", chenYouGameId=" + ChenYouGameId
				+ ", chenYouChannel=" + ChenYouYouChannel + ", chenYouBigAd="
				+ ChenYouBigAd + ", serverId=" + ServerId + ", serverName="
				+ ServerName + ", roleName=" + RoleName + ", roleId=" + RoleId
				+ ", roleLevel=" + RoleLevel + ", reincarnation="
				+ ChenYouReincarnation + ", cTime=" + ChenYouCTime
				+ ", mTime=" + ChenYouMTime + ", vipLevel="
				+ ChenYouVipLevel + ", project=" + chenYouProject + "]";
	}

}
