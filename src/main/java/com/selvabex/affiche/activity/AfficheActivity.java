/*
 * Shows a paged list of notices fetched with the getnewslist request, ten per page, and opens the
 * tapped one's detail URL in AfficheDetailActivity. Loads run on new threads, which post integer
 * codes to the main-thread handler. Results reach the adapter and the refresh view only through
 * that handler. Pulling down resets page to 0 and replaces the list, pulling up raises page and
 * appends, and the empty and failure cases lower page again. Leaving always goes to HomeActivity
 * through finish().
 */
package com.selvabex.affiche.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lantanor.main.HomeActivity;
import com.pelveria.share.constants.InfosConstant;
import com.pelveria.share.utils.JsonStrGetter;
import com.pelveria.share.utils.JsonStrParser;
import com.pelveria.share.utils.WebLoadingUtil;
import com.example.zhao_sheng.R;
import com.selvabex.affiche.adapter.AfficheAdapter;
import com.selvabex.affiche.infos.AfficheInfo;
import com.selvabex.cache.PushCache;
import com.selvabex.schoolNews.view.PullToRefreshView;
import com.selvabex.schoolNews.view.PullToRefreshView.OnFooterRefreshListener;
import com.selvabex.schoolNews.view.PullToRefreshView.OnHeaderRefreshListener;
import com.selvabex.tools.ShortCutHelper;
import com.selvabex.ui.base.BaseActivity;

import java.util.List;

public class AfficheActivity extends BaseActivity implements
		OnHeaderRefreshListener, OnFooterRefreshListener {
	private List<AfficheInfo> afficheList = null;
	private ImageView back, progress_iv,add;
	private LinearLayout layout;
	private PushCache pushCache;
	private WebLoadingUtil loadingUtil;

	/**
	 * These four are sent in this order as the request parameters; page counts from 0 and size is
	 * the number of rows per page.
	 */
	private String id = "022102";
	private int page = 0;
	private int size = 10;
	private String search = "";
	private String method = "getnewslist";

	private AfficheAdapter adapter;
	private PullToRefreshView refreshView;
	private ListView listview;

	/**
	 * Only the first loadData shows the full-screen loading overlay; later pull-down reloads do
	 * not show it again.
	 */
	private boolean isfirst = true;

	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				AfficheActivity.this.finish();
				break;
			case R.id.add:
				Intent intent = new Intent(AfficheActivity.this,
						AfficheSendActivity.class);
				startActivity(intent);
				break;
			}
		}
	};

	private OnItemClickListener onItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes afficheList, the list the adapter was built on in case 1 and
			// appended to in case 2.
			String urlPath = afficheList.get(position).getInfoDetail();
			Intent intent = new Intent(AfficheActivity.this,
					AfficheDetailActivity.class);
			intent.putExtra("url", urlPath);
			startActivity(intent);
		}
	};

	/**
	 * Created on the main thread during activity construction, so handleMessage runs there and may
	 * touch views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// "1" = 初次加载，"2" = 加载更多数据，"3" = 已加载全部数据，"-2" = 加载更多失败，"-1" = 加载失败
			case 1:
				loadingUtil.hide();
				// A new adapter is built each time because loadData assigns a fresh list to
				// afficheList rather than filling the old one.
				adapter = new AfficheAdapter(AfficheActivity.this, afficheList);
				listview.setAdapter(adapter);
				refreshView.onHeaderRefreshComplete();
				break;
			case 2:
				// msg.obj carries the page list from loadMoreData; it is appended to the same list
				// object the adapter holds, so notifyDataSetChanged shows it.
				afficheList.addAll((List<AfficheInfo>) msg.obj);
				adapter.notifyDataSetChanged();
				refreshView.onFooterRefreshComplete();
				break;
			case 3:
				Toast.makeText(AfficheActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
				page--;
				refreshView.onFooterRefreshComplete();
				break;
			case -2:
				// As in case 3, the next pull asks for the same page again; then as -1.
				page--;
				refreshView.onFooterRefreshComplete();
			case -1:
				loadingUtil.hide();
				Toast.makeText(AfficheActivity.this, "网络原因，加载失败",
						Toast.LENGTH_SHORT).show();
				refreshView.onHeaderRefreshComplete();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_affiche);
		pushCache = PushCache.getInstance(this);
		init();
		// Clears the affiche_count push counter now that the screen is open, then passes the cache
		// to ShortCutHelper.
		pushCache.reset("affiche_count");
		ShortCutHelper.updateShortCut(this, pushCache);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Every exit, including the back icon, starts HomeActivity with the open-enter and open-exit
	 * transitions before closing.
	 */
	@Override
	public void finish() {
		Intent intent = new Intent(this,
				HomeActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_open_enter,
				R.anim.activity_open_exit);
		super.finish();
	}

	/** 初始化控件 **/
	private void init() {
		back = (ImageView) this.findViewById(R.id.back);
		add = (ImageView) this.findViewById(R.id.add);
		progress_iv = (ImageView) this.findViewById(R.id.round_progressbar);
		layout = (LinearLayout) this.findViewById(R.id.loading_lila);
		back.setOnClickListener(onClickListener);
		loadingUtil = new WebLoadingUtil(layout, progress_iv);
		// The add icon shows and gets its click listener only when InfosConstant.userInfo is
		// non-null; otherwise it is hidden.
		if(InfosConstant.userInfo!=null){
			add.setOnClickListener(onClickListener);
			add.setVisibility(View.VISIBLE);
		}else{
			add.setVisibility(View.GONE);
		}
		
		refreshView = (PullToRefreshView) this
				.findViewById(R.id.pullToRefreshView);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);

		listview = (ListView) this.findViewById(R.id.affiche_lv);
		listview.setOnItemClickListener(onItemClickListener);
		// Runs last so that the refresh view, list view and overlay exist before any result
		// message arrives.
		loadData();
	}

	/** 请求数据 **/
	private void loadData() {
		if (isfirst) {
			loadingUtil.show();
			isfirst = false;
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				// page is read when the thread runs, not when loadData is called.
				Object[] param = new Object[] { id, page, size, search };
				try {
					String json = JsonStrGetter.getJsonFronNet(param, method);
					// The list is assigned on the worker thread before message 1 asks the handler
					// to show it; any exception from fetching or parsing becomes -1 instead.
					afficheList = JsonStrParser.getAffiche(json);
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

	/** 加载更多 **/
	private void loadMoreData() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				Object[] param = new Object[] { id, page, size, search };
				try {
					String json = JsonStrGetter.getJsonFronNet(param, method);
					List<AfficheInfo> list = JsonStrParser.getAffiche(json);
					// An empty page means the end, code 3; a null list would throw here and arrive
					// as -2.
					if (list.size() == 0) {
						handler.sendEmptyMessage(3);
					} else {
						handler.obtainMessage(2, list).sendToTarget();
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(-2);
				}
			}
		}).start();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Starting over from page 0 replaces the whole list in case 1: after pages 0 to 2 (up to
		// 30 rows), a pull down leaves at most 10.
		page = 0;
		loadData();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// With no first page yet (its load failed), the pull loads that page.
		if (afficheList == null) {
			loadData();
			return;
		}
		// The page is raised before the request, and cases 3 and -2 lower it again if that page is
		// empty or failed.
		page++;
		loadMoreData();
	}

}
