/*
 * Shows image URLs as square cells in a GridView through the shared image loader. initItemSize
 * must run before cells are inflated, because the side length is applied only at inflation. Cells
 * inflated earlier keep the initial 10 pixels. A recycled cell keeps its ImageView in the tag and
 * only reloads the image.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.zhao_sheng.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvabex.asycnImage.AsycnImageLoad;
import com.selvabex.tools.ViewUtils;
import com.selvabex.ui.base.BaseActivity;

import java.util.List;

/**
 * 网络图片的网格，每格为正方形
 */
public class PicShowAdapter extends BaseAdapter {
	private List<String> urlList;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Side of each square in pixels; it stays 10 until initItemSize runs.
	 */
	private int itemWidth = 10;

	public PicShowAdapter(Context context, List<String> urlList) {
		this.urlList = urlList;
		inflater = LayoutInflater.from(context);
		imageLoader = AsycnImageLoad.getDefaultImageLoader(context);
		options = AsycnImageLoad.getDefaultOptions();
	}

	@Override
	public int getCount() {
		return urlList.size();
	}

	@Override
	public Object getItem(int position) {
		return urlList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_add_notice_pic, null);
			imageView = (ImageView) convertView.findViewById(R.id.add_pic);
			// Applied only here, so recycled cells keep the size they were inflated with.
			imageView.getLayoutParams().width = itemWidth;
			imageView.getLayoutParams().height = itemWidth;
			convertView.setTag(imageView);
		} else {
			imageView = (ImageView) convertView.getTag();
		}
		// Loads asynchronously with the default loader and options.
		imageLoader.displayImage(urlList.get(position), imageView, options);
		return convertView;
	}

	/** 按GridView的列数和间距算出每格的宽度 */
	public void initItemSize(GridView gridView) {
		int columnNum = ViewUtils.getNumColumn(gridView);
		// Splits the screen width, less the horizontal padding and the gaps between columns,
		// evenly. For example, width 720, padding 10 each side, 3 columns and spacing 5 give (720
		// - 20 - 10) / 3 = 230. Integer division drops any remainder. The screen width is used
		// rather than the grid's own width, so the grid is assumed to span the screen.
		itemWidth = (BaseActivity.mScreenWidth - gridView.getPaddingLeft() - gridView.getPaddingRight()
				- ViewUtils.getHorizontalSpacing(gridView) * (columnNum - 1)) / columnNum;
	}
}
