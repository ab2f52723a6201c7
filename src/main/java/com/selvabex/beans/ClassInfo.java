/*
 * Plain holder of a class's ids, names and its list of ClassMenu entries.
 */
package com.selvabex.beans;

import java.util.List;

public class ClassInfo {
	
	public String classid;
	
	public String classname;
	
	public String gradeid;
	
	public String gradename;
	
	public List<ClassMenu> menuList;
}
