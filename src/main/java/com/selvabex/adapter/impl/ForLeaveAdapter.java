/*
 * Lists leave requests, with one row per LeaveDay showing three text fields.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.selvabex.adapter.base.AbstractAdapter3;
import com.selvabex.beans.LeaveDay;

import java.util.List;

public class ForLeaveAdapter extends AbstractAdapter3<LeaveDay>{
	private static final String TAG = ForLeaveAdapter.class.getSimpleName();

	public ForLeaveAdapter(Context context, List<LeaveDay> list) {
		super(context, list);
	}

	@Override
	public void renderData(int position, DataViewHolder holder,
			List<LeaveDay> list) {
		// The three getters fill the name, date and duration views in that order; each value is
		// shown as returned, with no formatting.
		LeaveDay leave=list.get(position);
		// 初始化控件
		holder.getView(TextView.class, R.id.leaver_name).setText(leave.getQjr()); 
		holder.getView(TextView.class, R.id.leave_date).setText(leave.getQjsj()); 
		holder.getView(TextView.class, R.id.leave_duration).setText(leave.getQjsc()); 
		
		
	}

	@Override
	public ResInfo getResInfo() {
		ResInfo resInfo = new ResInfo();
		resInfo.layout = R.layout.item_forleave_lv; 
		// These ids are the views that renderData looks up from the holder, so any view read there
		// must be listed here.
		resInfo.initIds = new int[] { R.id.leaver_name, R.id.leave_date, R.id.leave_duration}; 
		return resInfo;
	}

}
