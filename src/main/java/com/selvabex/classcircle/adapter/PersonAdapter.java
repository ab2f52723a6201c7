/*
 * Shows one person's posts as rows of avatar, name, time, text and thumbnails, without praise,
 * comment or share parts. getView inflates a new person_item row on every call and does not use
 * convertView, so the ViewHolder only groups the looked-up views for this one bind. Picture layout
 * follows the same rules as the feed: one picture in a single ImageView, several in a GridView
 * sized from a screen-derived cell width and filled by the inner GridAdapter. Tapping a picture
 * opens ShowPicActivity with the whole post.
 */
package com.selvabex.classcircle.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvabex.beans.MomentsInfo;
import com.selvabex.tools.ScreenTools;
import com.selvabex.ui.activity.ShowPicActivity;
import com.selvabex.ui.view.CircleImageView;

import java.util.List;

public class PersonAdapter extends ArrayAdapter<MomentsInfo> {
	private List<MomentsInfo> list;
	private Context context;
	private LayoutInflater mInflater;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private int gap = 8;
	/**
	 * Screen width minus dip2px(80), the space the picture grid may use.
	 */
	private int totalWidth;
	/**
	 * Side of one square cell: (totalWidth - 2 * gap) / 3; e.g. totalWidth 840 gives 274.
	 */
	int singleWidth;

	public PersonAdapter(Context context, int resource, List<MomentsInfo> list) {
		super(context, resource, list);
		this.list = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// 配置图片加载及显示选项（还有其他选项可以配置）
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.color.default_icon)
				.showImageForEmptyUri(R.color.default_icon)
				.showImageOnFail(R.color.default_icon).cacheInMemory(true)
				.cacheOnDisc(true).build();
		imageLoader = ImageLoader.getInstance();
		ScreenTools screenTools = ScreenTools.instance(context);
		totalWidth = screenTools.getScreenWidth() - screenTools.dip2px(80);
		singleWidth = (totalWidth - gap * 2) / 3;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final MomentsInfo info = list.get(position);
		ViewHolder holder = new ViewHolder();
		// The returned row is always new; the passed convertView is overwritten before it is read.
		convertView = mInflater.inflate(R.layout.person_item, null);
		holder.head_img = (CircleImageView) convertView
				.findViewById(R.id.head_img);
		holder.name = (TextView) convertView.findViewById(R.id.name);
		holder.time = (TextView) convertView.findViewById(R.id.time);
		holder.content = (TextView) convertView.findViewById(R.id.content);
		holder.img_layout = (LinearLayout) convertView
				.findViewById(R.id.img_layout);
		holder.one_pic = (ImageView) convertView.findViewById(R.id.one_pic);
		holder.gridview = (GridView) convertView.findViewById(R.id.gridview);

		holder.time.setText(info.time);
		holder.name.setText(info.name);
		holder.content.setText(info.content);
		// The avatar uses the picture options, so a missing avatar shows the default_icon color.
		imageLoader.displayImage(info.headPic, holder.head_img, options);

		// Null or empty small-picture list hides the image area; a size of 1 uses the single
		// ImageView, larger sizes use the grid.
		List<String> picList = info.picListSmall;
		if (picList != null && picList.size() > 0) {
			holder.img_layout.setVisibility(View.VISIBLE);

			if (picList.size() == 1) {
				holder.one_pic.setVisibility(View.VISIBLE);
				holder.gridview.setVisibility(View.GONE);

				imageLoader.displayImage(picList.get(0), holder.one_pic,
						options);
				holder.one_pic.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								ShowPicActivity.class);
						// The single picture passes the post under "urls" without "index"; the
						// grid taps below add the tapped position.
						intent.putExtra("urls", info);
						context.startActivity(intent);
					}
				});
			} else if (picList.size() > 1) {
				holder.one_pic.setVisibility(View.GONE);
				holder.gridview.setVisibility(View.VISIBLE);

				GridAdapter ad = new GridAdapter(context, 0, picList);
				holder.gridview.setAdapter(ad);

				// 4 pictures make a 2 by 2 grid, 2 or 3 pictures one row, 5 or more rows of 3.
				if (picList.size() == 4) {
					holder.gridview.setNumColumns(2);
				} else if (picList.size() < 3) {
					holder.gridview.setNumColumns(picList.size());
				} else {
					holder.gridview.setNumColumns(3);
				}
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.gridview
						.getLayoutParams();
				// Grid width is columns times singleWidth; e.g. 4 pictures give 2 * 274 = 548 px.
				// The cast assumes a LinearLayout parent.
				lp.width = getWidth(picList.size()) * singleWidth;
				holder.gridview.setLayoutParams(lp);

				holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0,
											View arg1, int arg2, long arg3) {
						Intent intent = new Intent(context,
								ShowPicActivity.class);
						intent.putExtra("urls", info);
						intent.putExtra("index", arg2);
						context.startActivity(intent);
					}
				});
			} else {
				holder.one_pic.setVisibility(View.GONE);
				holder.gridview.setVisibility(View.GONE);
			}
		}

		else {
			holder.img_layout.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		CircleImageView head_img;
		TextView name;
		TextView time;
		TextView content;
		LinearLayout img_layout;
		ImageView one_pic;
		GridView gridview;
	}

	/**
	 * Per-post adapter of thumbnail URLs; each cell is a singleWidth square loaded with the outer
	 * options.
	 */
	class GridAdapter extends ArrayAdapter<String> {

        private LayoutInflater mInflater;

        public GridAdapter(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView iv;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.grid_item, null);
                iv = (ImageView) convertView.findViewById(R.id.img);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(singleWidth, singleWidth);
                iv.setLayoutParams(lp);
                convertView.setTag(iv);
            }
            else {
                iv = (ImageView) convertView.getTag();
            }
            imageLoader.displayImage(getItem(position), iv, options);
            return convertView;
        }
    }

	/**
	 * Returns the column count for count pictures: 4 gives 2, above 4 gives 3, otherwise count
	 * itself.
	 */
	private int getWidth(int count) {
		if (count > 3) {
			if (count == 4) {
				return 2;
			}
			return 3;
		}
		return count;
	}
}
