/*
 * Removes audio entries from the system media store by file path, through one lazily created
 * shared instance that keeps the application context; callers get it with getInstance and then
 * call delete.
 */
package com.selvabex.tools;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 系统媒体库里的音频
 */
public class MusicSearcher {
	private static MusicSearcher instance;
	private Context context;

	private MusicSearcher(Context context) {
		this.context = context.getApplicationContext();
	}

	public static MusicSearcher getInstance(Context context) {
		if (instance == null) {
			instance = new MusicSearcher(context);
		}
		return instance;
	}

	/** 从媒体库删掉这个文件的记录(文件本身不动) */
	public void delete(String path) {
		Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		// Finds every audio row whose DATA column equals the path, and each matching _ID is
		// deleted through its own content URI, so duplicate rows for one path all go.
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Audio.Media._ID },
				MediaStore.Audio.Media.DATA + "=?", new String[] { path }, null);
		// A null cursor is treated as no matches, and nothing is deleted.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			context.getContentResolver().delete(ContentUris.withAppendedId(uri, cursor.getLong(0)), null, null);
		}
		cursor.close();
	}
}
