/*
 * Serializable holder of six string fields, one for each interest area such as sport, art and
 * language.
 */
package com.selvabex.beans;

import java.io.Serializable;

public class IntrestDataEntity implements Serializable{
	private static final long serialVersionUID = 1L;

	public String sport;
	
	public String art;
	
	public String operation;
	
	public String logic;
	
	public String language;
	
	public String other;

}
