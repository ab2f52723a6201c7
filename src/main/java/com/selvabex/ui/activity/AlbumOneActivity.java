/*
 * Photo picker. On first use it loads every device image from MediaStore into albums and caches
 * them in Variables.allPhotoAlbumList. It then shows the album at the "position" extra in a grid,
 * where tapping a cell toggles that Photo in the shared Variables.selectedPhotoList. The title
 * opens a dialog listing the same albums by index, so its positions feed straight into showAlbum.
 * On finish the caller reads the selection from Variables rather than from the result intent.
 */
package com.selvabex.ui.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvabex.adapter.base.AbstractAdapter2;
import com.selvabex.adapter.impl.AlbumAllAdapter;
import com.selvabex.asycnImage.AsycnImageLoad;
import com.selvabex.beans.Photo;
import com.selvabex.beans.PhotoAlbum;
import com.selvabex.data.Variables;
import com.selvabex.ui.base.BaseActivity;
import com.selvabex.ui.view.CheckImageView;
import com.selvabex.ui.view.MyDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册选图：显示第position个相册的图片，点选的图片放入Variables.selectedPhotoList；点标题换相册
 */
public class AlbumOneActivity extends BaseActivity implements View.OnClickListener {
	private TextView head_title, pic_total_size;
	private PhotoAdapter adapter;
	private MyDialog albumDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_one);
		// The album list is built only once and shared. Later visits reuse it, so images added
		// since then do not appear.
		if (Variables.allPhotoAlbumList == null) {
			Variables.allPhotoAlbumList = loadAlbums();
		}
		head_title = (TextView) findViewById(R.id.head_title);
		pic_total_size = (TextView) findViewById(R.id.pic_total_size);
		GridView gridView = (GridView) findViewById(R.id.pic_gridview);
		adapter = new PhotoAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(onItemClickListener);
		initAlbumDialog();
		// The album index comes from the "position" extra. An index past the end shows the generic
		// title with whatever the grid held before, which starts out empty.
		showAlbum(getIntent().getExtras().getInt("position"));
		setOnClickListener(this, R.id.left_image, R.id.head_title, R.id.ok_tv, R.id.clear_tv);
	}

	/** 手机里的图片：第一个相册为全部图片，其后按所在目录分相册 */
	private List<PhotoAlbum> loadAlbums() {
		// Rows come newest first. Each Photo goes into both the all-images album and its bucket's
		// album, and the same object is used for both. Example: A(Camera), B(Screenshots),
		// C(Camera) gives [all: A,B,C], [Camera: A,C], [Screenshots: B].
		PhotoAlbum all = new PhotoAlbum("所有图片");
		// LinkedHashMap keeps buckets in order of first appearance, so the bucket holding the
		// newest photo comes first.
		Map<String, PhotoAlbum> albums = new LinkedHashMap<String, PhotoAlbum>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Photo photo = new Photo(cursor.getString(0), cursor.getString(1), cursor.getString(2),
						cursor.getLong(3), false);
				all.photoList.add(photo);
				String bucket = cursor.getString(4);
				if (!albums.containsKey(bucket)) {
					albums.put(bucket, new PhotoAlbum(bucket));
				}
				albums.get(bucket).photoList.add(photo);
			}
			cursor.close();
		}
		List<PhotoAlbum> list = new ArrayList<PhotoAlbum>();
		// With no images at all, the list stays empty, so the title click never opens the dialog.
		if (all.photoList.size() > 0) {
			list.add(all);
			list.addAll(albums.values());
		}
		return list;
	}

	private void initAlbumDialog() {
		albumDialog = new MyDialog(this, R.layout.activity_album_all, new int[] { R.id.album_listview }, new int[] {});
		ListView listView = albumDialog.getView(ListView.class, R.id.album_listview);
		// This adapter gets the same list object that showAlbum indexes, which is what lets a
		// dialog row position be passed straight to showAlbum.
		listView.setAdapter(new AlbumAllAdapter(this, Variables.allPhotoAlbumList));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showAlbum(position);
				albumDialog.dismiss();
			}
		});
	}

	private void showAlbum(int position) {
		if (position < Variables.allPhotoAlbumList.size()) {
			PhotoAlbum album = Variables.allPhotoAlbumList.get(position);
			head_title.setText(album.getName());
			// The grid is given the album's own photoList, so selection flags set here are seen in
			// every album that holds the same Photo.
			adapter.notifyDataSetChanged(album.photoList);
		} else {
			head_title.setText("相册");
		}
		showTotal();
	}

	private void showTotal() {
		// The count covers the whole shared selection, including photos picked in other albums or
		// on earlier visits.
		pic_total_size.setText("已选" + Variables.selectedPhotoList.size() + "张");
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Photo photo = (Photo) adapter.getItem(position);
			// The shared list is updated first, then the flag is flipped. Keeping the two in step
			// is what keeps the checkmarks and the count in agreement.
			if (photo.isSelected()) {
				Variables.selectedPhotoList.remove(photo);
			} else {
				Variables.selectedPhotoList.add(photo);
			}
			photo.setSelected(!photo.isSelected());
			adapter.notifyDataSetChanged();
			showTotal();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_title:
			if (Variables.allPhotoAlbumList.size() > 0) {
				albumDialog.showAtCenter();
			}
			break;
		case R.id.clear_tv:
			// After Variables is cleared, the grid and count are redrawn so they show the new
			// state.
			Variables.clearSelectedPic();
			adapter.notifyDataSetChanged();
			showTotal();
			break;
		case R.id.left_image:
		case R.id.ok_tv:
			// Back and OK both report RESULT_OK with no data, because the selection travels
			// through Variables.selectedPhotoList.
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	/** 相册图片的网格，已选的打勾 */
	private class PhotoAdapter extends AbstractAdapter2<Photo> {
		private ImageLoader imageLoader;
		private DisplayImageOptions options;

		PhotoAdapter() {
			super(AlbumOneActivity.this, new ArrayList<Photo>());
			imageLoader = AsycnImageLoad.getDefaultImageLoader(AlbumOneActivity.this);
			options = AsycnImageLoad.getDefaultOptions();
		}

		@Override
		public int[] getFindViewByIDs() {
			// These are the cell view ids that renderData reads back through holder.getView.
			return new int[] { R.id.photo, R.id.selected_iv };
		}

		@Override
		public int getLayoutId() {
			return R.layout.item_album_one_gridview;
		}

		@Override
		public void renderData(int position, DataViewHolder holder, List<Photo> list) {
			Photo photo = list.get(position);
			imageLoader.displayImage("file://" + photo.getPath(), holder.getView(ImageView.class, R.id.photo), options);
			holder.getView(CheckImageView.class, R.id.selected_iv).setChecked(photo.isSelected());
		}
	}
}
