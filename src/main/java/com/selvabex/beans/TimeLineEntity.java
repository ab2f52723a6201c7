/*
 * Timeline entry with time and description strings and an int star that starts at 0.
 */
package com.selvabex.beans;

public class TimeLineEntity {
	
	public String time;
	
	public String description;
	
	public int star = 0;

}
