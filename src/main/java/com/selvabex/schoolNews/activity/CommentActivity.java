package com.selvabex.schoolNews.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.pelveria.share.utils.JsonStrGetter;
import com.pelveria.share.utils.JsonStrParser;
import com.pelveria.share.utils.WebLoadingUtil;
import com.example.zhao_sheng.R;
import com.selvabex.schoolNews.adapter.NewsCommentAdapter;
import com.selvabex.schoolNews.infos.NewsCommentInfo;
import com.selvabex.schoolNews.view.PullToRefreshView;
import com.selvabex.ui.base.BaseActivity;

import java.util.List;

/**
 * Shows comments for one news id, 10 per page starting at page 0. Header pull reloads page 0 and
 * footer pull appends the next page.
 */
public class CommentActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private ListView listView;
	private PullToRefreshView refreshView;
	private NewsCommentAdapter adapter;
	private ImageView back;

	private LinearLayout layout;
	private ImageView progress_iv;
	private WebLoadingUtil loadingUtil;

	private List<NewsCommentInfo> commentList;
	private int id;
	private int page = 0;
	private int size = 10;
	private String method = "getnewsrep";
	private boolean isfirst = true;

	/**
	 * what values: 1 means the first page is ready, 2 means more arrived (in obj), 3 means the
	 * requested page was empty, 4 means it failed to load.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loadingUtil.hide();
				if (commentList.size() == 0) {
					Toast.makeText(CommentActivity.this, "暂无评论",
							Toast.LENGTH_SHORT).show();
				}
				// A new adapter is created each time, so a header refresh discards any previously
				// appended pages.
				adapter = new NewsCommentAdapter(CommentActivity.this,
						commentList);
				listView.setAdapter(adapter);
				refreshView.onHeaderRefreshComplete();
				break;
			case 2:
				commentList.addAll((List<NewsCommentInfo>) msg.obj);
				adapter.notifyDataSetChanged();
				refreshView.onFooterRefreshComplete();
				break;
			case 3:
				Toast.makeText(CommentActivity.this, "没有更多了",
						Toast.LENGTH_SHORT).show();
				// Undoes the increment from onFooterRefresh, so the next pull asks for the same
				// page again.
				page--;
				refreshView.onFooterRefreshComplete();
				break;
			case 4:
				// As in case 3, the next pull asks for the same page again.
				page--;
				handPost("网络原因，数据加载失败");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		init();
	}

	/**
	 * 
	 * 1.initial the data from last activity
	 * 2.initial the controls
	 */
	private void init() {
		getData();
		initView();
	}

	/**
	 * get id from last activity by abstract it from url
	 */
	private void getData() {
		// The "id" extra must be a string that parses as an int. Otherwise parseInt throws and
		// creation fails.
		id = Integer.parseInt(getIntent().getExtras().getString("id"));
		Log.e("id", id + "");
	}

	/**
	 * 1.find controls
	 * 2.get data from net
	 * 
	 */
	private void initView() {
		listView = (ListView) findViewById(R.id.comment_lv);
		refreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommentActivity.this.finish();
			}
		});

		progress_iv = (ImageView) findViewById(R.id.round_progressbar);
		layout = (LinearLayout) findViewById(R.id.loading_lila);
		loadingUtil = new WebLoadingUtil(layout, progress_iv);
		loadData();
	}

	/**
	 * create a child thread to get the first part of  news comment
	 */
	private void loadData() {
		// The full-screen loader appears only on the first load. Later header refreshes rely on
		// the pull header.
		if (isfirst) {
			loadingUtil.show();
			isfirst = false;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				Object[] value = { id, page, size };
				try {
					String jsonStr = JsonStrGetter.getJsonFronNet(value, method);
					commentList = JsonStrParser.getNewsComment(jsonStr);
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					handPost("网络原因，数据加载失败");
				}
			}
		}).start();
	}

	/**
	 * create a child thread to get the more part of  news comment
	 */
	private void loadMoreData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Object[] value = { id, page, size };
				try {
					String jsonStr = JsonStrGetter.getJsonFronNet(value, method);
					List<NewsCommentInfo> moreList = JsonStrParser
							.getNewsComment(jsonStr);
					if (moreList.size() == 0) {
						handler.sendEmptyMessage(3);
					} else {
						handler.obtainMessage(2, moreList).sendToTarget();
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(4);
				}
			}
		}).start();
	}

	/**
	 * hides the loading view and the pull header or footer, and shows the given tip
	 */
	private void handPost(final String msg) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				loadingUtil.hide();
				refreshView.onHeaderRefreshComplete();
				refreshView.onFooterRefreshComplete();
				Toast.makeText(CommentActivity.this, msg, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// With no first page yet (its load failed), the pull loads that page.
		if (commentList == null) {
			loadData();
			return;
		}
		// The page advances before the request. An empty or failed result rolls it back via
		// message 3 or 4.
		page++;
		loadMoreData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Restarts from page 0. loadData replaces the whole list rather than appending.
		page = 0;
		loadData();
	}
}
