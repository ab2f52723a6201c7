package com.selvabex.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 推送未读条数：按键（affiche_count、notice_count、repair_count等）保存，重启后仍在
 */
public class PushCache {
	private static final String NAME = "push_cache";
	private static PushCache instance;
	private SharedPreferences preferences;

	private PushCache(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static synchronized PushCache getInstance(Context context) {
		if (instance == null) {
			instance = new PushCache(context);
		}
		return instance;
	}

	/** 未读条数，没有时为0 */
	public int getCache(String key) {
		return preferences.getInt(key, 0);
	}

	/** 已读，清零 */
	public void reset(String key) {
		preferences.edit().putInt(key, 0).commit();
	}

	/** 收到一条推送，加一 */
	public synchronized void increase(String key) {
		preferences.edit().putInt(key, getCache(key) + 1).commit();
	}
}
