/*
 * One option of a vote question; content and isselect both have setters, content holds typed text
 * for fill-in questions, and isselect is a string flag, not a boolean.
 */
package com.selvabex.beans;

/**
 * 投票题目的一个选项：id是数字，isselect为"true"表示当前用户选了它
 */
public class Votecontent {

	private String id;
	private String content;
	private String isselect;

	public Votecontent(String id, String content, String isselect) {
		this.id = id;
		this.content = content;
		this.isselect = isselect;
	}

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIsselect() {
		return isselect;
	}

	public void setIsselect(String isselect) {
		this.isselect = isselect;
	}
}
