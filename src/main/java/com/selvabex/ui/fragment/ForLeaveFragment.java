/*
 * Shows a paged list of leave requests fetched from the remote method "getqj" and lets the user
 * open each one. Pulling down (or the automatic refresh when the activity is created or an
 * approval screen returns OK) reloads page 0, while pulling up asks for the next page. Both
 * requests go through ParamsTask, and the replies arrive in onSuccess or onError, which tell them
 * apart by the task names "refreshTask" and "loadMoreTask". The fields page, leaveDayList and the
 * list's pull mode are shared state updated by those callbacks.
 */
package com.selvabex.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelveria.share.constants.InfosConstant;
import com.example.zhao_sheng.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lordevex.loading.interf.WcfTask;
import com.lordevex.loading.task.ParamsTask;
import com.selvabex.adapter.impl.ForLeaveAdapter;
import com.selvabex.affiche.infos.UserInfo;
import com.selvabex.beans.LeaveDay;
import com.selvabex.json.JsonParser;
import com.selvabex.ui.activity.CheckLeaveActivity;
import com.selvabex.ui.activity.ShowLeaveActivity;
import com.selvabex.ui.base.WcfFragment;

import java.util.ArrayList;
import java.util.List;

public class ForLeaveFragment extends WcfFragment {
	private static final String TAG = ForLeaveFragment.class.getSimpleName();

	private View view;

	private PullToRefreshListView refresh_lv;

	private ForLeaveAdapter adapter;

	private final String method = "getqj";
	private ParamsTask refreshTask;
	private ParamsTask loadMoreTask;

	private final int size = 10;
	/**
	 * 1 when the user's isqjadmin flag is the string "true", otherwise 0; it is sent with each
	 * request and also decides which screen an item opens.
	 */
	private int allUser = 0;
	/**
	 * Zero-based page index: refresh resets it to 0, loadMore raises it before sending, and a
	 * failed load more lowers it again.
	 */
	private int page = 0;
	private UserInfo userInfo = InfosConstant.userInfo;
	private int type = 0;

	/**
	 * Replaced on refresh and appended to on load more, so the adapter is handed the current
	 * reference each time.
	 */
	private List<LeaveDay> leaveDayList = new ArrayList<LeaveDay>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_for_leave, null);
		// Runs during view creation so that refresh_lv exists before onActivityCreated calls
		// autoRefresh.
		initAll();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		autoRefresh();
	}

	private void initAll() {
		initData();
		initAbsListView();
	}

	private void autoRefresh() {
		// Clears any running refresh state first, then shows the pull-down header. The
		// pull-to-refresh library (2.1.1) calls no listener there, so the refresh starts here.
		refresh_lv.onRefreshComplete();
		refresh_lv.setRefreshing();
		refresh();
	}

	private void initData() {
		// getIsqjadmin must be non-null, because equals is called on it.
		if (userInfo.getIsqjadmin().equals("true")) {
			allUser = 1;
		} else {
			allUser = 0;
		}
		// The fragment must be created with arguments holding "type", since getArguments() is
		// dereferenced directly.
		type = getArguments().getInt("type");
	}

	private void initAbsListView() {
		refresh_lv = (PullToRefreshListView) view.findViewById(R.id.refresh_lv);
		adapter = new ForLeaveAdapter(getActivity(), leaveDayList);
		refresh_lv.setAdapter(adapter);
		refresh_lv.setOnItemClickListener(onItemClickListener);
		refresh_lv.setOnRefreshListener(onRefreshListener);
	}

	private void refresh() {
		page = 0;
		// The positional order is session key, type, allUser, page, size, and refresh and loadMore
		// both use it.
		Object[] params = new Object[] { userInfo.getSession_key(), type,
				allUser, page, size };
		refreshTask = new ParamsTask(params, method, "refreshTask");
		execute(refreshTask);
	}

	private void loadMore() {
		// The page is raised before the request, so the second pull-up asks for page 2; onError
		// undoes this if the call fails.
		page++;
		Object[] params = new Object[] { userInfo.getSession_key(), type,
				allUser, page, size };
		loadMoreTask = new ParamsTask(params, method, "loadMoreTask");
		execute(loadMoreTask);
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Only admins viewing type 2 get the approval screen; everyone else gets the read-only
			// view.
			if (allUser == 1 && type == 2) {
				Intent intent = new Intent(getActivity(),
						CheckLeaveActivity.class);
				Bundle b = new Bundle();
				// The list position is offset by one, because the pull-to-refresh list counts its
				// header row as position 0, so a tap at position 1 reads index 0.
				b.putSerializable("leaveDay", leaveDayList.get(position - 1));
				intent.putExtras(b);
				// Asked for a result, so an approval or rejection reloads this list.
				startActivityForResult(intent, 1);
			} else {
				Intent intent = new Intent(getActivity(),
						ShowLeaveActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("leaveDay", leaveDayList.get(position - 1));
				intent.putExtras(b);
				startActivity(intent);
			}
		}
	};

	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request that returns RESULT_OK reloads from page 0; cancelled results leave the list
		// as it is.
		if (resultCode == Activity.RESULT_OK) {
			autoRefresh();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onSuccess(String result, WcfTask wcfTask) {
		Log.e(TAG, result);
		refresh_lv.onRefreshComplete();
		List<LeaveDay> list = JsonParser.getLeaveDayList(result);
		String taskName = wcfTask.getName();
		// A short page means there is nothing further, so pull-up is switched off. For example, 7
		// rows against a size of 10 leaves pull-from-start only, while exactly 10 rows keeps both
		// directions.
		if (list.size() < size) {
			refresh_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			refresh_lv.setMode(PullToRefreshBase.Mode.BOTH);
		}
		if (taskName.equals("refreshTask")) {
			// A refresh discards the old rows and takes the new page as the whole list.
			leaveDayList = list;
			if (list.size() == 0) {
				toastShow("暂无请假事项");
			}
		} else if (taskName.equals("loadMoreTask")) {
			leaveDayList.addAll(list);
			if (list.size() < size) {
				toastShow("全部加载完成");
			}
		}
		adapter.notifyDataSetChanged(leaveDayList);
		return false;
	}

	@Override
	public void onError(WcfTask wcfTask) {
		refresh_lv.onRefreshComplete();
		String taskName = wcfTask.getName();
		if (taskName.equals("refreshTask")) {
			toastShow("网络异常,刷新失败");
		} else if (taskName.equals("loadMoreTask")) {
			toastShow("网络异常,加载更多失败");
			// Rolling back means the next pull-up retries the same page instead of skipping it.
			page--;
		}

	}
}
