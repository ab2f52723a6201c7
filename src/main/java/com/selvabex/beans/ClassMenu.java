/*
 * Plain holder pairing a menu id with its menu name.
 */
package com.selvabex.beans;

public class ClassMenu {
	public String nmenuname;
	public String menuid;
}
