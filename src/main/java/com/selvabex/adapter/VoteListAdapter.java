/*
 * Shows each Vote as a row with its title, its date and whether it has been voted on, through the
 * AbstractAdapter2 hooks. getLayoutId names the row layout, getFindViewByIDs lists the views to
 * look up, and renderData fills them for one position. Green is read from resources once in the
 * constructor and reused for every voted row.
 */
package com.selvabex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.selvabex.adapter.base.AbstractAdapter2;
import com.selvabex.beans.Vote;

import java.util.List;

/**
 * 投票列表
 * @package：com.selvabex.adapter
 *
 */
public class VoteListAdapter extends AbstractAdapter2<Vote> {
	private int green;
	public VoteListAdapter(Context context, List<Vote> list) {
		super(context, list);
		this.green = context.getResources().getColor(R.color.green);
	}
	@Override
	public int[] getFindViewByIDs() {
		// renderData looks up each of these three ids through the holder.
		int[] allView = {
				R.id.title,
				R.id.date,
				R.id.issend, 
		};
		return allView;
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_vote_lv;
	}

	@Override
	public void renderData(int position, AbstractAdapter2<Vote>.DataViewHolder holder, List<Vote> list) {
		Vote vote = list.get(position);
		TextView titleTv = holder.getView(TextView.class, R.id.title);
		titleTv.setText(vote.getTitle());
		TextView dateTv = holder.getView(TextView.class, R.id.date);
		dateTv.setText(vote.getData());
		TextView issendTv = holder.getView(TextView.class, R.id.issend);
		// Only the exact string "false" shows the red 未投票; any other value, "true" included, shows
		// the green 已投票.
		if(vote.getIsend().equals("false")) {
			issendTv.setText("未投票");
			issendTv.setTextColor(Color.RED);
		} else {
			issendTv.setText("已投票");
			issendTv.setTextColor(green);
		}
	}
}
