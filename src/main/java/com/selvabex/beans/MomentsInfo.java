/*
 * Serializable post record of string fields for ids, author, content, time, class and share url,
 * plus small and big picture string lists and a list of CommentsInfo.
 */
package com.selvabex.beans;

import java.io.Serializable;
import java.util.List;

public class MomentsInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	public String dynamic_id;
	public String student_id;
	public String tearcherid;
	public String headPic;
	public String name;
	public String content;
	public String time;
	public String praiseList;
	public String classid;
	public String shareUrl;
	public List<String> picListSmall;
	public List<String> picListBig;
	public List<CommentsInfo> commentList;
}
