/*
 * Supplies the header pictures to a Gallery and keeps a row of indicator dots in step with the
 * selected picture. The constructor both stores the data and registers a selection listener on the
 * gallery, so creating the adapter is what wires up the dots; dot i is highlighted when picture i
 * is selected.
 */
package com.selvabex.schoolNews.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.example.zhao_sheng.R;
import com.selvabex.schoolNews.infos.NewsContentInfo;

import java.util.List;

/**
 * 头部图片的Gallery，选中的图片对应的圆点显示为dot3
 */
public class GalleryAdapter extends BaseAdapter {

	private Context context;
	private List<NewsContentInfo> headImage;
	private ImageView[] dots;

	public GalleryAdapter(Gallery gallery, Context context, List<NewsContentInfo> headImage, ImageView[] dots) {
		this.context = context;
		this.headImage = headImage;
		this.dots = dots;
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				for (int i = 0; i < GalleryAdapter.this.dots.length; i++) {
					// E.g. with four dots and position 2, dot 2 gets dot3 and dots 0, 1 and 3 get
					// dot; a position past the last dot leaves every dot plain.
					GalleryAdapter.this.dots[i].setBackgroundResource(i == position ? R.drawable.dot3 : R.drawable.dot);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	public int getCount() {
		return headImage.size();
	}

	@Override
	public Object getItem(int position) {
		return headImage.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_gallery_item, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.layout_gallery_item_image);
		// Recycled views still hold their previous picture, so one of the two branches must always
		// set the image; a missing drawable shows item_default.
		if (headImage.get(position).getDrawable() != null) {
			image.setImageDrawable(headImage.get(position).getDrawable());
		} else {
			image.setImageResource(R.drawable.item_default);
		}
		return convertView;
	}
}
