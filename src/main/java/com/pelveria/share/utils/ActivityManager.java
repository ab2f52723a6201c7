/*
 * Keeps a static list of registered activities so closeAll can finish each one in registration
 * order and then empty the list.
 */
package com.pelveria.share.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的Activity，退出程序时全部关闭
 */
public class ActivityManager {
	private static List<Activity> activities = new ArrayList<Activity>();

	public static void register(Activity activity) {
		activities.add(activity);
	}

	public static void closeAll() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
