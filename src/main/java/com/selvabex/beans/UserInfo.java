/*
 * Plain user record of string fields, including pwd and session_key, with a boolean result flag
 * and a list of ClassInfo.
 */
package com.selvabex.beans;

import java.util.List;

public class UserInfo {
	
	public String id;
	
	public String name;
	
	public String username;
	
	public String pwd;
	
	public String role_id;
	
	public String session_key;
	
	public String errorCode;
	
	public String headPic;
	
	public boolean result;
	
    public List<ClassInfo> classList;
}
