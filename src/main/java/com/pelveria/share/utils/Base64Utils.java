/*
 * Prepares picture uploads: one method builds the server-side path list for the pictures, and the
 * other zips them and returns the Base64 text of the archive.
 */
package com.pelveria.share.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 把要上传的图片打成zip并转为Base64文本，以及服务器上这些图片的路径说明
 */
public class Base64Utils {

	/** 图片在服务器上的路径，如 uploadfile/web/101/a.jpg^|uploadfile/web/101/b.jpg */
	public static String getZipTitle(List<String> paths, String classid) {
		StringBuilder title = new StringBuilder();
		for (String path : paths) {
			// The separator goes only between entries, so one path yields no separator and an
			// empty list yields an empty string.
			if (title.length() > 0) {
				title.append("^|");
			}
			title.append("uploadfile/web/" + classid + "/" + new File(path).getName());
		}
		return title.toString();
	}

	/** 按文件名把图片打成zip，返回其Base64文本；没有图片时为空串 */
	public static String getZipBase64Str(List<String> paths) {
		List<File> files = new ArrayList<File>();
		for (String path : paths) {
			files.add(new File(path));
		}
		return com.selvabex.tools.Base64Utils.zipBase64(files);
	}
}
