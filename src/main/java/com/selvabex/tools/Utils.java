/*
 * Static helpers for files, recording length, dates, contact lists and photo rotation. Each method
 * stands alone, shares no state, and turns most failures into a default value (0, or the input
 * unchanged) instead of throwing.
 */
package com.selvabex.tools;

import android.content.Context;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.pelveria.share.utils.Util;
import com.selvabex.beans.ContactMember;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工具类：文件、日期、联系人字符串
 */
public class Utils {

	/** 文件大小(字节)，文件不存在为0 */
	public static long getFileSize(String path) {
		return new File(path).length();
	}

	/** 创建文件及其所在目录 */
	public static void createFile(String path) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		try {
			// If the file already exists, createNewFile leaves it as it is; an IOException is only
			// printed and never reaches the caller.
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void deleteFile(String path) {
		new File(path).delete();
	}

	/** 不带扩展名的文件名 */
	public static String getFileName2(String path) {
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		// Requiring dot > 0 keeps a leading dot as part of the name: ".nomedia" stays whole, and
		// "a.b.mp3" becomes "a.b".
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/** 录音时长(毫秒) */
	public static long getRecordDuration(Context context, String path) {
		// The duration comes from preparing a MediaPlayer on the file. An unreadable source
		// returns 0, and the finally block releases the player on both paths.
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(path);
			player.prepare();
			return player.getDuration();
		} catch (IOException e) {
			return 0;
		} finally {
			player.release();
		}
	}

	/** 当前日期，如2015-04-08 */
	public static String getCurrentTime() {
		return Util.getCurrentDate();
	}

	/** 当前日期，如2015年04月08日 */
	public static String getCurrentTime2() {
		return new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
	}

	/** month从0开始(同DatePicker)，如2015-04-08 */
	public static String getDate(int year, int month, int day) {
		return Util.getDate(year, month, day);
	}

	/** month从0开始(同DatePicker)，如2015年04月08日 */
	public static String getDate2(int year, int month, int day) {
		// Only year, month and day are set, so the time of day stays the current one. Month is
		// zero-based: (2015, 3, 8) formats as 2015年04月08日.
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, day);
		return new SimpleDateFormat("yyyy年MM月dd日").format(calendar.getTime());
	}

	/** 服务器的日期"/Date(毫秒)/"转为2015-04-08 10:30，其它原样返回 */
	public static String dateChange(String date) {
		// The regex matches the first "/Date(" followed by digits anywhere in the string. In
		// "/Date(1428460200000+0800)/" only the digits are captured, so the offset is ignored and
		// the result is formatted in the device time zone.
		Matcher matcher = Pattern.compile("/Date\\((\\d+)").matcher(date);
		if (!matcher.find()) {
			return date;
		}
		// More than about 19 digits overflow long, and parseLong then throws
		// NumberFormatException.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(matcher.group(1))));
	}

	/** 联系人的id，以逗号分隔 */
	public static String subIdStr(List<ContactMember> list) {
		List<String> strs = new ArrayList<String>();
		for (ContactMember member : list) {
			strs.add(member.getId());
		}
		// An empty list joins to "", and a single member gives its id with no comma.
		return TextUtils.join(",", strs);
	}

	/** 联系人的名字，以逗号分隔 */
	public static String subNameStr(List<ContactMember> list) {
		List<String> strs = new ArrayList<String>();
		for (ContactMember member : list) {
			strs.add(member.getMemberName());
		}
		return TextUtils.join(",", strs);
	}

	/** 照片需要旋转的角度 */
	public static int getBitmapDegree(String path) {
		try {
			// A missing orientation tag defaults to normal and returns 0. Flipped or transposed
			// orientations also fall to the default 0, and an unreadable file returns 0 too.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}
}
