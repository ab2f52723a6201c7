/*
 * Returns the shared Universal Image Loader instance, initialising it once with a fixed
 * configuration on first use.
 */
package com.selvabex.tools;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * 全局的图片加载器：第一次使用时按默认配置初始化
 */
public class ImageLoaderCreater {

	public static ImageLoader getDefaultImageLoader(Context context) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			// Later calls skip init, so only this configuration applies: lower thread priority,
			// one cached size per image in memory, MD5 file names on disk and newest requests
			// first.
			imageLoader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
					.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.tasksProcessingOrder(QueueProcessingType.LIFO).build());
		}
		return imageLoader;
	}
}
