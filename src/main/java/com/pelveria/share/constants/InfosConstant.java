package com.pelveria.share.constants;

import com.selvabex.affiche.infos.UserInfo;

/**
 * 登录用户的全局信息
 */
public class InfosConstant {
	/** 推送绑定的 channelId|userId */
	public static String APP_ID;
	/** 登录用户(含管理权限) */
	public static UserInfo userInfo;
	/** 登录用户(含班级列表) */
	public static com.selvabex.beans.UserInfo info;
	/** 1学生 2老师 */
	public static String userType;
}
