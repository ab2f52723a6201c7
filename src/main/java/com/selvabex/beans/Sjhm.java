/*
 * Serializable wrapper around one public list of strings.
 */
package com.selvabex.beans;

import java.io.Serializable;
import java.util.List;

public class Sjhm implements Serializable{

	private static final long serialVersionUID = 1L;
	public List<String> list;
}
