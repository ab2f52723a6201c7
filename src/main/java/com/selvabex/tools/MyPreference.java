/*
 * Stores and reads per-user settings in one private SharedPreferences file: the logged-in user's
 * fields, a class id, a moment class id and a student id. Every setter writes with commit, so the
 * value is on disk when the call returns. Every getter returns an empty string for a key that was
 * never written.
 */
package com.selvabex.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvabex.beans.UserInfo;

public class MyPreference {
	private static MyPreference instance;
	/**
	 * Static, so the first Context passed to any constructor fixes the preferences file for all
	 * later instances.
	 */
	private static SharedPreferences mPreferences;

	public MyPreference(Context mContext) {
		if (mPreferences == null) {
			mPreferences = mContext.getSharedPreferences("my_sharepreference",
					Context.MODE_PRIVATE);
		}
	}

	/**
	 * Lazily creates the shared instance; later calls ignore their context argument.
	 */
	public static MyPreference getInstance(Context context) {
		if (instance == null) {
			instance = new MyPreference(context);
		}
		return instance;
	}

	public void setClassid(String classid) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("classid", classid);
		editor.commit();
	}

	public String getClassid() {
		return mPreferences.getString("classid", "");
	}

	public void setMomentClassid(String classid) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("momentclassid", classid);
		editor.commit();
	}

	public String getMomentClassid() {
		return mPreferences.getString("momentclassid", "");
	}

	/**
	 * Builds a new UserInfo on each call from seven keys; before setUserInfo has run, every field
	 * is an empty string.
	 */
	public UserInfo getUserInfo() {
		UserInfo userInfo = new UserInfo();
		userInfo.session_key = mPreferences.getString("session_key", "");
		userInfo.id = mPreferences.getString("id", "");
		userInfo.username = mPreferences.getString("username", "");
		userInfo.name = mPreferences.getString("name", "");
		userInfo.headPic = mPreferences.getString("headPic", "");
		userInfo.pwd = mPreferences.getString("pwd", "");
		userInfo.role_id = mPreferences.getString("role_id", "");
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("session_key", userInfo.session_key);
		editor.putString("id", userInfo.id);
		editor.putString("username", userInfo.username);
		editor.putString("name", userInfo.name);
		editor.putString("headPic", userInfo.headPic);
		editor.putString("pwd", userInfo.pwd);
		editor.putString("role_id", userInfo.role_id);
		editor.commit();
	}

	public String getStuId() {
		return mPreferences.getString("stuid", "");
	}

	public void setStuId(String stuid) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("stuid", stuid);
		editor.commit();
	}
}
