/*
 * Shows the dynamic entries of one person, chosen by the MomentsInfo in the "info" extra, in a
 * RefreshListView. The list sits under a header with that person's avatar and a spinning refresh
 * image. Each fetch runs on a plain background thread that calls get_user_dynamic_list, stores the
 * parsed page in tList and posts a message code to mHandler, which updates the list on the main
 * thread. Codes 1000 and 1001 end a first-page load, with new items merged by dynamic id. Codes
 * 1003 and 1004 end a load-more, either appending the page or rolling page back.
 */
package com.selvabex.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelveria.share.utils.JsonStrGetter;
import com.pelveria.share.utils.Util;
import com.example.zhao_sheng.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvabex.beans.MomentsInfo;
import com.selvabex.beans.UserInfo;
import com.selvabex.classcircle.adapter.PersonAdapter;
import com.selvabex.db.DbManager;
import com.selvabex.debug.Dlog;
import com.selvabex.network.KsoapParse;
import com.selvabex.ui.view.CircleImageView;
import com.selvabex.ui.view.RefreshListView;
import com.selvabex.ui.view.RefreshListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class PersonActivity extends Activity implements OnClickListener, OnItemClickListener, OnRefreshListener {
	private static final String TAG = PersonActivity.class.getSimpleName();
	/**
	 * Page size sent with every request.
	 */
	private int size = 10;
	/**
	 * Zero-based page index. It starts at 0, is reset by onDownPullRefresh and is advanced by
	 * onLoadingMore.
	 */
	private int page;
	private Animation animation;
	private UserInfo info;
	private MomentsInfo user;
	private RefreshListView listview;
	/**
	 * Latest page parsed by a worker thread. The thread writes it, then mHandler reads it once the
	 * matching message arrives.
	 */
	private List<MomentsInfo> tList;
	/**
	 * Items shown by the adapter; they change only inside mHandler, on the main thread.
	 */
	private List<MomentsInfo> list;
	private PersonAdapter adapter;

	private TextView title;
	private LinearLayout left_menu, right_menu;

	private View headView;
	private CircleImageView user_head;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private ImageView refresh_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_view);
		Intent intent = getIntent();
		if (intent != null) {
			// user must be non-null: init reads its name and headPic, and both fetch threads read
			// its ids.
			user = (MomentsInfo) intent.getSerializableExtra("info");
		}
		init();
		// Spins the header's refresh image until mHandler stops it with code 1000 or 1001.
		refresh_img.startAnimation(animation);
		refresh_img.setVisibility(View.VISIBLE);
		getData();
	}

	/**
	 * 初始化控件
	 * 
	 */
	private void init() {
		left_menu = (LinearLayout) findViewById(R.id.title_bar_left_menu);
		right_menu = (LinearLayout) findViewById(R.id.title_bar_right_menu);
		listview = (RefreshListView) findViewById(R.id.listview);
		title = (TextView) findViewById(R.id.title);
		headView = LayoutInflater.from(this).inflate(R.layout.person_list_header,
				null);
		user_head = (CircleImageView) headView.findViewById(R.id.user_head);
		refresh_img = (ImageView) headView.findViewById(R.id.refresh_img);
		listview.setVerticalScrollBarEnabled(false);
		listview.setDivider(null);
		// Added before setAdapter. headView is one of the rows ahead of the first item that
		// onItemClick skips.
		listview.addHeaderView(headView);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.color.default_icon)
				.showImageForEmptyUri(R.color.default_icon)
				.showImageOnFail(R.color.default_icon).cacheInMemory(true)
				.cacheOnDisc(true).build();
		imageLoader = ImageLoader.getInstance();
		right_menu.setVisibility(View.GONE);
		title.setText(user.name + "的动态");
		imageLoader.displayImage(user.headPic, user_head, options);
		// Loaded here so both onCreate and onDownPullRefresh can start it.
		animation = AnimationUtils.loadAnimation(PersonActivity.this,
				R.anim.refresh_rotate);
		// Stored user whose session_key is sent with each request.
		info = DbManager.getInstance(PersonActivity.this).getUser();
		list = new ArrayList<MomentsInfo>();
		adapter = new PersonAdapter(PersonActivity.this,
				R.layout.person_item, list);
		listview.setAdapter(adapter);
		listview.setOnRefreshListener(PersonActivity.this);
		listview.setOnItemClickListener(PersonActivity.this);
		left_menu.setOnClickListener(PersonActivity.this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			// Sends the back link through the same path as the hardware back key. The null event
			// is never used, because the BACK branch returns before super is reached.
			onKeyDown(KeyEvent.KEYCODE_BACK, null);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so the worker threads'
	 * messages are handled there and the view changes below run on that thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				refresh_img.clearAnimation();
				refresh_img.setVisibility(View.GONE);
				Util.toastMsg(PersonActivity.this,
						getString(R.string.request_failed));
				Dlog.d(TAG, "getdata failed!");
				break;
			case 1001:
				refresh_img.clearAnimation();
				refresh_img.setVisibility(View.GONE);
				// On a first load with an empty list, the fetched page is taken as it is.
				if (list.size() <= 0) {
					list.addAll(tList);
				} else {
					// merge newly fetched items into the list, ordered by descending id
					for (int j = 0; j < tList.size(); j++) {
						for (int k = 0; k < list.size(); k++) {
							// Ids are parsed on every comparison, so a non-numeric dynamic_id
							// throws NumberFormatException. For example, list [9,5] and fetched
							// [10,5]: 10 beats 9 and is inserted at index 0, giving [10,9,5]; then
							// 5 meets the existing 5 and replaces it in place.
							int t1 = Integer.parseInt(tList.get(j).dynamic_id);
							int t2 = Integer.parseInt(list.get(k).dynamic_id);
							if (t1 > t2) {
								list.add(k, tList.get(j));
								break;
							} else if (t1 == t2) {
								list.set(k, tList.get(j));
								break;
							}
						}
					}
				}
				adapter.notifyDataSetChanged();
				break;
			case 1003:
				listview.hideFooterView();
				// A later page is appended as-is, with no merge by id.
				list.addAll(tList);
				adapter.notifyDataSetChanged();
				break;
			case 1004:
				listview.hideFooterView();
				// The failed page is asked for again on the next load-more.
				page--;
				Util.toastMsg(PersonActivity.this,
						getString(R.string.request_failed));
				Dlog.d(TAG, "loadmore failed!");
				break;

			default:
				break;
			}
		};
	};

	private void getData() {
		new Thread() {
			@Override
			public void run() {
				String temp;
				// A student_id of "0" makes the teacher id the person queried; otherwise the
				// student id is used.
				if (user.student_id.equals("0")) {
					temp = user.tearcherid;
				} else {
					temp = user.student_id;
				}
				Object[] params = new Object[] { info.session_key, temp,
						page, size };
				String method = "get_user_dynamic_list";
				// Blocking network call on this worker thread. A null parse result is reported as
				// failure with code 1000.
				String result = JsonStrGetter.getJsonFronNet(params, method);
				tList = KsoapParse.parseDynamicList(result, PersonActivity.this);
				if (tList == null) {
					mHandler.sendEmptyMessage(1000);
				} else {
					mHandler.sendEmptyMessage(1001);
				}
			}
		}.start();
	}

	private void loadMore() {
		new Thread() {
			@Override
			public void run() {
				String temp;
				if (user.student_id.equals("0")) {
					temp = user.tearcherid;
				} else {
					temp = user.student_id;
				}
				Object[] params = new Object[] { info.session_key, temp,
						page, size };
				String method = "get_user_dynamic_list";
				// Same request as getData; only the reply codes differ, 1004 for failure and 1003
				// for success.
				String result = JsonStrGetter.getJsonFronNet(params, method);
				tList = KsoapParse.parseDynamicList(result, PersonActivity.this);
				if (tList == null) {
					mHandler.sendEmptyMessage(1004);
				} else {
					mHandler.sendEmptyMessage(1003);
				}
			}
		}.start();
	}

	@Override
	public void onDownPullRefresh() {
		refresh_img.startAnimation(animation);
		refresh_img.setVisibility(View.VISIBLE);
		// Back to the first page, so the result is merged into the current list by code 1001.
		page = 0;
		getData();
		// The list's pull header is hidden at once, so progress is shown only by refresh_img until
		// mHandler answers.
		listview.hideHeaderView();
	}

	@Override
	public void onLoadingMore() {
		// Incremented before the worker thread reads it; code 1004 decrements it on failure.
		page++;
		loadMore();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Positions 0 and 1 are not items, so position 2 opens list index 0. The whole MomentsInfo
		// is passed as the "detail" extra.
		if (arg2 >= 2) {
			Intent intent = new Intent(PersonActivity.this,
					DynamicDetailActivity.class);
			intent.putExtra("detail", list.get(arg2 - 2));
			startActivity(intent);
		}
	}

}
