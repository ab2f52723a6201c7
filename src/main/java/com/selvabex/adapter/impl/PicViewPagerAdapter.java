package com.selvabex.adapter.impl;

import android.content.Context;

import com.selvabex.beans.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选本地图片的大图预览
 */
public class PicViewPagerAdapter extends PicViewPagerAdapter3 {

	public PicViewPagerAdapter(Context context, List<Photo> photoList) {
		super(context, toUris(photoList));
	}

	private static List<String> toUris(List<Photo> photoList) {
		List<String> uris = new ArrayList<String>();
		for (Photo photo : photoList) {
			// The prefix lets the image loader read the path as a local file.
			uris.add("file://" + photo.getPath());
		}
		return uris;
	}
}
