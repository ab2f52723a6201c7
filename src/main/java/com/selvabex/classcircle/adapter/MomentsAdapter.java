/*
 * Binds a list of MomentsInfo posts to feed rows, each with avatar, name, time, text, thumbnails,
 * a praise line and a comment thread. getView reuses rows through a ViewHolder stored under the
 * R.id.holder tag and rebinds every part from the post at that position. One picture goes to a
 * single ImageView; several go to a GridView fed by the inner GridAdapter, whose square cells use
 * the width the constructor derives from the screen. The share, praise and comment areas and every
 * comment row share one external listener, which tells rows apart by the position tags attached
 * here; it is read at bind time, so rows bound before setMyOnclickListener get none.
 */
package com.selvabex.classcircle.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvabex.beans.CommentsInfo;
import com.selvabex.beans.MomentsInfo;
import com.selvabex.tools.ScreenTools;
import com.selvabex.ui.activity.PersonActivity;
import com.selvabex.ui.activity.ShowPicActivity;
import com.selvabex.ui.view.CircleImageView;
import com.selvabex.ui.view.MTextView;

import java.util.List;

public class MomentsAdapter extends BaseAdapter {

	private List<MomentsInfo> list;
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Placeholder options for post pictures: the default_icon color stands in while loading, for
	 * an empty URI and on failure, with memory and disc caching on.
	 */
	DisplayImageOptions options;
	/**
	 * Same caching as options, but with the default_head drawable as placeholder, used only for
	 * avatars in this adapter.
	 */
	DisplayImageOptions options1;
	ImageLoader imageLoader;
	/**
	 * Gap in pixels subtracted twice when splitting the width into three cells; the grid width set
	 * in getView adds no gap back.
	 */
	private int gap = 8;
	private int totalWidth;
	/**
	 * Side of one square grid cell, shared with GridAdapter and used in getView to size the grid.
	 */
	int singleWidth;

	public MomentsAdapter(Context context, List<MomentsInfo> list) {
		this.list = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// 配置图片加载及显示选项（还有其他选项可以配置）
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.color.default_icon)
				.showImageForEmptyUri(R.color.default_icon)
				.showImageOnFail(R.color.default_icon).cacheInMemory(true)
				.cacheOnDisc(true).build();
		// 配置图片加载及显示选项（还有其他选项可以配置）
		options1 = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_head)
				.showImageForEmptyUri(R.drawable.default_head)
				.showImageOnFail(R.drawable.default_head).cacheInMemory(true)
				.cacheOnDisc(true).build();
		imageLoader = ImageLoader.getInstance();
		ScreenTools screenTools = ScreenTools.instance(context);

		// Example: a 1080 px screen where dip2px(80) returns 240 gives totalWidth 840 and
		// singleWidth (840 - 16) / 3 = 274 after integer division.
		totalWidth = screenTools.getScreenWidth()
				- screenTools.dip2px(80);
		singleWidth = (totalWidth - gap * 2) / 3;
	}

	private View.OnClickListener clickListener;

	/**
	 * Stores the listener that getView attaches to the share, praise and comment areas and to each
	 * comment row; the listener reads R.id.out_position, and on comment rows also
	 * R.id.in_position, to find the post and comment.
	 */
	public void setMyOnclickListener(View.OnClickListener click) {
		clickListener = click;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MomentsInfo info = list.get(position);
		ViewHolder holder = null;
		// A null convertView means a new row, so the layout is inflated and its child views are
		// looked up once; recycled rows fetch the same holder from the keyed tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.micro_list_item, null);
			holder.head_img = (CircleImageView) convertView
					.findViewById(R.id.head_img);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.img_layout = (LinearLayout) convertView
					.findViewById(R.id.img_layout);
			holder.one_pic = (ImageView) convertView.findViewById(R.id.one_pic);

			holder.share_layout = (LinearLayout) convertView
					.findViewById(R.id.layout_share);
			holder.zan_layout = (LinearLayout) convertView
					.findViewById(R.id.layout_zan);
			holder.comments_layout = (LinearLayout) convertView
					.findViewById(R.id.layout_comments);
			holder.zan_member_layout = (LinearLayout) convertView
					.findViewById(R.id.zan_member_layout);
			holder.zan_members = (TextView) convertView
					.findViewById(R.id.zan_members);
			holder.comments_content = (LinearLayout) convertView
					.findViewById(R.id.comments_content);

			holder.gridview = (GridView) convertView
					.findViewById(R.id.gridview);
			convertView.setTag(R.id.holder, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.holder);
		}

		holder.time.setText(info.time);
		holder.name.setText(info.name);
		holder.content.setText(info.content);
		imageLoader.displayImage(info.headPic, holder.head_img, options1);

		// A new listener per bind captures this row's post and opens PersonActivity with it under
		// "info"; putExtra needs MomentsInfo to be Serializable or Parcelable.
		holder.head_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PersonActivity.class);
				intent.putExtra("info", info);
				context.startActivity(intent);
			}
		});

		List<String> picList = info.picListSmall;
		// Only the small-picture list decides the layout: null or empty hides the whole image
		// area.
		if (picList != null && picList.size() > 0) {
			holder.img_layout.setVisibility(View.VISIBLE);

			if (picList.size() == 1) {
				holder.one_pic.setVisibility(View.VISIBLE);
				holder.gridview.setVisibility(View.GONE);

				imageLoader.displayImage(picList.get(0), holder.one_pic, options);
				holder.one_pic.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								ShowPicActivity.class);
						// The single picture opens ShowPicActivity with the whole post under
						// "urls" and no "index" extra.
						intent.putExtra("urls", info);
						context.startActivity(intent);
					}
				});
			} else if (picList.size() > 1) {
				holder.one_pic.setVisibility(View.GONE);
				holder.gridview.setVisibility(View.VISIBLE);

				// A fresh GridAdapter per bind, so a recycled grid always shows this post's
				// pictures.
				GridAdapter ad = new GridAdapter(context, 0, picList);
				holder.gridview.setAdapter(ad);

				// Columns: 2 pictures give 2, 3 give 3, 4 give a 2 by 2 grid, 5 or more give 3;
				// this matches getWidth, so the grid is exactly columns times singleWidth wide.
				if (picList.size() == 4) {
					holder.gridview.setNumColumns(2);
				} else if (picList.size() < 3) {
					holder.gridview.setNumColumns(picList.size());
				} else {
					holder.gridview.setNumColumns(3);
				}
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.gridview
						.getLayoutParams();
				// Example: 5 pictures with singleWidth 274 give getWidth 3, so lp.width is 822 px;
				// the cast assumes the grid's parent is a LinearLayout.
				lp.width = getWidth(picList.size()) * singleWidth;
				holder.gridview.setLayoutParams(lp);

				holder.gridview
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0,
													View arg1, int arg2, long arg3) {
								Intent intent = new Intent(context,
										ShowPicActivity.class);
								intent.putExtra("urls", info);
								// arg2 is the tapped cell's position, passed on as "index" so
								// ShowPicActivity can open at that picture.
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
		// Each area is tagged with the row position so the shared clickListener can look up the
		// post.
		holder.share_layout.setTag(R.id.out_position, position);
		holder.share_layout.setOnClickListener(clickListener);
		holder.zan_layout.setTag(R.id.out_position, position);
		holder.zan_layout.setOnClickListener(clickListener);
		holder.comments_layout.setTag(R.id.out_position, position);
		holder.comments_layout.setOnClickListener(clickListener);

		if (info.praiseList == null) {
			holder.zan_member_layout.setVisibility(View.GONE);
		} else {
			holder.zan_member_layout.setVisibility(View.VISIBLE);
			// Shows praiseList without its first character; a non-null praiseList must hold at
			// least one character or substring throws.
			String temp = info.praiseList.substring(1, info.praiseList.length());
			holder.zan_members.setText(temp);
		}

		List<CommentsInfo> tmepc = info.commentList;
		if (tmepc == null || tmepc.size() < 1) {
			holder.comments_content.setVisibility(View.GONE);
		} else {
			holder.comments_content.setVisibility(View.VISIBLE);
			// Comment rows are built anew each bind, so the old ones from a recycled row are
			// removed first.
			holder.comments_content.removeAllViews();

			for (int i = 0; i < tmepc.size(); i++) {
				CommentsInfo ci = tmepc.get(i);
				LinearLayout ll = new LinearLayout(context);
				// out_position is the post and in_position the comment index within it, so a tap
				// on this row identifies one comment.
				ll.setTag(R.id.out_position, position);
				ll.setTag(R.id.in_position, i);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ll.setLayoutParams(lp);

				TextView t1 = new TextView(context);
				t1.setTextColor(context.getResources().getColor(
						R.color.name_color));
				t1.setText(ci.name);

				ll.addView(t1);

				// A non-empty auth adds a black "回复" label and the auth name after the commenter's
				// name; otherwise only the name and text show.
				if (ci.auth != null && !ci.auth.equals("")) {
					TextView t2 = new TextView(context);
					t2.setTextColor(context.getResources().getColor(
							R.color.black));
					t2.setText("回复");
					ll.addView(t2);

					TextView t3 = new TextView(context);
					t3.setTextColor(context.getResources().getColor(
							R.color.name_color));
					t3.setText(ci.auth);
					ll.addView(t3);
				}

				MTextView t = new MTextView(context);
				t.setTextColor(context.getResources().getColor(R.color.black));
				// The text follows the name or auth with a colon and two spaces, drawn by
				// MTextView through setMText.
				t.setMText(":  " + ci.content);
				ll.addView(t);
				ll.setOnClickListener(clickListener);
				holder.comments_content.addView(ll);
			}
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

        LinearLayout share_layout;
        LinearLayout zan_layout;
        LinearLayout comments_layout;

        LinearLayout zan_member_layout;
        TextView zan_members;

        LinearLayout comments_content;

        GridView gridview;
    }

	/**
	 * Inner, not static, so it reads the outer singleWidth, imageLoader and options; it loads one
	 * thumbnail URL per cell.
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
                // Fixes each cell to a singleWidth square; the ImageView itself is kept as the tag
                // for reuse.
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
	 * Number of columns the grid spans for count pictures: counts up to 3 map to themselves, 4 to
	 * 2, and more than 4 to 3.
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
