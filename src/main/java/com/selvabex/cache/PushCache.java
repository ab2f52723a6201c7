/*
 * Keeps per-key unread push counts in the "push_cache" preferences file through one lazily created
 * instance; a key never written reads as 0.
 */
package com.selvabex.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 推送未读数，按key(如"repair_count")保存
 */
public class PushCache {
	private static PushCache instance;
	private SharedPreferences preferences;

	private PushCache(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences("push_cache", Context.MODE_PRIVATE);
	}

	public static PushCache getInstance(Context context) {
		if (instance == null) {
			instance = new PushCache(context);
		}
		return instance;
	}

	public int getCache(String key) {
		return preferences.getInt(key, 0);
	}

	public void increase(String key) {
		// Reads the current count and stores it plus one, e.g. 3 becomes 4, committing before it
		// returns.
		preferences.edit().putInt(key, getCache(key) + 1).commit();
	}

	public void reset(String key) {
		preferences.edit().putInt(key, 0).commit();
	}
}
