/*
 * Shows a single moment passed in as the Serializable "detail" extra: avatar, name, time, text,
 * its pictures, the praise line and the comment rows, built once in onCreate. init binds the views
 * first because initData writes into them. Pictures take one of two layouts: one picture goes into
 * a single ImageView, and two or more go into a GridView of square cells. Both layouts open
 * ShowPicActivity with the whole MomentsInfo when a picture is tapped. The back link and the back
 * key both finish the screen.
 */
package com.selvabex.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvabex.beans.CommentsInfo;
import com.selvabex.beans.MomentsInfo;
import com.selvabex.tools.ScreenTools;
import com.selvabex.ui.view.CircleImageView;
import com.selvabex.ui.view.MTextView;

import java.util.List;

/**
 * 详情
 */
public class DynamicDetailActivity extends Activity implements View.OnClickListener {
	private CircleImageView head;
	private LinearLayout back;
	private TextView title;
	private TextView name;
	private TextView time;
	private TextView content;
	private LinearLayout img_layout;
	private ImageView one_pic;
	private GridView gridview;
	private LinearLayout layout_share;
	private LinearLayout layout_zan;
	private LinearLayout layout_comments;
	private LinearLayout zan_member_layout;
	private TextView zan_members;
	private LinearLayout comments_content;
	private RelativeLayout layout_szc;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * Spacing taken off totalWidth twice, once for each gap between three cells, before the width
	 * is split into columns.
	 */
	private int gap = 8;
	/**
	 * Side of one square grid cell. GridAdapter sizes each ImageView with it, and the grid width
	 * is a whole number of these cells.
	 */
	int singleWidth;
	private int totalWidth;

	/**
	 * Kept in a field so the picture click listeners can hand it to ShowPicActivity.
	 */
	private MomentsInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dynamic_detail_view);
		init();
		initData();
	}

	private void init() {
		head = (CircleImageView) findViewById(R.id.head_img);
		back = (LinearLayout) findViewById(R.id.layout_back);
		title = (TextView) findViewById(R.id.title);
		name = (TextView) findViewById(R.id.name);
		time = (TextView) findViewById(R.id.time);
		content = (TextView) findViewById(R.id.content);
		img_layout = (LinearLayout) findViewById(R.id.img_layout);
		one_pic = (ImageView) findViewById(R.id.one_pic);
		gridview = (GridView) findViewById(R.id.gridview);
		layout_share = (LinearLayout) findViewById(R.id.layout_share);
		layout_comments = (LinearLayout) findViewById(R.id.layout_comments);
		layout_zan = (LinearLayout) findViewById(R.id.layout_zan);
		zan_member_layout = (LinearLayout) findViewById(R.id.zan_member_layout);
		zan_members = (TextView) findViewById(R.id.zan_members);
		comments_content = (LinearLayout) findViewById(R.id.comments_content);
		layout_szc = (RelativeLayout) findViewById(R.id.layout_szc);

		back.setOnClickListener(this);
		layout_share.setOnClickListener(this);
		layout_zan.setOnClickListener(this);
		layout_comments.setOnClickListener(this);
	}

	private void initData() {
		options = new DisplayImageOptions.Builder().showStubImage(R.color.default_icon).showImageForEmptyUri(R.color.default_icon).showImageOnFail(R.color.default_icon).cacheInMemory(true).cacheOnDisc(true).build();
		imageLoader = ImageLoader.getInstance();
		ScreenTools screenTools = ScreenTools.instance(this);
		// Example: a screen width of 1080 and a dip2px(80) result of 240 give totalWidth 840.
		totalWidth = screenTools.getScreenWidth() - screenTools.dip2px(80);
		// Continuing the example, (840 - 8 * 2) / 3 = 274 for each cell.
		singleWidth = (totalWidth - gap * 2) / 3;
		title.setText("详情");
		layout_szc.setVisibility(View.GONE);
		Intent intent = getIntent();
		if (intent != null) {
			info = (MomentsInfo) intent.getSerializableExtra("detail");
			imageLoader.displayImage(info.headPic, head);
			name.setText(info.name);
			time.setText(info.time);
			content.setText(info.content);
			List<String> picList = info.picListSmall;
			if (picList != null && picList.size() > 0) {
				img_layout.setVisibility(View.VISIBLE);
				// With one picture the grid is hidden and the picture is loaded into one_pic with
				// the stub, empty-URI and failure images set in options.
				if (picList.size() == 1) {
					one_pic.setVisibility(View.VISIBLE);
					gridview.setVisibility(View.GONE);
					imageLoader.displayImage(picList.get(0), one_pic, options);
					one_pic.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(DynamicDetailActivity.this, ShowPicActivity.class);
							// The whole moment goes under "urls" with no "index", unlike the grid
							// taps below.
							intent.putExtra("urls", info);
							startActivity(intent);
						}
					});
				} else if (picList.size() > 1) {
					one_pic.setVisibility(View.GONE);
					gridview.setVisibility(View.VISIBLE);
					GridAdapter ad = new GridAdapter(this, 0, picList);
					gridview.setAdapter(ad);
					// With 2 pictures the grid has 2 columns, with 4 it has 2 columns (a 2 x 2
					// block), and with 3 or 5 or more it has 3 columns.
					if (picList.size() == 4) {
						gridview.setNumColumns(2);
					} else if (picList.size() < 3) {
						gridview.setNumColumns(picList.size());
					} else {
						gridview.setNumColumns(3);
					}
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridview.getLayoutParams();
					// getWidth gives the same column count, so the grid is exactly that many cells
					// wide. With 4 pictures and a 274 cell, the width is 2 * 274 = 548, with no
					// room left for gaps.
					lp.width = (getWidth(picList.size()) * singleWidth);
					gridview.setLayoutParams(lp);
					gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View v, int position, long identify) {
							Intent intent = new Intent(DynamicDetailActivity.this, ShowPicActivity.class);
							intent.putExtra("urls", info);
							// The tapped cell's adapter position goes to the viewer as "index".
							intent.putExtra("index", position);
							startActivity(intent);
						}
					});
				} else {
					one_pic.setVisibility(View.GONE);
					gridview.setVisibility(View.GONE);
				}

			} else {
				img_layout.setVisibility(View.GONE);
			}
			if (info.praiseList == null) {
				zan_member_layout.setVisibility(View.GONE);
			} else {
				zan_member_layout.setVisibility(View.VISIBLE);
				// The praise names are shown without the first character of praiseList.
				zan_members.setText(info.praiseList.substring(1, info.praiseList.length()));
			}
			List<CommentsInfo> commentList = info.commentList;
			// A null or empty list hides the comment area entirely.
			if (commentList == null || commentList.size() < 1) {
				comments_content.setVisibility(View.GONE);
			} else {
				comments_content.setVisibility(View.VISIBLE);
				// Cleared first so the rows below are the only ones in the container.
				comments_content.removeAllViews();
				for (int i = 0; i < commentList.size(); i++) {
					CommentsInfo ci = commentList.get(i);
					LinearLayout ll = new LinearLayout(this);
					ll.setOrientation(LinearLayout.HORIZONTAL);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					ll.setLayoutParams(lp);
					TextView t1 = new TextView(this);
					t1.setTextColor(getResources().getColor(R.color.name_color));
					t1.setText(ci.name);
					ll.addView(t1);
					// A non-empty auth adds a black "回复" label and the auth name between the
					// commenter's name and the text.
					if (ci.auth != null && !ci.auth.equals("")) {
						TextView t21 = new TextView(this);
						t21.setTextColor(getResources().getColor(R.color.black));
						t21.setText("回复");
						ll.addView(t21);
						TextView t22 = new TextView(this);
						t22.setTextColor(getResources().getColor(R.color.name_color));
						t22.setText(ci.auth);
						ll.addView(t22);
					}
					MTextView t3 = new MTextView(this);
					t3.setTextColor(getResources().getColor(R.color.black));
					// The text is shown through MTextView's setMText, prefixed with a colon and
					// two spaces.
					t3.setMText(":  " + ci.content);
					ll.addView(t3);
					comments_content.addView(ll);
				}
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			// onKeyDown below reads only keyCode for the back key, so passing a null event is
			// harmless and this finishes the activity.
			this.onKeyDown(KeyEvent.KEYCODE_BACK, null);
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Maps a picture count to columns: 1 to 3 stay as they are, 4 gives 2, and 5 or more gives 3.
	 */
	private int getWidth(int count) {
		if (count > 3) {
			if (count == 4) {
				return 2;
			}
			return 3;
		} else {
			return count;
		}
	}

	class GridAdapter extends ArrayAdapter<String> {

		private LayoutInflater mInflater;

		/**
		 * getView is overridden and inflates grid_item itself, so the resource id given to
		 * ArrayAdapter is never used for inflation.
		 */
		public GridAdapter(Context context, int resource, List<String> objects) {
			super(context, resource, objects);
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView iv;
			// The ImageView is stored as the tag of a new cell and sized singleWidth square once.
			// A recycled cell reuses that view and that size.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.grid_item, null);
				iv = (ImageView) convertView.findViewById(R.id.img);
				iv.setLayoutParams(new LinearLayout.LayoutParams(singleWidth, singleWidth));
				convertView.setTag(iv);
			} else {
				iv = (ImageView) convertView.getTag();
			}
			// Each call reloads the URL for this position, so a recycled cell shows the stub image
			// until its new picture arrives.
			imageLoader.displayImage(getItem(position), iv, options);
			return convertView;
		}
	}

}
