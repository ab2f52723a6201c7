/*
 * Backs a news list whose first row, when header images exist, is an image gallery with a row of
 * dot indicators, and whose other rows each show one news item with image, headline, summary and
 * time. The constructor fixes whether any news exists; with none, getCount reports one row and
 * getView shows the alternative item layout instead. Each row reuses one inflated layout through a
 * tag-held holder and shows or hides sections per row. The first time the gallery row is bound
 * with more than one image, it starts a thread that moves the shared index on every four seconds
 * and posts the new selection to the news screen's handler.
 */
package com.selvabex.schoolNews.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.selvabex.schoolNews.activity.NewsActivity;
import com.selvabex.schoolNews.infos.NewsContentInfo;

import java.util.ArrayList;
import java.util.List;

public class HeadAdapter extends BaseAdapter{

	private String tag = "HeadAdapter";
	private Context context;
	private ViewHolder viewHolder = null;
	/**
	 * Gallery position shared by getView and the rotation thread; it wraps back to 0 once it
	 * reaches the number of dots.
	 */
	private int index = 0;
	private boolean timerNotStarted = true; // 这个参数是为了该线程只启动一次
	/**
	 * Dot indicators built by setDot, one per header image; its length is also the wrap point for
	 * index.
	 */
	private ImageView[] image = null;
	private GalleryAdapter adapter;
	private List<NewsContentInfo> ncInfoList = new ArrayList<NewsContentInfo>();

	private List<NewsContentInfo> headImage = new ArrayList<NewsContentInfo>();

	private boolean bool;
	/**
	 * False when there are no news items; the list then shows a single placeholder row.
	 */
	private boolean isdata = true;


	/**
	 * The lists are kept by reference, not copied, and isdata is fixed here, so later changes to
	 * the news list don't update the empty check; headImage must be non-null whenever news exists,
	 * since getCount reads its size.
	 */
	public HeadAdapter(Context c, List<NewsContentInfo> ncl,
					   List<NewsContentInfo> hi, boolean bb) {
		this.context = c;
		this.ncInfoList = ncl;
		this.headImage = hi;
		this.bool = bb;
		// 判断是否有数据
		if (ncInfoList == null || ncInfoList.size() == 0) {
			isdata = false;
		} else {
			isdata = true;
		}

	}

	@Override
	public int getCount() {
		// Example: 5 news items and 3 header images give 6 rows; with no header images, 5; with no
		// news, 1 whatever the images.
		if (isdata) {
			// The gallery row comes before the news rows.
			return headImage.size() > 0 ? ncInfoList.size() + 1 : ncInfoList.size();
		} else {
			return 1;
		}

	}

	@Override
	public Object getItem(int position) {

		return ncInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView , ViewGroup parent) {
		// A recycled row keeps its holder in its tag, so the view lookups run only on first
		// inflation.
		if(convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_news_content_item, null);
			viewHolder.layout_item1 = (RelativeLayout)convertView.findViewById(R.id.layout_news_content_item1);
			viewHolder.layout_item2 =  (RelativeLayout)convertView.findViewById(R.id.layout_news_content_item2);
			viewHolder.layout = (RelativeLayout)convertView.findViewById(R.id.layout_news_content_layout);

			viewHolder.image = (ImageView)convertView.findViewById(R.id.layout_news_content_item_image);
			viewHolder.text_title =  (TextView)convertView.findViewById(R.id.layout_news_content_item_title);
			viewHolder.text_content = (TextView)convertView.findViewById(R.id.layout_news_content_item_content);
			viewHolder.text_time = (TextView)convertView.findViewById(R.id.layout_news_content_item_time);
			viewHolder.frament_news_content_gallery_layout = (RelativeLayout)convertView.findViewById(R.id.frament_news_content_gallery_layout);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder)convertView.getTag();
		}

		// Placeholder mode: the second item layout replaces the news layout.
		if (!isdata) {
			viewHolder.layout_item1.setVisibility(View.GONE);
			viewHolder.layout_item2.setVisibility(View.VISIBLE);
		}
		else
		{
			viewHolder.layout_item2.setVisibility(View.GONE);
			viewHolder.layout_item1.setVisibility(View.VISIBLE);
			if (position == 0 && headImage.size() > 0) {
				viewHolder.gallery = (Gallery) convertView.findViewById(R.id.frament_news_content_gallery);

				viewHolder.frament_news_content_gallery_layout =  (RelativeLayout) convertView.findViewById(R.id.frament_news_content_gallery_layout);

				// Dot views are looked up only the first time this holder shows the gallery.
				if (viewHolder.layout_dot == null) {
					Log.i(tag, "viewHolder.layout_dot == null");
					viewHolder.layout_dot = (LinearLayout) convertView.findViewById(R.id.frament_news_layout_dot);
					viewHolder.layout_layout_dot = (RelativeLayout) convertView.findViewById(R.id.frament_news_layout_dot1);
					bool = true;
				}
				viewHolder.frament_news_content_gallery_layout = (RelativeLayout) convertView.findViewById(R.id.frament_news_content_gallery_layout);
				viewHolder.frament_news_content_gallery_layout.setVisibility(View.VISIBLE);
				viewHolder.gallery.setVisibility(View.VISIBLE);
				viewHolder.layout_dot.setVisibility(View.VISIBLE);
				viewHolder.layout_layout_dot.setVisibility(View.VISIBLE);
				viewHolder.layout.setVisibility(View.GONE);
				// Dots are rebuilt before the gallery adapter is created, because that adapter is
				// handed the new dot array.
				setDot(convertView, headImage.size());
				adapter = new GalleryAdapter(viewHolder.gallery, context, headImage, image);
				viewHolder.gallery.setAdapter(adapter);
				// Restores the rotation position so a rebound row doesn't jump back to the first
				// image.
				viewHolder.gallery.setSelection(index);
				viewHolder.gallery.setOnItemClickListener(itemListener);
				// The flag keeps this to a single timer thread per adapter. A single image
				// needs no rotation.
				if (timerNotStarted && headImage.size() > 1) {
					timerNotStarted = false;
					// 每4秒自动切换到下一张图片
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// Ends once the news screen is destroyed, so it holds no finished screen.
								while (!((NewsActivity) context).isDestroyed()) {
									// The index advances before the sleep; with 3 images the
									// posted selections run 1, 2, 0, 1 and so on.
									index = index + 1;
									if (index == image.length) {
										index = 0;
									}
									try {
										Thread.sleep(4000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									} finally {
										((NewsActivity) (context)).getHandler().post(new Runnable() {
											@Override
											public void run() {
												viewHolder.gallery.setSelection(index);
												// Both adapters are refreshed so the gallery and the
												// list redraw with the new selection.
												adapter.notifyDataSetChanged();
												notifyDataSetChanged();
											}
										});
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			}
			else
			{
				bool = false;
				// Below the gallery row, row n shows news item n-1.
				if (headImage.size() > 0) position--;
				viewHolder.frament_news_content_gallery_layout.setVisibility(View.GONE);
				// Gallery and dot views are hidden on every news row because a recycled view may
				// have shown the gallery before.
				viewHolder.layout_dot = (LinearLayout) convertView.findViewById(R.id.frament_news_layout_dot);
				viewHolder.layout_layout_dot = (RelativeLayout) convertView.findViewById(R.id.frament_news_layout_dot1);
				viewHolder.layout_dot.setVisibility(View.GONE);
				viewHolder.layout_layout_dot.setVisibility(View.GONE);
				viewHolder.frament_news_content_gallery_layout = (RelativeLayout) convertView.findViewById(R.id.frament_news_content_gallery_layout);
				viewHolder.frament_news_content_gallery_layout.setVisibility(View.GONE);
				viewHolder.gallery = (Gallery) convertView.findViewById(R.id.frament_news_content_gallery);
				viewHolder.gallery.setVisibility(View.GONE);
				viewHolder.layout.setVisibility(View.VISIBLE);
				// A stored drawable is used when present; if setting it throws, or no drawable
				// exists, the default item image is shown.
				if (ncInfoList.get(position).getDrawable() != null) {
					Bitmap bitmap = null;
					try {
						viewHolder.image.setImageDrawable(ncInfoList.get(position).getDrawable());
					} catch (Exception e) {
						try {
							if (bitmap != null) {
								viewHolder.image.setImageBitmap(bitmap);
							} else {
								viewHolder.image.setImageResource(R.drawable.item_default);
							}
						} catch (Exception e2) {
							e2.printStackTrace();
							viewHolder.image.setImageResource(R.drawable.item_default);
						}
					}
				} else {
					Bitmap bitmap = null;
					try {
						if (bitmap != null) {
							viewHolder.image.setImageBitmap(bitmap);
						} else {
							viewHolder.image.setImageResource(R.drawable.item_default);
						}
					} catch (Exception e) {
						e.printStackTrace();
						viewHolder.image.setImageResource(R.drawable.item_default);
					}
				}
				viewHolder.text_title.setText(ncInfoList.get(position).getNewslist_head());
				viewHolder.text_content.setText(ncInfoList.get(position).getNewslist_point());
				viewHolder.text_time.setText(ncInfoList.get(position).getNewslist_time());

			}
		}
		return convertView;
	}

	// 设置リスト点
	private void setDot(View convertView, int dotCount) {
		// Dots from the previous call are removed first so that repeated binds don't stack extra
		// dots.
		if (image != null) {
			for (int i = 0; i < image.length; i++) {
				viewHolder.layout_dot.removeView(image[i]);
			}
		}
		viewHolder.layout_dot = (LinearLayout) convertView.findViewById(R.id.frament_news_layout_dot);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.rightMargin = 10;
		// The first dot gets the dot3 background and the rest get dot, each with a 10 pixel right
		// margin; e.g. 3 images give dot3, dot, dot.
		image = new ImageView[dotCount];
		for (int i = 0; i < image.length; i++) {
			image[i] = new ImageView(context);
			if (i == 0) {
				image[i].setBackgroundResource(R.drawable.dot3);
			} else {
				image[i].setBackgroundResource(R.drawable.dot);
			}
			viewHolder.layout_dot.addView(image[i], lp);
		}
	}

	/**
	 * Gallery taps are accepted but do nothing.
	 */
	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
		}
	};

	/**
	 * Views of one inflated row, stored in its tag and reused when the row is recycled.
	 */
	class ViewHolder{
		RelativeLayout layout_item1;
		RelativeLayout layout_item2;
		RelativeLayout layout;
		ImageView image;
		TextView text_title;
		TextView text_content;
		TextView text_time;
		RelativeLayout frament_news_content_gallery_layout;
		Gallery gallery;
		LinearLayout layout_dot;
		RelativeLayout layout_layout_dot;
	}
}
