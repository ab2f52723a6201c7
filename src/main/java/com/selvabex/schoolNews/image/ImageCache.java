/*
 * Process-wide singleton that downloads a picture over HTTP on the calling thread, scales it to a
 * requested size and keeps the scaled bitmap in memory, so repeat requests for the same address
 * and size skip the network. Failures surface as IOException and leave nothing in the cache.
 */
package com.selvabex.schoolNews.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.HttpResponseException;

/**
 * 图片缓存：按给定尺寸下载图片并缓存在内存中
 */
public class ImageCache {

	private static ImageCache instance;
	private Context context;
	private Map<String, Bitmap> bitmaps = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	private ImageCache(Context context) {
		// Holding the application context keeps the singleton from retaining whichever Activity
		// first asked for it.
		this.context = context.getApplicationContext();
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache(context);
		}
		return instance;
	}

	/**
	 * 取得缩放到width x height的图片，没有缓存时下载
	 * 
	 * @throws HttpResponseException 服务器返回错误状态
	 */
	public Drawable getImage(Uri uri, int width, int height) throws IOException {
		// Size is part of the key, so the same picture at 100x80 and at 200x160 is downloaded and
		// cached twice.
		String key = uri + "@" + width + "x" + height;
		Bitmap bitmap = bitmaps.get(key);
		if (bitmap == null) {
			HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
			try {
				int status = connection.getResponseCode();
				if (status != HttpURLConnection.HTTP_OK) {
					throw new HttpResponseException(status, connection.getResponseMessage());
				}
				InputStream in = connection.getInputStream();
				Bitmap source = BitmapFactory.decodeStream(in);
				in.close();
				if (source == null) {
					throw new IOException("not a picture: " + uri);
				}
				// Scales to exactly width by height, ignoring the source aspect ratio, with
				// filtering on.
				bitmap = Bitmap.createScaledBitmap(source, width, height, true);
			} finally {
				connection.disconnect();
			}
			bitmaps.put(key, bitmap);
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}
}
