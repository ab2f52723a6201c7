/*
 * Lets callers count an object's children and fetch each one by position.
 */
package com.selvabex.beans;

public interface ChildCount {
	
	int getChildCount();
	
	Object getChild(int position);

}
