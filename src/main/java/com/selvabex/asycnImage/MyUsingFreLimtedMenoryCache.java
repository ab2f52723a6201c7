/*
 * Frequency-limited memory cache that also keeps a reverse map from each cached bitmap to the key
 * it was stored under, which getUriMap exposes.
 */
package com.selvabex.asycnImage;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 按使用频率限制大小的内存缓存，另记下每张图片的key
 */
public class MyUsingFreLimtedMenoryCache extends UsingFreqLimitedMemoryCache {
	/**
	 * Synchronized because put may be called from the loader's worker threads.
	 */
	private Map<Bitmap, String> uriMap = Collections.synchronizedMap(new HashMap<Bitmap, String>());

	public MyUsingFreLimtedMenoryCache(int sizeLimit) {
		super(sizeLimit);
	}

	@Override
	public boolean put(String key, Bitmap value) {
		// Recorded before the base class stores the bitmap.
		uriMap.put(value, key);
		return super.put(key, value);
	}

	public Map<Bitmap, String> getUriMap() {
		return uriMap;
	}
}
