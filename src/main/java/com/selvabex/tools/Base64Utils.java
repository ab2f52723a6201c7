/*
 * Packs photo or recording files into a temporary zip under Util.cachePath and returns the zip as
 * one Base64 string, with helpers to check free heap beforehand and to build the file name list.
 * The temporary zip is always deleted, and an I/O failure or empty input yields an empty string.
 */
package com.selvabex.tools;

import android.util.Base64;

import com.pelveria.share.utils.FileUtil;
import com.pelveria.share.utils.Util;
import com.selvabex.beans.Photo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 把图片、录音等文件打包成zip再转为Base64字符串上传
 */
public class Base64Utils {

	/** 打包和编码时内存是否够用：zip与其Base64约占文件大小的3倍 */
	public static boolean canUpload(List<Photo> list) {
		long total = 0;
		for (Photo photo : list) {
			total += photo.getSize();
		}
		Runtime runtime = Runtime.getRuntime();
		// E.g. 10 MB of photos needs 30 MB; with a 64 MB heap limit and 20 MB in use, 44 MB
		// remain, so upload is allowed.
		return total * 3 < runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
	}

	/** zip中各文件的名称，如"a.jpg^|b.jpg^"，没有图片为"" */
	public static String getZipTitle2(List<Photo> list) {
		StringBuilder sb = new StringBuilder();
		for (Photo photo : list) {
			sb.append(new File(photo.getPath()).getName()).append("^|");
		}
		// Removes only the trailing "|" of the last "^|" separator.
		return sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1);
	}

	/** 图片打包后的Base64，没有图片为"" */
	public static String getZipBase64Str(List<Photo> list) {
		List<File> files = new ArrayList<File>();
		for (Photo photo : list) {
			files.add(new File(photo.getPath()));
		}
		return zipBase64(files);
	}

	/** 一个文件打包后的Base64 */
	public static String getZipBase64Str(String filePath) {
		return zipBase64(Arrays.asList(new File(filePath)));
	}

	/** 文件按文件名打包后的Base64，没有文件为"" */
	public static String zipBase64(List<File> files) {
		if (files.isEmpty()) {
			return "";
		}
		// Named by the current time in milliseconds; mkdirs below creates the directory when it is
		// missing.
		File zip = new File(Util.cachePath, System.currentTimeMillis() + ".zip");
		try {
			zip.getParentFile().mkdirs();
			FileUtil.zipFiles(files, zip);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			FileInputStream in = new FileInputStream(zip);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			// NO_WRAP keeps the whole string on one line without line breaks.
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			// Runs after the Base64 string is built, so the zip is removed on success and failure
			// alike.
			zip.delete();
		}
	}
}
