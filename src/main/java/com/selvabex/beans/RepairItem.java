/*
 * One title/content row of a repair detail view; the title is fixed and only content can be
 * replaced.
 */
package com.selvabex.beans;

/**
 * 报修详情的一行：标题和内容
 */
public class RepairItem {
	private String title;
	private String content;

	public RepairItem(String title, String content) {
		this.title = title;
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
