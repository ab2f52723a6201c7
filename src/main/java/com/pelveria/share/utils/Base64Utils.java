package com.pelveria.share.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 把要上传的图片打成zip并转为Base64文本，以及服务器上这些图片的路径说明
 */
public class Base64Utils {

	/** 图片在服务器上的路径，如 uploadfile/web/101/a.jpg^|uploadfile/web/101/b.jpg */
	public static String getZipTitle(List<String> paths, String classid) {
		StringBuilder title = new StringBuilder();
		for (String path : paths) {
			if (title.length() > 0) {
				title.append("^|");
			}
			title.append("uploadfile/web/" + classid + "/" + new File(path).getName());
		}
		return title.toString();
	}

	/** 按文件名把图片打成zip，返回其Base64文本；没有图片时为空串 */
	public static String getZipBase64Str(List<String> paths) {
		if (paths.isEmpty()) {
			return "";
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			ZipOutputStream zip = new ZipOutputStream(bytes);
			byte[] buffer = new byte[8192];
			for (String path : paths) {
				zip.putNextEntry(new ZipEntry(new File(path).getName()));
				InputStream in = new FileInputStream(path);
				try {
					for (int n; (n = in.read(buffer)) > 0;) {
						zip.write(buffer, 0, n);
					}
				} finally {
					in.close();
				}
				zip.closeEntry();
			}
			zip.close();
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
		return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
	}
}
