/*
 * Binds a list of VoteDetail questions to two kinds of ListView rows, and keeps one VoteResult per
 * question id in voteResultMap. Type "3" gets an editable reason field, and every other type gets
 * a CheckGroup of choices. The map starts empty, and notifyDataSetChanged(list) fills it from each
 * bean's saved selections or contents. After that, checkbox clicks (onCheck) and text edits
 * (MyTextWatcher) overwrite that question's entry, and write the change back into the beans so
 * recycled rows redraw it. setEditable locks or unlocks every row, and getVoteResult returns the
 * map's values.
 */
package com.selvabex.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.selvabex.beans.VoteDetail;
import com.selvabex.beans.Votecontent;
import com.selvabex.ui.view.CheckGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 投票详情
 *
 */
public class VoteDetailAdapter extends BaseAdapter implements CheckGroup.OnItemCheckListener {
	private static final String TAG = VoteDetailAdapter.class.getSimpleName();
	private LayoutInflater inflater;
	private List<VoteDetail> voteDetailList;
	/**
	 * Most recent result built by onCheck or a watcher; each one is also put into voteResultMap
	 * straight away.
	 */
	private VoteResult voteResult;
	/**
	 * Keyed by VoteDetail id, so each question holds one result and a later write replaces the
	 * earlier one.
	 */
	private Map<String, VoteResult> voteResultMap = new HashMap<String, VoteResult>();
	/**
	 * Starts true, so rows are editable until setEditable(false) is called.
	 */
	private boolean isEditable = true;
        private int gray;

	public VoteDetailAdapter(Context context, List<VoteDetail> voteDetailList) {
		this.voteDetailList = voteDetailList;
		this.inflater = LayoutInflater.from(context);
                this.gray = context.getResources().getColor(R.color.d3_gray);
	}

	@Override
	public int getViewTypeCount() {
		// Two types, matching the 0 and 1 from getItemViewType, so the ListView only hands each
		// ifType method a convertView of its own layout and holder.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		VoteDetail voteDetail = voteDetailList.get(position);
		// Only type "3" gives the reason-field row: "1" gives 0, "2" gives 0, "3" gives 1.
		if (!voteDetail.getType().equals("1") && voteDetail.getType().equals("3")) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public int getCount() {
		return voteDetailList.size();
	}

	@Override
	public Object getItem(int position) {
		return voteDetailList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (getItemViewType(position)) {
		case 0:
			convertView = ifType0(position, convertView);
			break;
		case 1:
			convertView = ifType1(position, convertView);
			break;
		}
		return convertView;
	}

	public View ifType0(int position, View convertView) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_votedetail_lv_1, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.checkGroup = (CheckGroup) convertView.findViewById(R.id.checkGroup);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		VoteDetail voteDetail = voteDetailList.get(position);
		holder.title.setText(voteDetail.getTitle());
		// The row position is passed as the group index, which onCheck later reads back as
		// "group". No listener hears the boxes set here, so a recycled row's old ids are not
		// recorded for this row.
		holder.checkGroup.setOnItemCheckListener(null);
		holder.checkGroup.setItem(voteDetail.getList(), position);
		holder.checkGroup.setOnItemCheckListener(this);
		// Lock state is reapplied on every bind, since a recycled view may still carry the state
		// it was last drawn with.
		if (isEditable)
			holder.checkGroup.unLock();
		else
			holder.checkGroup.lock();
		return convertView;
	}

	/**
	 * 填写理由
	 */
	public View ifType1(int position, View convertView) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_votedetail_lv_3, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.reason_et = (EditText) convertView.findViewById(R.id.reason_et);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		VoteDetail voteDetail = voteDetailList.get(position);
		holder.title.setText(voteDetail.getTitle());

		// Text rows need at least one content item, and their text lives in the first one. The
		// row's previous watcher goes first, so setting the text writes into no other row, and an
		// empty content clears what a recycled row showed.
		holder.reason_et.removeTextChangedListener(holder.watcher);
		String content = voteDetail.getList().get(0).getContent();
		holder.reason_et.setText(content);

		if (isEditable) {
			holder.reason_et.setBackgroundResource(R.drawable.shape_votedetail_reason_w);
			holder.reason_et.setEnabled(true);
		}
		else {
			holder.reason_et.setBackgroundResource(R.drawable.shape_votedetail_reason_g);
			holder.reason_et.setEnabled(false);
		}

		// The new watcher captures this row's position and ids, and is kept in the holder so the
		// next bind of this view can remove it.
		holder.watcher = new MyTextWatcher(position, voteDetail.getId(), voteDetail.getList().get(0).getId());
		holder.reason_et.addTextChangedListener(holder.watcher);
		return convertView;
	}

	/**
	 * checkBox监听, 将选择结果变化记录
	 */
	@Override
	public void onCheck(int group, int child, boolean isChecked, CheckGroup checkGroup) {
		String id = voteDetailList.get(group).getId();
		// child indexes the same row's content list, so the bean's isselect flag follows the box
		// and is restored when the row is rebound.
		Votecontent voteContent = voteDetailList.get(group).getList().get(child);
		if(isChecked)
			voteContent.setIsselect("true");
		else 
			voteContent.setIsselect("false");
		
		// Only the first id of the group's result is recorded, with no reason; an empty result
		// stores "", which isEmpty reports as unanswered.
		String selectedItemId = "";
		List<String> resultList = checkGroup.getResult();
		if (resultList != null && resultList.size() > 0)
			selectedItemId = resultList.get(0);	// 只取第一项
		voteResult = new VoteResult(id, selectedItemId, "");
		voteResultMap.put(id, voteResult);
	}

	/**
	 * 根据新数据, 初始化所有选中的数据
	 */
	public void notifyDataSetChanged(List<VoteDetail> list) {
		// The map is rebuilt from the new beans, so questions no longer in the list lose their
		// entries and earlier edits give way to what the beans hold.
		voteResultMap.clear();
		this.voteDetailList = list;
		for(VoteDetail voteDetail : list) {
			String id = voteDetail.getId();
			String selectedId = "";	// 选中结果
			String text = "";	//填写结果
			// Type "1" keeps the ids of selected items joined by "|": items a (selected), b and c
			// (selected) give "a|c" with an empty reason.
			if(voteDetail.getType().equals("1")) {
			List<Votecontent> votecontentlist = voteDetail.getList();
			for(Votecontent votecontent : votecontentlist) {
				if(votecontent.getIsselect().equals("true")) {
					selectedId += votecontent.getId() + "|";
				}
			}
			// Drops the trailing "|"; with nothing selected the id stays "" and the result counts
			// as empty.
			if(selectedId.length()>0) {
				selectedId = selectedId.substring(0,  selectedId.length() - 1);
			}
			} else {
				// Every other type, text rows included, takes all item ids and contents: item 5
				// with "yes" and item 6 with "no" give "5|6" and "yes|no".
				List<Votecontent> votecontentlist = voteDetail.getList();
				for(Votecontent votecontent : votecontentlist) {
					selectedId += votecontent.getId() + "|";
					text += votecontent.getContent() + "|";
				}
				if(selectedId.length()>0) {
					selectedId = selectedId.substring(0,  selectedId.length() - 1);
				}
				if(text.length()>0) {
					text = text.substring(0, text.length() - 1);
				}
			}
			
			VoteResult voteResult = new VoteResult(id, selectedId, text);
			voteResultMap.put(id, voteResult);
		}
		// The base refresh then redraws the rows from the new list.
		super.notifyDataSetChanged();
	}

	/**
	 * 设置是否可以编辑
	 */
	public void setEditable(boolean b) {
		this.isEditable = b;
		// The no-argument refresh redraws rows with the new lock state and leaves voteResultMap as
		// it is.
		notifyDataSetChanged();
	}

	/**
	 * 得到投票结果
	 */
	public List<VoteResult> getVoteResult() {
		// Values come out in HashMap order, not row order, and cover only questions that have an
		// entry.
		List<VoteResult> voteResultList = new ArrayList<VoteResult>();
		Iterator<Entry<String, VoteResult>> entrySet = voteResultMap.entrySet().iterator();
		while (entrySet.hasNext()) {
			Entry<String, VoteResult> next = entrySet.next();
			VoteResult voteResult = next.getValue();
			voteResultList.add(voteResult);
		}
		return voteResultList;
	}

	/**
	 * Holds the views of either row type; the fields the other type uses stay null.
	 */
	private class ViewHolder {
		private TextView title;
		private CheckGroup checkGroup;
		public EditText reason_et;
		private MyTextWatcher watcher;
	}

	private class MyTextWatcher implements TextWatcher {
		private String id;
		private String detailId;
		private int position;

		/**
		 * position finds the bean to write back into, id keys the map, and detailId is the content
		 * item's id, which is sent as the selected item.
		 */
		public MyTextWatcher(int position, String id, String detailId) {
			this.id = id;
			this.detailId = detailId;
			this.position = position;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Each change replaces the question's entry with the whole current text as
                        // its reason.
                        voteResult = new VoteResult(id, detailId, s.toString());
			voteResultMap.put(id, voteResult);
		}

		@Override
		public void afterTextChanged(Editable s) {
                        // Writing the text into the bean lets ifType1 restore it when the row is
                        // rebound.
                        Votecontent votecontent = voteDetailList.get(position).getList().get(0);
                        votecontent.setContent(s.toString());
		}
	}

	public static class VoteResult {
		public String id;
		public String selectedItemId;
		public String reason;

		public VoteResult(String id, String selectedItemId, String reason) {
			this.id = id;
			this.selectedItemId = selectedItemId;
			this.reason = reason;
		}

		public boolean isEmpty() {
			// A result with no selected id counts as empty even if it has a reason.
			if (TextUtils.isEmpty(selectedItemId))
				return true;
			else
				return false;
		}

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			// Serialises as id^selectedItemId^reason, using "true" when there is no reason: id
			// "7", item "12" and reason "" give "7^12^true".
			builder.append(id).append("^").append(selectedItemId).append("^");
			if (TextUtils.isEmpty(reason))
				builder.append("true");
			else
				builder.append(reason);
			return builder.toString();
		}
	}

}
