/*
 * Plainer version of the repair list. It reuses item_repair_lv but looks up only the arrow, title
 * and content views. It hides the arrow on every row and fills the title and content from the
 * RepairItem at that position.
 */
package com.selvabex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.selvabex.adapter.base.AbstractAdapter2;
import com.selvabex.beans.RepairItem;

import java.util.List;

public class RepairDetailAdapter extends AbstractAdapter2<RepairItem>{

	public RepairDetailAdapter(Context ctx, List<RepairItem> data) {
		super(ctx, data);
	
	}

	@Override
	public int[] getFindViewByIDs(){
		return new int[]{R.id.arrow,R.id.repair_title,R.id.repair_content};
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_repair_lv;
	}

	@Override
	public void renderData(int position,
			DataViewHolder holder, List<RepairItem> stuRepairItemList) {
		ImageView arrow=holder.getView(ImageView.class,R.id.arrow);
        // Hidden on every row because this layout is shared with RepairDealAdapter, which shows
        // the arrow on some rows. roll_out is never looked up here.
        arrow.setVisibility(View.GONE);
        holder.getView(TextView.class,R.id.repair_title).setText(stuRepairItemList.get(position).getTitle());
        holder.getView(TextView.class,R.id.repair_content).setText(stuRepairItemList.get(position).getContent());
		
	}

}
