/*
 * Searches contact members by name among teachers, students or both, according to the 'type'
 * extra. getData flattens the groups cached in Variables into one member list once. Each keystroke
 * filters that list into the adapter, and an empty result swaps the list for a tips view. When the
 * screen was started for a result, back turns the members' selected flags into the shared
 * selection lists.
 */
package com.selvabex.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.selvabex.adapter.impl.SearchAdapter;
import com.selvabex.beans.ContactGroup;
import com.selvabex.beans.ContactMember;
import com.selvabex.data.Variables;
import com.selvabex.listener.EmptyTextWatcher;
import com.selvabex.tools.CharacterParser;
import com.selvabex.ui.base.BaseActivity;
import com.selvabex.ui.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class ContactsSearchActivity extends BaseActivity {
	private static final String TAG = ContactsSearchActivity.class
			.getSimpleName();
	private TextView tips_tv;
	private ListView listView;
	private SearchAdapter adapter;
	/** 输入框 */
	private ClearEditText clear_et;
	private String type;
	/** 搜索联系人 */
	private List<ContactMember> contactList = new ArrayList<ContactMember>();
	/** 过滤联系人 */
	private List<ContactMember> sourceDateList = new ArrayList<ContactMember>();
	private CharacterParser characterParser = new CharacterParser();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initAll();
	}

	private void initAll() {
		getData();
		initView();
		initAbsListView();
	}

	private void getData() {
		type = getIntent().getExtras().getString("type");
		// 'teacher' and 'student' search one list; any other type, such as 'tea_stu', merges both.
		if (type.equals("teacher")) {
			sourceDateList = getMemberList(Variables.teaContactList);
		} else if (type.equals("student")) {
			sourceDateList = getMemberList(Variables.stuContactList);
		} else {
			// A list not loaded yet (null) adds nothing, as getMemberList treats it.
			List<ContactGroup> list = new ArrayList<ContactGroup>();
			if (Variables.teaContactList != null)
				list.addAll(Variables.teaContactList);
			if (Variables.stuContactList != null)
				list.addAll(Variables.stuContactList);
			sourceDateList = getMemberList(list);
		}
	}

	private void initView() {
		clear_et = (ClearEditText) this.findViewById(R.id.clear_et);
		tips_tv = (TextView) this.findViewById(R.id.tips_tv);
		clear_et.addTextChangedListener(new EmptyTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every text change, including clearing the box, filters again from the full
				// member list.
				filterData(s.toString());
			}
		});
	}

	private void initAbsListView() {
		listView = (ListView) findViewById(R.id.listView);
		adapter = new SearchAdapter(this, contactList);
		listView.setAdapter(adapter);
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr) {
		List<ContactMember> filterDateList = new ArrayList<ContactMember>();
		filterDateList.clear();
		// An empty query gives an empty list, not every contact.
		if (!TextUtils.isEmpty(filterStr)) {
			for (ContactMember contactMember : sourceDateList) {
				String name = contactMember.getMemberName();
				// 按汉字包含或拼音前缀匹配
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(contactMember);
				}
			}
			// With no match the adapter keeps its old rows but is hidden, and tips_tv shows in its
			// place.
			if (filterDateList.size() == 0) {
				tips_tv.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				tips_tv.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged(filterDateList);
			}
		} else {
			tips_tv.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged(filterDateList);
		}
	}

	/**
	 * Started for a result (from ContactsActivity), leaving with back puts the members ticked in
	 * each searched list into its selected list, as the group screen's confirm does. The group
	 * screen starts the search without a result and confirms itself.
	 */
	@Override
	public void onBackPressed() {
		if (getCallingActivity() != null) {
			// 'teacher' rebuilds only the teacher selection, 'student' only the student one, and
			// 'tea_stu' rebuilds both.
			if (!type.equals("student")) {
				Variables.teaSelectedList = getSelectedList(Variables.teaContactList);
			}
			if (!type.equals("teacher")) {
				Variables.stuSelectedList = getSelectedList(Variables.stuContactList);
			}
			setResult(RESULT_OK);
		}
		super.onBackPressed();
	}

	/**
	 * Selection is read from each member's isSelected flag across every group, so only members
	 * whose flag is set count; a null list gives an empty selection.
	 */
	private List<ContactMember> getSelectedList(List<ContactGroup> groupList) {
		List<ContactMember> selectedList = new ArrayList<ContactMember>();
		for (ContactMember contactMember : getMemberList(groupList)) {
			if (contactMember.isSelected()) {
				selectedList.add(contactMember);
			}
		}
		return selectedList;
	}

	/**
	 * Flattens groups in order and skips groups whose child count is zero; groups of 3, 0 and 2
	 * members give 5 members.
	 */
	private List<ContactMember> getMemberList(List<ContactGroup> groupList) {
		List<ContactMember> memberList = new ArrayList<ContactMember>();
		// 联系人尚未加载完成时列表为空
		if (groupList == null) {
			return memberList;
		}
		for (ContactGroup contactGroup : groupList) {
			if (contactGroup.getChildCount() != 0) {
				memberList.addAll(contactGroup.getMemberList());
			}
		}
		return memberList;
	}
}
