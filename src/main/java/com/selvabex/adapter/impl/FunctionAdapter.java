/*
 * Fills a grid of function tiles, each with a label, an icon and a count badge. The container id
 * is also registered for clicks.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.selvabex.adapter.base.AbstractAdapter3;
import com.selvabex.beans.Function;

import java.util.List;

public class FunctionAdapter extends AbstractAdapter3<Function> {

	public FunctionAdapter(Context context, List<Function> list) {
		super(context, list);
	}

	@Override
	public void renderData(int position, DataViewHolder holder,
			List<Function> list) {

		Function function = list.get(position);
		// 初始化控件
		holder.getView(TextView.class, R.id.block_item_tv).setText(
				function.getName());
		holder.getView(ImageView.class, R.id.block_item_iv).setImageResource(
				function.getDrawableId());
		TextView dot_tv = holder.getView(TextView.class, R.id.dot_tv);
		int count = function.getPushCount();
		// Counts from 1 to 99 are shown as they are; 100 and above show "99+", so 150 reads "99+".
		// Zero or a negative count hides the badge.
		if (count > 0 && count < 100) {
			dot_tv.setText(function.getPushCount() + "");
			dot_tv.setVisibility(View.VISIBLE);
		} else if (count >= 100) {
			dot_tv.setText("99+");
			dot_tv.setVisibility(View.VISIBLE);
		} else {
			// GONE is set explicitly because grid cells are recycled, and a reused cell would
			// otherwise keep another tile's badge.
			dot_tv.setVisibility(View.GONE);
		}

	}

	@Override
	public ResInfo getResInfo() {
		ResInfo resInfo = new ResInfo();
		resInfo.layout = R.layout.item_main_gridview;
		resInfo.initIds = new int[] { R.id.container, R.id.block_item_tv,
				R.id.block_item_iv, R.id.dot_tv };
		// Only the tile container is registered for clicks, not the text or the icon.
		resInfo.listnnerIds = new int[] { R.id.container };
		return resInfo;
	}

}
