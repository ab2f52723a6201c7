/*
 * Lists received notices, with one row per ReceiveNotice showing title, content and date.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.selvabex.adapter.base.AbstractAdapter2;
import com.selvabex.beans.ReceiveNotice;
import com.selvabex.tools.Utils;

import java.util.List;

public class ReceiveBoxAdapter extends
		AbstractAdapter2<ReceiveNotice> {

	public ReceiveBoxAdapter(Context context, List<ReceiveNotice> list) {
		super(context, list);
	}

	@Override
	public int[] getFindViewByIDs() {
		// These ids must cover every view that renderData fetches from the holder.
		return new int[] { R.id.title, R.id.content, R.id.date };
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_notice_box_lv;
	}

	@Override
	public void renderData(int position,
			AbstractAdapter2<ReceiveNotice>.DataViewHolder holder,
			List<ReceiveNotice> list) {

		ReceiveNotice receiveNotice= list.get(position);
		
		TextView title_tv=holder.getView(TextView.class, R.id.title);
		TextView content_tv=holder.getView(TextView.class, R.id.content);
		TextView date_tv=holder.getView(TextView.class, R.id.date);
		
		title_tv.setText(receiveNotice.getTitle());
		content_tv.setText(receiveNotice.getContent());
		// The raw date goes through Utils.dateChange before display, while the title and content
		// are shown as stored.
		date_tv.setText(Utils.dateChange(receiveNotice.getDate()));

	}

}
