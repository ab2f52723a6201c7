/*
 * List adapter that fills item_repair_lv rows with the title and content of the RepairItem at each
 * position. It also chooses a trailing widget by position: rows 1 and 5 show the arrow, row 2
 * shows the roll_out text, and every other row shows neither.
 */
package com.selvabex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.selvabex.adapter.base.AbstractAdapter3;
import com.selvabex.beans.RepairItem;

import java.util.List;

public class RepairDealAdapter extends AbstractAdapter3<RepairItem> {

	public RepairDealAdapter(Context ctx, List<RepairItem> data) {
		super(ctx, data);

	}

	@Override
	public void renderData(int position, DataViewHolder holder,
			List<RepairItem> repairItemList) {
		ImageView arrow = holder.getView(ImageView.class, R.id.arrow);
		TextView rollOut = holder.getView(TextView.class, R.id.roll_out);
		// Both views get an explicit visibility in every branch, so nothing from an earlier
		// binding carries over. For example, position 3 falls to default and hides both views.
		switch (position) {
		case 1:
		case 5:
			rollOut.setVisibility(View.GONE);
			arrow.setVisibility(View.VISIBLE);
			break;

		case 2:
			rollOut.setVisibility(View.VISIBLE);
			arrow.setVisibility(View.GONE);
			break;

		default:
			rollOut.setVisibility(View.GONE);
			arrow.setVisibility(View.GONE);
			break;
		}

		holder.getView(TextView.class, R.id.repair_title).setText(
				repairItemList.get(position).getTitle());
		holder.getView(TextView.class, R.id.repair_content).setText(
				repairItemList.get(position).getContent());

	}

	@Override
	public ResInfo getResInfo() {
		ResInfo resInfo = new ResInfo();
		resInfo.layout = R.layout.item_repair_lv;
		resInfo.initIds = new int[] { R.id.arrow, R.id.repair_title,
				R.id.roll_out, R.id.repair_content };
		// The layout and view ids are bundled into ResInfo rather than looked up in renderData.
		// roll_out is the only id in listnnerIds, while initIds holds all four.
		resInfo.listnnerIds = new int[] { R.id.roll_out };
		return resInfo;
	}

}
