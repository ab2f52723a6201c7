package com.selvabex.affiche.infos;

/**
 * 用户所在班级
 */
public class ClassInfo {
	private String classid;
	private String classname;

	public ClassInfo(String classid, String classname) {
		this.classid = classid;
		this.classname = classname;
	}
}
