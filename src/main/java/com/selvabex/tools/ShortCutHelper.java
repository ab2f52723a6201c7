/*
 * Shows the sum of four push counters as the launcher icon badge; for example, notice 2, affiche
 * 1, leave 0 and repair 3 give a badge of 6.
 */
package com.selvabex.tools;

import android.content.Context;

import com.selvabex.cache.PushCache;

import me.leolin.shortcutbadger.ShortcutBadger;

public class ShortCutHelper {

	public static void updateShortCut(Context context, PushCache pushCache) {

		int count = pushCache.getCache("notice_count")
				+ pushCache.getCache("affiche_count")
				+ pushCache.getCache("leave_count")
				+ pushCache.getCache("repair_count");
		ShortcutBadger.applyCount(context, count);

	}
}
