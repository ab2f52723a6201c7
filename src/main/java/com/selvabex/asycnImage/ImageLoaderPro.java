/*
 * Wraps the shared ImageLoader in a singleton that checks its own memory cache and disc cache
 * before handing a display request to the loader. The constructor reads the loader's memory cache
 * as a MyUsingFreLimtedMenoryCache and keeps that cache's bitmap-to-uri map, so the loader must
 * already be initialised with such a cache. Once WrapDisplayer has an inner BitmapDisplayer, it
 * displays through it. It then stores the result in this class's memory cache under the uri that
 * map records.
 */
package com.selvabex.asycnImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiscCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.Map;

public class ImageLoaderPro {
	static final String TAG = ImageLoaderPro.class.getSimpleName();
	private static ImageLoaderPro instance = null;
	private ImageLoader imageLoader; // 图片加载器
	private MemoryCacheAware<String, Bitmap> memoryCache;
	private DiscCacheAware discCacheAware;
	private File cacheDir; // 缓存图片的目录
	private Map<Bitmap, String> uriMap;
	private MyUsingFreLimtedMenoryCache usingMemoryCache;
	private static final int MAX_SIZE = 6 * 1024 * 1024;
	/**
	 * Passed as the maximum file age to LimitedAgeDiscCache when displayImage builds the default
	 * disc cache.
	 */
	private static final int MAX_AGE = 600000;
	private WrapDisplayer desDisplayer = new WrapDisplayer();

	private ImageLoaderPro(ImageLoader imageLoader, Context parcontext) {
		this.imageLoader = imageLoader;
		cacheDir = StorageUtils.getOwnCacheDirectory(parcontext,
				"UniversalImageLoader/Cache");
		usingMemoryCache = (MyUsingFreLimtedMenoryCache) imageLoader.getMemoryCache();
		uriMap = usingMemoryCache.getUriMap();
	}

	/**
	 * Double-checked on ImageLoader.class. Once the instance exists, the arguments of later calls
	 * are ignored.
	 */
	public static ImageLoaderPro getInstance(ImageLoader imageLoader,
			Context parcontext) {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null)
					instance = new ImageLoaderPro(imageLoader, parcontext);
			}
		}
		return instance;
	}

	/**
	 * 设置内存缓存和磁盘缓存
	 */
	public void setCache(MemoryCacheAware<String, Bitmap> memoryCache,
			DiscCacheAware discCacheAware) {
		// Call this before the first displayImage; otherwise displayImage has already created
		// default caches, and these calls replace them.
		this.memoryCache = memoryCache;
		this.discCacheAware = discCacheAware;
	}

	public WrapDisplayer getDisplayer() {
		return desDisplayer;
	}

	/**
	 * 先查内存缓存，再查磁盘缓存，都没有时交给 {@link ImageLoader} 加载显示
	 */
	public void displayImage(String uri, ImageView imageView,
			DisplayImageOptions options) {
		// Defaults are created on first use: a 6 MiB frequency-limited memory cache and an
		// age-limited disc cache in cacheDir.
		if (memoryCache == null)
			memoryCache = new UsingFreqLimitedMemoryCache(MAX_SIZE);
		if (discCacheAware == null) {
			discCacheAware = new LimitedAgeDiscCache(cacheDir, MAX_AGE);
		}
		// The target size comes from the view and is bounded by 480x800. The key combines the uri
		// with that size, so one uri shown at two sizes gets two entries.
		ImageSize targetSize = ImageSizeUtils.defineTargetSizeForView(
				imageView, 480, 800);
		String memoryCacheKey = MemoryCacheUtil.generateKey(uri, targetSize);
		Bitmap bmp = memoryCache.get(memoryCacheKey);
		// A recycled bitmap can no longer be drawn, so it counts as a miss.
		if (bmp != null && !bmp.isRecycled()) {
			imageView.setImageBitmap(bmp);
		} else {
			// 从磁盘缓存中寻找是否有存在的，如果有存在的就加载进来，如果不存在就继续原有的方式
			File imageFile = discCacheAware.get(uri);
			bmp = tryLoadBitmap(imageFile);
			if (bmp != null)
				imageView.setImageBitmap(bmp);
			else
				imageLoader.displayImage(uri, imageView, options);
		 }
	}

	private Bitmap tryLoadBitmap(File imageFile) {
		return null;
	}

	public class WrapDisplayer implements BitmapDisplayer {
		private BitmapDisplayer disPlayer;

		@Override
		public Bitmap display(Bitmap bitmap, ImageView imageView,
				LoadedFrom loadedFrom) {
			// disPlayer must be set through setBitmapDisplayer first. The uri is looked up by the
			// incoming bitmap, and the displayed bitmap is stored under it, so memoryCache must
			// already exist from setCache or a displayImage call.
			Bitmap bmps = disPlayer.display(bitmap, imageView, loadedFrom);
			String uri = uriMap.get(bitmap);
			if (uri != null)
				memoryCache.put(uri, bmps);
			return bmps;
		}

		/**
		 * Returns this so the call can be chained onto getDisplayer().
		 */
		public WrapDisplayer setBitmapDisplayer(BitmapDisplayer disPlayer) {
			this.disPlayer = disPlayer;
			return this;
		}
	}
}
