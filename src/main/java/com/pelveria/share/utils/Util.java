/*
 * Static helpers shared across screens: connectivity checks, toasts, JPEG compression and file
 * copying, pinyin conversion, flattening JSON arrays into maps, storing an access token in
 * SharedPreferences, and date formatting. Initialising the class creates the cachePath directory,
 * so touching any member first makes that directory exist. File and JSON helpers throw IOException
 * or JSONException to the caller instead of handling them.
 */
package com.pelveria.share.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.selvabex.beans.RankEntity;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具类
 */
public class Util {

	/** 图片、压缩包等临时文件的目录 */
	public static String cachePath = Environment.getExternalStorageDirectory().getPath() + "/zhao_sheng/cache";

	static {
		// Runs once at class initialisation; mkdirs does nothing when the directory already
		// exists, and its result is not checked.
		new File(cachePath).mkdirs();
	}

	/** 是否有可用网络 */
	public static boolean isNet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network getActiveNetworkInfo returns null, which counts as offline here.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void toastMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** 把图片压缩为JPEG保存到dstPath */
	public static void compressImage(String srcPath, String dstPath) throws IOException {
		// The decoded bitmap keeps its full pixel size. Only JPEG encoding at quality 70 of 100
		// shrinks the file.
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
		OutputStream out = new FileOutputStream(dstPath);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
		} finally {
			// Closed in finally so the stream is released even when compress throws.
			out.close();
		}
	}

	public static void copyFile(String srcPath, String dstPath) throws IOException {
		InputStream in = new FileInputStream(srcPath);
		OutputStream out = new FileOutputStream(dstPath);
		try {
			byte[] buffer = new byte[8192];
			// read returns -1 at end of file, which ends the loop. Each pass writes only the n
			// bytes actually read, so the last partial chunk of the 8 KB buffer is copied exactly.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}

	/** 汉字转为拼音(小写、无声调)，其它字符不变 */
	public static String getPingYin(String text) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		// Without this the default format appends a tone digit, as in zhang1; here 张三 becomes
		// zhangsan.
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] pinyin = null;
			try {
				// For a character with several readings only the first is kept. Non-Chinese
				// characters give null and are appended unchanged, as is any character whose
				// conversion throws.
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (Exception e) {
				e.printStackTrace();
			}
			sb.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(c));
		}
		return sb.toString();
	}

	/** 奖励排行：按星星总数(score)从高到低排序 */
	public static class ComparatorValues implements Comparator<RankEntity> {
		@Override
		public int compare(RankEntity lhs, RankEntity rhs) {
			// rhs is compared to lhs, which reverses the natural order. With scores 5 and 9, the
			// entry with 9 sorts first.
			return Integer.valueOf(rhs.score).compareTo(Integer.valueOf(lhs.score));
		}
	}

	/** 新闻详情页地址中的新闻id(查询参数id) */
	public static String getId(String url) {
		// Returns null when the URL has no id parameter. A URL ending in ?id=42 gives 42.
		return Uri.parse(url).getQueryParameter("id");
	}

	/** 收起软键盘 */
	public static void closeInputMethod(Activity activity, EditText editText) {
		InputMethodManager manager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 hides the keyboard however it was opened; the EditText only supplies the window
		// token.
		manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static void getshowToast(Context context, String msg) {
		// Behaves the same as toastMsg.
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** 读出json中数组arrayName的每一项：键keys中该项有的键 -> 值 */
	public static List<Map<String, Object>> getserverNumberInfo(String json, String[] keys,
			String arrayName) throws JSONException {
		// Throws when the top-level object or the named array is missing.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		JSONArray array = new JSONObject(json).getJSONArray(arrayName);
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			Map<String, Object> map = new HashMap<String, Object>();
			for (String key : keys) {
				// Each map holds only the listed keys that its item has, so maps can differ in
				// size. With keys a and b, the item {"a":1,"c":2} becomes {a=1}. Values keep the
				// types JSONObject.get returns.
				if (item.has(key)) {
					map.put(key, item.get(key));
				}
			}
			list.add(map);
		}
		return list;
	}

	/** 读取保存的微博授权 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences pref = context.getSharedPreferences("weibo_token", Context.MODE_PRIVATE);
		Oauth2AccessToken token = new Oauth2AccessToken();
		// Only the token string is restored; no other token fields are read from the file.
		token.setToken(pref.getString("access_token", ""));
		return token;
	}

	/** 保存微博授权 */
	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		// Uses the same preference file and key that readAccessToken reads. commit writes
		// synchronously, and its result is not checked.
		context.getSharedPreferences("weibo_token", Context.MODE_PRIVATE).edit()
				.putString("access_token", token.getToken()).commit();
	}

	/** 当前版本名 */
	public static String getVersionName(Context context) {
		try {
			// Looks up the app's own package; NameNotFoundException gives an empty name.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 今天的日期，如2015-04-08 */
	public static String getCurrentDate() {
		// Four-digit year with two-digit month and day, in the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** month从0开始(同DatePicker.getMonth())，如2015-04-08 */
	public static String getDate(int year, int month, int day) {
		// month + 1 turns the zero-based month into calendar form, so 0 prints as 01 and 11 as 12.
		// The padding prints day 5 as 05.
		return String.format("%04d-%02d-%02d", year, month + 1, day);
	}
}
