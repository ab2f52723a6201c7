/*
 * ViewPager adapter that creates one ImageView per page and loads its URI asynchronously with the
 * shared loader. It removes the view when the pager destroys the page. The ImageView itself is the
 * page's key, so isViewFromObject is an identity check and destroyItem casts the key back to a
 * View.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.zhao_sheng.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvabex.asycnImage.AsycnImageLoad;

import java.util.List;

/**
 * 大图预览：每页一张图片(网络地址或"file://"本地路径)
 */
public class PicViewPagerAdapter3 extends PagerAdapter {
	private Context context;
	private List<String> uriList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public PicViewPagerAdapter3(Context context, List<String> uriList) {
		this.context = context;
		this.uriList = uriList;
		imageLoader = AsycnImageLoad.getDefaultImageLoader(context);
		options = AsycnImageLoad.getDefaultOptions();
	}

	@Override
	public int getCount() {
		// Read from the live list, so changes to it need notifyDataSetChanged before the pager
		// sees them.
		return uriList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new view is made for each page; views are not reused between pages.
		ImageView imageView = new ImageView(context);
		imageLoader.displayImage(uriList.get(position), imageView, options);
		// Added to the container before returning, as the pager expects of instantiateItem.
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
