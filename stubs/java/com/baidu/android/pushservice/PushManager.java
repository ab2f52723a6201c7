package com.baidu.android.pushservice;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for the Baidu push SDK's PushManager, which no registry serves: there is no push server
 * behind it, so the tags the app sets go nowhere.
 */
public class PushManager {

	/**
	 * Empty here; the real SDK uploads the tags and answers through onSetTags.
	 */
	public static void setTags(Context context, List<String> newTags) {
	}
}
