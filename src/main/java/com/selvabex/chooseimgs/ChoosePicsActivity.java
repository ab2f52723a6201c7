/*
 * Lists gallery images from the MediaStore, newest first, leaving out paths that were passed in.
 * The user toggles selections up to a combined total of nine, and only the newly picked paths are
 * returned. onCreate builds the images list once; onItemClick edits the selected list and
 * refreshes the grid, whose adapter reads both lists to draw each cell. The done button puts
 * selected into the result Intent and finishes.
 */
package com.selvabex.chooseimgs;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelveria.share.utils.Util;
import com.selvabex.tools.ImageLoaderCreater;

import java.util.ArrayList;
import java.util.List;

/**
 * 从手机图库选择图片。extra "list" 为已经选了的图片(不再列出)，连同已选的最多9张；
 * 点“完成”时把这次新选的图片路径放在 "choose_back" 里返回
 */
public class ChoosePicsActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Paths chosen before this screen opened, from the "list" extra; read to filter the gallery
	 * and counted toward the nine-image limit.
	 */
	private List<String> chosen;
	private List<String> images = new ArrayList<String>();
	/**
	 * Paths picked on this screen; an ArrayList, so it goes into the result Intent as a
	 * Serializable extra.
	 */
	private ArrayList<String> selected = new ArrayList<String>();
	private ImageAdapter adapter;
	private ImageLoader imageLoader;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_view);
		chosen = (List<String>) getIntent().getSerializableExtra("list");
		((TextView) findViewById(R.id.title)).setText("选择图片");
		findViewById(R.id.layout_back).setOnClickListener(this);
		findViewById(R.id.right_btn).setOnClickListener(this);
		imageLoader = ImageLoaderCreater.getDefaultImageLoader(this);
		// 图库里的图片，最新的在前
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Column 0 is DATA, the only column requested, holding the file path.
				String path = cursor.getString(0);
				if (!chosen.contains(path)) {
					images.add(path);
				}
			}
			cursor.close();
		}
		((TextView) findViewById(R.id.id_total_count)).setText(images.size() + "张");
		GridView gridview = (GridView) findViewById(R.id.id_gridView);
		adapter = new ImageAdapter();
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = images.get(position);
		if (selected.contains(path)) {
			selected.remove(path);
		} else if (chosen.size() + selected.size() >= 9) {
			Util.toastMsg(this, getString(R.string.most_pic));
		} else {
			selected.add(path);
		}
		// Redraws the grid so getView re-reads selected and updates every cell's check mark.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.right_btn:
			Intent data = new Intent();
			data.putExtra("choose_back", selected);
			setResult(RESULT_OK, data);
			finish();
			break;
		}
	}

	class ImageAdapter extends ArrayAdapter<String> {

		public ImageAdapter() {
			super(ChoosePicsActivity.this, 0, images);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.grid_item1, null);
			}
			imageLoader.displayImage("file://" + getItem(position),
					(ImageView) convertView.findViewById(R.id.id_item_image));
			convertView.findViewById(R.id.id_item_select).setVisibility(
					selected.contains(getItem(position)) ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}
	}
}
