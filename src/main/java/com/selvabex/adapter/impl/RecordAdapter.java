/*
 * Lists records, with one row per Record showing its name, duration and date.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.gy.aac.impl.TimeUtils;
import com.selvabex.adapter.base.AbstractAdapter3;
import com.selvabex.beans.Record;

import java.util.List;

public class RecordAdapter extends AbstractAdapter3<Record>{ 
	private static final String TAG = RecordAdapter.class.getSimpleName();

	public RecordAdapter(Context context, List<Record> list) {
		super(context, list);
	}

	@Override
	public void renderData(int position, DataViewHolder holder,
			List<Record> list) {
		Record record=list.get(position);
		// 初始化控件
		holder.getView(TextView.class, R.id.record_name).setText(record.getName()); 
		// The duration passes through TimeUtils.convertMilliSecondToMinute2 before display, while
		// the name and date are shown as stored.
		holder.getView(TextView.class, R.id.record_duration).setText(TimeUtils.convertMilliSecondToMinute2(record.getDuration())); 
		holder.getView(TextView.class, R.id.record_date).setText(record.getDate()); 
		
		
	}

	@Override
	public ResInfo getResInfo() {
		ResInfo resInfo = new ResInfo();
		resInfo.layout = R.layout.item_record_lv; 
		// renderData looks up exactly these three ids, so a view added to the row must also be
		// listed here.
		resInfo.initIds = new int[] { R.id.record_name, R.id.record_duration, R.id.record_date}; 
		return resInfo;
	}

}
