/*
 * Paged list of votes with pull-down refresh and pull-up load-more, fetched with the "getvotelist"
 * request in pages of ten. refresh resets page to 0 and replaces voteList, while loadMore advances
 * page and appends; onSuccess and onError tell them apart by task name. A short page turns pull-up
 * off. Tapping a row opens VoteDetailActicity for a result, and a RESULT_OK reply marks that row
 * ended. Leaving goes through finish, which opens HomeActivity first.
 */
package com.selvabex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantanor.main.HomeActivity;
import com.pelveria.share.constants.InfosConstant;
import com.example.zhao_sheng.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lordevex.loading.interf.WcfTask;
import com.lordevex.loading.task.ParamsTask;
import com.lordevex.manager.WcfManager;
import com.selvabex.adapter.VoteListAdapter;
import com.selvabex.beans.Vote;
import com.selvabex.cache.PushCache;
import com.selvabex.json.JsonParser;
import com.selvabex.tools.ShortCutHelper;
import com.selvabex.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @description:投票列表界面
 *
 */
public class VoteListActivity extends BaseActivity implements
		WcfManager.OnWcfTaskListener {
	private static final String TAG = VoteListActivity.class.getSimpleName();
	/** views **/
	private TextView head_title;
	private VoteListAdapter adapter;
	private PullToRefreshListView refresh_lv;
	private ListView listView;
	/** datas **/
	private List<Vote> voteList = new ArrayList<Vote>();
	/** except datas **/
	private String session_key = "";
	/** tasks **/
	private WcfManager manager;
	private ParamsTask refreshTask, loadMoreTask;
	private final String method = "getvotelist";
	private PushCache pushCache;
	/**
	 * page is 0-based and counts pages already requested; loadMore bumps it before sending and
	 * onError takes it back on failure.
	 */
	private int page = 0, size = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vote_list);
		initData();
		initViews();
		initWcf();
		autoRefresh();

		// Opening the list clears the stored "vote_count" push count, then ShortCutHelper gets the
		// cache to update the shortcut from it.
		pushCache = PushCache.getInstance(this);
		pushCache.reset("vote_count");
		ShortCutHelper.updateShortCut(this, pushCache);
	}

	@Override
	public void finish() {
		// Every exit through finish, including the left_image click, opens HomeActivity with the
		// open animation before closing.
		Intent intent = new Intent(VoteListActivity.this, HomeActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_open_enter,
				R.anim.activity_open_exit);
		super.finish();
	}

	private void initData() {
		if (InfosConstant.userInfo != null) {
			session_key = InfosConstant.userInfo.getSession_key();
		}
	}

	private void initWcf() {
		manager = new WcfManager(this);
	}

	private void initViews() {
		head_title = (TextView) findViewById(R.id.head_title);
		refresh_lv = (PullToRefreshListView) findViewById(R.id.refresh_lv);
		listView = refresh_lv.getRefreshableView();
		head_title.setVisibility(View.VISIBLE);
		head_title.setText("投票");
		setOnClickListener(onClickListener, new int[] { R.id.left_image });
		initListViews();
	}

	private void initListViews() {
		adapter = new VoteListAdapter(this, voteList);
		refresh_lv.setAdapter(adapter);
		refresh_lv.setOnRefreshListener(refreshListener);
		refresh_lv.setOnItemClickListener(onItemClickListener);
	}

	private void autoRefresh() {
		// Clears any pending refresh state, then shows the pull-down header. The pull-to-refresh
		// library (2.1.1) calls no listener there, so the refresh starts here.
		refresh_lv.onRefreshComplete();
		refresh_lv.setRefreshing();
		refresh();
	}

	private void refresh() {
		page = 0;
		// Rebuilt on each call because the current page value is copied into the parameter array
		// when it is created.
		refreshTask = new ParamsTask(new Object[] { session_key, page, size },
				method, "refreshTask");
		manager.execute(refreshTask);
	}

	private void loadMore() {
		page++;
		loadMoreTask = new ParamsTask(new Object[] { session_key, page, size },
				method, "loadMoreTask");
		manager.execute(loadMoreTask);
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The clicked position counts one row ahead of voteList, so position 1 is element 0;
			// the same index goes out as "position" and comes back in onActivityResult.
			Vote vote = voteList.get(position - 1);
			Bundle b = new Bundle();
			b.putString("voteId", vote.getId());
			b.putInt("position", position - 1);
			// isend "true" is passed as isVoted, so the detail page opens read-only.
			if (vote.getIsend().equals("true")) {
				b.putBoolean("isVoted", true);
			} else {
				b.putBoolean("isVoted", false);
			}
			Intent intent = new Intent(VoteListActivity.this,
					VoteDetailActicity.class);
			intent.putExtras(b);
			startActivityForResult(intent, 1);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			int position = data.getExtras().getInt("position");
			// Marks the voted row ended locally, without a new request; data carries the index
			// VoteDetailActicity sent back.
			voteList.get(position).setIsend("true");
			adapter.notifyDataSetChanged(voteList);
		}
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			refresh();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadMore();
		}
	};

	@Override
	public boolean onSuccess(String result, WcfTask wcfTask) {
		Log.e(TAG, result);
		List<Vote> list = JsonParser.getVoteList(result);
		String taskName = wcfTask.getName();
		// Mode follows the page size: with size 10, an empty or 7-item page sets PULL_FROM_START,
		// hiding pull-up, while a full 10-item page sets BOTH.
		if (list.size() == 0) {
			if (taskName.equals("refreshTask")) {
				toastShow("暂无投票");
			} else if (taskName.equals("loadMoreTask")) {
				toastShow("没有更多了");
			}
			refresh_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			if (list.size() < size) {
				if (taskName.equals("loadMoreTask")) {
					toastShow("全部加载完成");
				}
				refresh_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				refresh_lv.setMode(PullToRefreshBase.Mode.BOTH);
			}
		}
		if (taskName.equals("refreshTask")) {
			// A refresh swaps in the new list, dropping earlier pages; the adapter then gets it
			// through notifyDataSetChanged.
			voteList = list;
		} else if (taskName.equals("loadMoreTask")) {
			voteList.addAll(list);
		}
		// Ends the header or footer animation started by the pull or by autoRefresh.
		refresh_lv.onRefreshComplete();
		adapter.notifyDataSetChanged(voteList);
		return false;
	}

	@Override
	public void onError(WcfTask wcfTask) {
		String taskName = wcfTask.getName();
		refresh_lv.onRefreshComplete();
		if (taskName.equals("refreshTask")) {
			toastShow("刷新失败");
		} else if (taskName.equals("loadMoreTask")) {
			// Undoes loadMore's increment so the next pull-up asks for the same page again.
			page--;
			toastShow("加载更多失败");
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.left_image:
				finish();
				break;
			}
		}
	};
}
