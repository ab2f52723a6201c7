/*
 * Builds the app's default Universal Image Loader setup: a configuration, the shared ImageLoader
 * initialised with it, and display options. The configuration installs a
 * MyUsingFreLimtedMenoryCache, which is the type ImageLoaderPro's constructor casts the loader's
 * memory cache to.
 */
package com.selvabex.asycnImage;

import android.content.Context;
import android.graphics.Bitmap;

import com.example.zhao_sheng.R;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class AsycnImageLoad {

	public AsycnImageLoad() {
	}

	public static ImageLoaderConfiguration getDeflautConfiguration(
			Context parcontext) {
		// Thread priority is 5 - 2 = 3, and the memory cache holds 6 * 1024 * 1024 = 6,291,456
		// bytes. LIFO serves the newest requests first, and bitmaps kept in memory are decoded to
		// at most 480x800.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				parcontext).threadPriority(Thread.NORM_PRIORITY - 2)
				.memoryCache(new MyUsingFreLimtedMenoryCache(6 * 1024 * 1024))
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCacheExtraOptions(480, 800).build();
		return config;
	}

	public static ImageLoader getDefaultImageLoader(Context parcontext) {
		ImageLoader imageloader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton, so only the first caller's context configures
		// it. Later calls return it unchanged.
		if (!imageloader.isInited())
			imageloader.init(getDeflautConfiguration(parcontext));
		return imageloader;
	}

	/**
	 * The pictures' usual options: cached in memory and on disc, RGB_565, the loading placeholder
	 * while loading, for an empty uri and on failure.
	 */
	public static DisplayImageOptions getDefaultOptions() {
		// At RGB_565 a 480x800 bitmap takes 480 * 800 * 2 = 768,000 bytes, half of what ARGB_8888
		// needs.
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.showStubImage(R.drawable.album_default_loading_pic)
				.showImageForEmptyUri(R.drawable.album_default_loading_pic)
				.showImageOnFail(R.drawable.album_default_loading_pic)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}
}
