/*
 * Serializable contact entry of strings: a user's name, avatar, department, two phones and id,
 * plus a pinyin field.
 */
package com.selvabex.beans;

import java.io.Serializable;

public class Contact implements Serializable{

	private static final long serialVersionUID = 1L;
	public String username;//用户名字
	public String HeadPic;//用户头像
	public String depid;//部门Id
	public String depname;//部门名称
	public String pinyin;
	public String Phone1;
	public String Phone2;
	public String userid;
}
