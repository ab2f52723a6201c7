/*
 * Shows one row per photo album, with a cover thumbnail and the album name followed by its photo
 * count. The constructor sets up the shared Universal Image Loader singleton and the display
 * options. The base adapter takes the layout from getLayoutId and the view ids from
 * getFindViewByIDs, and renderData fills the holder for each position.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.selvabex.adapter.base.AbstractAdapter2;
import com.selvabex.beans.PhotoAlbum;

import java.util.List;

public class AlbumAllAdapter extends
		AbstractAdapter2<PhotoAlbum> {

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public AlbumAllAdapter(Context context, List<PhotoAlbum> list) {
		super(context, list);
		imageLoader = ImageLoader.getInstance();
		// This config is built on every construction but applied only once, because the check
		// below skips init after the singleton is set up. LIFO order serves the newest requests
		// first, so rows on screen load before ones already scrolled past.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCacheExtraOptions(120, 120).build();
		if (!imageLoader.isInited()) {
			imageLoader.init(config);
		}

		// RGB_565 uses two bytes per pixel instead of four, and IN_SAMPLE_INT decodes at a
		// whole-number subsample; both keep thumbnails small. One placeholder covers loading, an
		// empty URI and failure.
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
	public int[] getFindViewByIDs() {
		return new int[] { R.id.album_photo, R.id.album_name };
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_album_all_listview;
	}

	@Override
	public void renderData(int position,
			AbstractAdapter2<PhotoAlbum>.DataViewHolder holder,
			List<PhotoAlbum> list) {

		PhotoAlbum photoAlbum = list.get(position);
		TextView album_name = holder.getView(TextView.class, R.id.album_name);
		ImageView album_photo = holder.getView(ImageView.class, R.id.album_photo);

		album_name.setText(photoAlbum.getName() + "(" + photoAlbum.photoList.size() + ")");
		imageLoader
				.displayImage("file://" + photoAlbum.photoList.get(0).getPath(), album_photo, options);
	}

}
