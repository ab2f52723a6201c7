/*
 * Checked exception carrying only a message, raised for image cache failures.
 */
package com.selvabex.schoolNews.image;

/**
 * 图片缓存异常
 * 
 */
public class ImageCacheException extends Exception {

	   private static final long serialVersionUID = 997874306474290980L;

	   public ImageCacheException(String exp) {
	      super(exp);
	   }
}
