/*
 * Serializable record of a father's name, work details and three phone numbers, all kept as
 * strings.
 */
package com.selvabex.beans;

import java.io.Serializable;

public class FatherDataEntity implements Serializable{
	private static final long serialVersionUID = 1L;

	public String name;
	
	public String workjob;
	
	public String workplace;
	
	public String mobile;
	
	public String home_telephone;
	
	public String work_telephone;
}
