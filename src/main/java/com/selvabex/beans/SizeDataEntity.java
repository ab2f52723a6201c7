/*
 * Serializable pair of height and weight, both held as strings.
 */
package com.selvabex.beans;

import java.io.Serializable;

public class SizeDataEntity implements Serializable{
	private static final long serialVersionUID = 1L;

	public String height;
	
	public String weight;
	
}
