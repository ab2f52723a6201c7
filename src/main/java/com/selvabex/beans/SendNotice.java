/*
 * Read-only sent notice with detail-page url, title and send date, all kept as strings and set
 * only in the constructor.
 */
package com.selvabex.beans;

/**
 * 发出的通知：url是通知详情页的地址
 */
public class SendNotice {

	private String url;
	private String title;
	private String sendDate;

	public SendNotice(String url, String title, String sendDate) {
		this.url = url;
		this.title = title;
		this.sendDate = sendDate;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public String getSendDate() {
		return sendDate;
	}
}
