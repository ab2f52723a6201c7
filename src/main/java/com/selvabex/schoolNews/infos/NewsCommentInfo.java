/*
 * Immutable record of one comment's author name, date and text, all kept as strings set once in
 * the constructor.
 */
package com.selvabex.schoolNews.infos;

/**
 * 新闻评论
 */
public class NewsCommentInfo {
	private String name;
	private String date;
	private String content;

	public NewsCommentInfo(String name, String date, String content) {
		this.name = name;
		this.date = date;
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public String getDate() {
		return date;
	}

	public String getContent() {
		return content;
	}
}
