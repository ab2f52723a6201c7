/*
 * Serializable holder of a person's basic record as public string fields, with no logic or
 * validation.
 */
package com.selvabex.beans;

import java.io.Serializable;

public class BaseDataEntity implements Serializable{

	private static final long serialVersionUID = 1L;

	public String name;
	
	public String sex;
	
	public String grade;
	
	public String birth;
	
	public String address;
	
	public String idNumber;
	
	public String stuId;
	
	public String graduation;
	
	public String hukou;
}
