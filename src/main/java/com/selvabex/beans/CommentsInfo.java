/*
 * Serializable record of one comment whose fields, including ids, content and time, are all public
 * strings.
 */
package com.selvabex.beans;

import java.io.Serializable;

public class CommentsInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	public String student_id;
	public String tearcherid;
	public String headPic;
	public String auth;
	public String authid;
	public String content;
	public String replyid;
	public String name;
	public String time;
	
}
