/*
 * Shows a grid of chosen local photos followed by one extra cell that draws the add-picture image.
 * getCount reports one more than the list size, and getItem returns null for that last position.
 * Cells are square with side itemWidth, which initItemSize computes from the screen width and the
 * grid's padding, spacing and column count. Call it before the grid first creates its cells,
 * because the size is applied only when a cell is inflated.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.zhao_sheng.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.selvabex.asycnImage.AsycnImageLoad;
import com.selvabex.beans.Photo;
import com.selvabex.tools.ViewUtils;
import com.selvabex.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class NoticePicAdapter extends BaseAdapter{
	private static final String TAG = NoticePicAdapter.class.getSimpleName();

	private List<Photo> photoList=new ArrayList<Photo>();
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * Cell side in pixels. It stays 10 until initItemSize runs.
	 */
	private int itemWidth=10;
	private DisplayImageOptions options;

	public NoticePicAdapter(Context context,List<Photo> photoList){
		this.photoList=photoList;
		inflater=LayoutInflater.from(context);
		imageLoader = AsycnImageLoad.getDefaultImageLoader(context);
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.showStubImage(R.drawable.album_default_loading_pic)
		.showImageForEmptyUri(R.drawable.album_default_loading_pic)
		.showImageOnFail(R.drawable.album_default_loading_pic)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	@Override
	public int getCount() {
		// With 3 photos this returns 4, and position 3 is the trailing add cell.
		return photoList.size()+1;
	}

	@Override
	public Object getItem(int position) {
		return position == getCount() - 1 ? null : photoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_add_notice_pic, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.add_pic);
			ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
			// The size is set only on a new inflate. Recycled cells keep whatever itemWidth was
			// when they were made, so a later change to itemWidth reaches new cells only.
			params.width = itemWidth;
			params.height = itemWidth;
			holder.imageView.requestLayout();
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		Photo photo;
		if(position == getCount() -1){
			// 表示最后一个
			photo = new Photo("", String.valueOf(R.drawable.add_pic), "", 0, false, "drawable", false);
		}else{
			photo=photoList.get(position); 
		}
		if(photo.getDescription().equals("drawable")){
			//是drawable图片
			imageLoader.displayImage("drawable://"+ photo.getPath(), holder.imageView, options);
		}else{
			// 本地图片
			imageLoader.displayImage("file://"+ photo.getPath(), holder.imageView, options);
		}
		return convertView;
	}



	private class ViewHolder{
		public ImageView imageView;
	}

	public void initItemSize(GridView gridView){	
		int columnNum = ViewUtils.getNumColumn(gridView); 
		// For example, with a screen 1080 pixels wide, 16 pixels of padding on each side, a
		// spacing value of 48 and 4 columns, the side is (1080 - 16 - 16 - 48) / 4 = 250. Integer
		// division drops any remainder.
		itemWidth = (BaseActivity.mScreenWidth - gridView.getPaddingLeft() - gridView.getPaddingRight() - ViewUtils.getHorizontalSpacing(gridView)) / columnNum; 
	}

	public void notifyDataSetChanged(List<Photo>photoList){
		// Replaces the list reference rather than copying it, then refreshes, so getCount follows
		// the new size plus the add cell.
		this.photoList=photoList;
		super.notifyDataSetChanged();
	}
}
