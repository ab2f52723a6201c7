/*
 * Formats recorded milliseconds as minutes and seconds for display.
 */
package com.gy.aac.impl;

import java.util.Locale;

/**
 * 录音时长的显示
 */
public class TimeUtils {

	/** 毫秒转为“分:秒”，如65000为01:05 */
	public static String convertMilliSecondToMinute(long time) {
		// Seconds are truncated, so 65999 shows 01:05; minutes are not capped, so 3600000 shows
		// 60:00.
		long seconds = time / 1000;
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	/** 毫秒转为列表里的时长，如65000为1'05" */
	public static String convertMilliSecondToMinute2(long time) {
		long seconds = time / 1000;
		return String.format(Locale.US, "%d'%02d\"", seconds / 60, seconds % 60);
	}
}
