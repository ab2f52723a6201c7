/*
 * Reads the display metrics of the given context once, when it is created, and answers screen
 * width and dp-to-pixel conversion from them; every instance() call builds a new object.
 */
package com.selvabex.tools;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与dp换算
 */
public class ScreenTools {
	private DisplayMetrics metrics;

	private ScreenTools(Context context) {
		metrics = context.getResources().getDisplayMetrics();
	}

	public static ScreenTools instance(Context context) {
		return new ScreenTools(context);
	}

	/** 屏幕宽度(px) */
	public int getScreenWidth() {
		return metrics.widthPixels;
	}

	public int dip2px(int dip) {
		// Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 =
		// 5.0, so 5 px.
		return (int) (dip * metrics.density + 0.5f);
	}
}
