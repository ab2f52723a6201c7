/*
 * Serializable pair of a member's string id and name.
 */
package com.selvabex.beans;

import java.io.Serializable;

public class MemberInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public String id;  
	public String name;
}
