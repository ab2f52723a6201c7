/*
 * Mutable holder filled field by field through setters; every field starts null, and the class
 * itself reads none of them.
 */
package com.selvabex.schoolNews.infos;

import android.graphics.drawable.Drawable;

/**
 * 新闻列表的一条(或一张头部图片)
 */
public class NewsContentInfo {
	private String newslist_image;
	private String newslist_head;
	private String newslist_point;
	private String newslist_time;
	private String news_info_detailed;
	/**
	 * The comment count is held as a String, so code that needs a number must parse it.
	 */
	private String newsComment_size;
	/**
	 * An already loaded picture rather than an address; GalleryAdapter shows its default image
	 * while this is null, and picks up a later value the next time it builds that item's view.
	 */
	private Drawable drawable;

	public String getNewslist_image() {
		return newslist_image;
	}

	public void setNewslist_image(String newslist_image) {
		this.newslist_image = newslist_image;
	}

	public String getNewslist_head() {
		return newslist_head;
	}

	public void setNewslist_head(String newslist_head) {
		this.newslist_head = newslist_head;
	}

	public String getNewslist_point() {
		return newslist_point;
	}

	public void setNewslist_point(String newslist_point) {
		this.newslist_point = newslist_point;
	}

	public String getNewslist_time() {
		return newslist_time;
	}

	public void setNewslist_time(String newslist_time) {
		this.newslist_time = newslist_time;
	}

	public String getNews_info_detailed() {
		return news_info_detailed;
	}

	public void setNews_info_detailed(String news_info_detailed) {
		this.news_info_detailed = news_info_detailed;
	}

	public String getNewsComment_size() {
		return newsComment_size;
	}

	public void setNewsComment_size(String newsComment_size) {
		this.newsComment_size = newsComment_size;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}
}
