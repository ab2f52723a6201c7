package com.baidu.android.pushservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu push SDK's PushManager, which no registry serves: it keeps the tags the
 * app sets; there is no push server behind it.
 */
public class PushManager {
	private static final List<String> tags = new ArrayList<String>();

	public static synchronized void setTags(Context context, List<String> newTags) {
		for (String tag : newTags) {
			if (!tags.contains(tag)) {
				tags.add(tag);
			}
		}
	}
}
