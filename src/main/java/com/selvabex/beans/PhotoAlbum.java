/*
 * Names an album and owns a public, initially empty ArrayList of photos that callers fill
 * directly.
 */
package com.selvabex.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册：名称和其中的图片
 */
public class PhotoAlbum {
	private String name;
	public List<Photo> photoList = new ArrayList<Photo>();

	public PhotoAlbum(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
