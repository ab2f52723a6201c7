package com.pelveria.share.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * 工具类
 */
public class Util {

	/** 图片、压缩包等临时文件的目录 */
	public static String cachePath = Environment.getExternalStorageDirectory().getPath() + "/zhao_sheng/cache";

	static {
		new File(cachePath).mkdirs();
	}

	/** 是否有可用网络 */
	public static boolean isNet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void toastMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** 把图片压缩为JPEG保存到dstPath */
	public static void compressImage(String srcPath, String dstPath) throws IOException {
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
		OutputStream out = new FileOutputStream(dstPath);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
		} finally {
			out.close();
		}
	}

	public static void copyFile(String srcPath, String dstPath) throws IOException {
		InputStream in = new FileInputStream(srcPath);
		OutputStream out = new FileOutputStream(dstPath);
		try {
			byte[] buffer = new byte[8192];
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
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] pinyin = null;
			try {
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (Exception e) {
				e.printStackTrace();
			}
			sb.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(c));
		}
		return sb.toString();
	}

	/** 今天的日期，如2015-04-08 */
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** month从0开始(同DatePicker.getMonth())，如2015-04-08 */
	public static String getDate(int year, int month, int day) {
		return String.format("%04d-%02d-%02d", year, month + 1, day);
	}
}
