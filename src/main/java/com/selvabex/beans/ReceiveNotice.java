/*
 * Read-only received notice: detail-page url, title, content and date, all strings fixed at
 * construction with no setters.
 */
package com.selvabex.beans;

/**
 * 收到的通知：url是通知详情页的地址
 */
public class ReceiveNotice {

	private String url;
	private String title;
	private String content;
	/**
	 * Kept as text; no parsing or formatting happens here.
	 */
	private String date;

	public ReceiveNotice(String url, String title, String content, String date) {
		this.url = url;
		this.title = title;
		this.content = content;
		this.date = date;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getDate() {
		return date;
	}
}
