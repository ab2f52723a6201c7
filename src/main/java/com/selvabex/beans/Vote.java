/*
 * Describes one vote by id, title and start date; isend is a string flag rather than a boolean and
 * is the only field with a setter.
 */
package com.selvabex.beans;

/**
 * 投票：data是发起日期，isend为"true"表示当前用户已投过
 */
public class Vote {

	private String id;
	private String title;
	private String data;
	private String isend;

	public Vote(String id, String title, String data, String isend) {
		this.id = id;
		this.title = title;
		this.data = data;
		this.isend = isend;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getData() {
		return data;
	}

	public String getIsend() {
		return isend;
	}

	public void setIsend(String isend) {
		this.isend = isend;
	}
}
