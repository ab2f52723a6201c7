/*
 * Shows either teacher departments or student classes, chosen by the 'type' extra, as an
 * expandable pull-to-refresh list of contact groups. It reuses the list cached in Variables when
 * present and otherwise fetches it with the session key. Each fetched list is stored back into
 * Variables for the other contact screens. Confirm copies the adapter's selected members into the
 * matching shared selection list and returns RESULT_OK.
 */
package com.selvabex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelveria.share.constants.InfosConstant;
import com.example.zhao_sheng.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.lordevex.loading.interf.WcfTask;
import com.lordevex.loading.task.ParamsTask;
import com.selvabex.adapter.impl.ContactsAdapter;
import com.selvabex.beans.ContactGroup;
import com.selvabex.data.Variables;
import com.selvabex.json.JsonParser;
import com.selvabex.ui.base.WcfActivity;

import java.util.ArrayList;
import java.util.List;

/***
 * 联系人组页面
 * 
 */
public class ContactsGroupActivity extends WcfActivity implements
		View.OnClickListener {
	private static final String TAG = ContactsGroupActivity.class
			.getSimpleName();
	private TextView head_title;
	private TextView groupTitle;
	/** 确定 */
	private TextView ok;
	/** 下拉刷新容器 */
	private PullToRefreshExpandableListView ex_refresh_lv;
	/** AbsListView */
	private ExpandableListView ex_lv;

	private List<ContactGroup> contactGroupList;
	private ContactsAdapter adapter;
	private String type;
	/**
	 * Default only; getData replaces it from the type extra before any request is made.
	 */
	private String method = "get_contacts_tea";
	private ParamsTask contactTask;
	/**
	 * Read at construction, so the logged-in user info must already exist.
	 */
	private String session_key = InfosConstant.userInfo.getSession_key();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts_group);
		initAll();
	}

	private void initAll() {
		// Order matters: initAbsListView inflates the header that holds groupTitle, and initViews
		// finds head_title, both of which getData writes. The cache check below needs the type
		// that getData sets.
		initAbsListView();
		initViews();
		getData();
		// 'teacher' with no cached list, 'student' with none, or any other type all fall through
		// to a network refresh.
		if (type.equals("teacher") && Variables.teaContactList != null) {
			contactGroupList = Variables.teaContactList;
			adapter.notifyDataSetChanged(contactGroupList);
		} else if (type.equals("student") && Variables.stuContactList != null) {
			contactGroupList = Variables.stuContactList;
			adapter.notifyDataSetChanged(contactGroupList);
		} else {
			refresh();
		}
	}

	private void initAbsListView() {
		ex_refresh_lv = (PullToRefreshExpandableListView) findViewById(R.id.ex_refresh_lv);
		ex_lv = ex_refresh_lv.getRefreshableView();
		ex_refresh_lv.setOnRefreshListener(onRefreshListener);
		addHeader();
		// The adapter starts on an empty list, so the screen stays blank until the cache or the
		// fetch supplies groups.
		contactGroupList = new ArrayList<ContactGroup>();
		adapter = new ContactsAdapter(this, contactGroupList);
		ex_lv.setAdapter(adapter);
	}

	private void getData() {
		type = getIntent().getExtras().getString("type");
		// Any type other than 'teacher' gets the student method and labels.
		if (type.equals("teacher")) {
			method = "get_contacts_tea";
			groupTitle.setText("部门");
			head_title.setText("学校教师");
		} else {
			method = "get_contacts_stu";
			head_title.setText("学生");
			groupTitle.setText("班级");
		}
	}

	private void initViews() {
		head_title = (TextView) findViewById(R.id.head_title);
		head_title.setVisibility(View.VISIBLE);
		ok = (TextView) findViewById(R.id.right_tv);
		ok.setText("确定");
		setOnClickListener(this, ok);
		setOnClickListener(this, R.id.left_rela, R.id.search_tv);
	}

	/**
	 * 下拉刷新监听器
	 */
	private PullToRefreshBase.OnRefreshListener<ExpandableListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
			refresh();
		}
	};

	private void addHeader() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.include_seach, null);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
		// The search header is added to the list itself, so it scrolls with the groups; groupTitle
		// lives inside it.
		ex_lv.addHeaderView(view);
		groupTitle = (TextView) view.findViewById(R.id.group_type);
	}

	/**
	 * 自动刷新
	 */
	public void autoRefresh() {
		// Ends any refresh still showing before putting the view into the refreshing state again.
		ex_refresh_lv.onRefreshComplete();
		ex_refresh_lv.setRefreshing();
	}

	/**
	 * 刷新
	 */
	private void refresh() {
		Object[] params = new Object[] { session_key };
		// This task is unnamed because onSuccess here handles only one kind of request.
		contactTask = new ParamsTask(params, method);
		execute(contactTask);
	}

	@Override
	public boolean onSuccess(String result, WcfTask wcfTask) {
		toastShow("获取列表成功");
		// Stops the pull indicator whether the fetch came from a pull or from initAll.
		ex_refresh_lv.onRefreshComplete();
		contactGroupList = JsonParser.getTeacherContactsList(result);
		adapter.notifyDataSetChanged(contactGroupList);
		// Caching lets ContactsActivity and the search screen use this list without another
		// request.
		if (type.equals("teacher"))
			Variables.teaContactList = contactGroupList;
		else
			Variables.stuContactList = contactGroupList;
		return false;
	}

	@Override
	public void onError(WcfTask wcfTask) {
		ex_refresh_lv.onRefreshComplete();
		toastShow("网络异常,获取联系人失败 ");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_rela:
			// Back clears the adapter's ticks and writes nothing to the shared selection lists.
			adapter.clearSelect();
			finish();
			break;
		case R.id.right_tv:
			if (type.equals("teacher")) {
				// The selection replaces the shared list rather than adding to it;
				// ContactsActivity reads its size after RESULT_OK.
				Variables.teaSelectedList = adapter.getSelectedMembers();
				Log.e(TAG, Variables.teaSelectedList.size() + "");
			} else {
				Variables.stuSelectedList = adapter.getSelectedMembers();
				Log.e(TAG, Variables.stuSelectedList.size() + "");
			}
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.search_tv:
			// Started without a result, so this screen gets no callback and its list is not
			// rebuilt afterwards.
			Intent intent = new Intent(this, ContactsSearchActivity.class);
			Bundle b = new Bundle();
			b.putString("type", type);
			intent.putExtras(b);
			startActivity(intent);
			break;
		}
	}


}
