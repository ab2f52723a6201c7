/*
 * Immutable pair of a push message's title and description, both set once in the constructor.
 */
package com.selvabex.beans;

/**
 * 推送消息：标题(如"通知")和描述
 */
public class PushMessage {
	private String title;
	private String description;

	public PushMessage(String title, String description) {
		this.title = title;
		this.description = description;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}
}
