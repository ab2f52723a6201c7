/*
 * One vote question: id, a string type code and title, plus its options as Votecontent items; the
 * list is returned as stored, so callers editing options change this object.
 */
package com.selvabex.beans;

import java.util.List;

/**
 * 投票中的一题：type为"1"是选择题，"3"是填写题(list中只有一项，content为填写的内容)
 */
public class VoteDetail {

	private String id;
	private String type;
	private String title;
	private List<Votecontent> list;

	public VoteDetail(String id, String type, String title, List<Votecontent> list) {
		this.id = id;
		this.type = type;
		this.title = title;
		this.list = list;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public List<Votecontent> getList() {
		return list;
	}
}
