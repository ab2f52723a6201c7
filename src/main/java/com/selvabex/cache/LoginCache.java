/*
 * Stores and reads the login account, password and type in the private "login_cache" preferences
 * file, always in the fixed order of KEYS.
 */
package com.selvabex.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存登录账号、密码和类型
 */
public class LoginCache {
	private static final String NAME = "login_cache";
	private static final String[] KEYS = { "account", "password", "type" };

	public static void saveLoginInfo(Context context, String[] info) {
		SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
		// info must have at least KEYS.length entries in account, password, type order; a shorter
		// array throws ArrayIndexOutOfBoundsException before anything is committed.
		for (int i = 0; i < KEYS.length; i++) {
			editor.putString(KEYS[i], info[i]);
		}
		editor.commit();
	}

	/** {账号, 密码, 类型}，未保存的为空字符串 */
	public static String[] getLoginInfo(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		String[] info = new String[KEYS.length];
		for (int i = 0; i < KEYS.length; i++) {
			info[i] = preferences.getString(KEYS[i], "");
		}
		return info;
	}
}
