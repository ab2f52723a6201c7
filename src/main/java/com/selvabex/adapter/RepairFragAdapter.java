/*
 * Binds each Repair record to an item_repair_frag_lv row, showing its apply time, class id,
 * address and nr text. The reply block is shown only when the record has a result.
 */
package com.selvabex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.selvabex.adapter.base.AbstractAdapter2;
import com.selvabex.beans.Repair;

import java.util.List;

public class RepairFragAdapter extends AbstractAdapter2<Repair>{

	public RepairFragAdapter(Context ctx, List<Repair> data) {
		super(ctx, data);
	}

	@Override
	public int[] getFindViewByIDs(){
		return new int[]{R.id.repair_time,R.id.repair_dep,R.id.repair_place,R.id.repair_content,R.id.repair_reply_lila,R.id.repair_reply};
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_repair_frag_lv;
	}

	@Override
	public void renderData(int position,
			DataViewHolder holder, List<Repair> repairList) {

		Repair repair=repairList.get(position);
		holder.getView(TextView.class,R.id.repair_time).setText(repair.getApplytime());
		holder.getView(TextView.class,R.id.repair_dep).setText(repair.getClassid());
		holder.getView(TextView.class,R.id.repair_place).setText(repair.getAddress());
		holder.getView(TextView.class,R.id.repair_content).setText(repair.getNr());
		// TextUtils.isEmpty treats both null and "" as empty. A repair with no result therefore
		// hides the whole reply block instead of showing an empty label.
		LinearLayout repair_reply_lila=holder.getView(LinearLayout.class,R.id.repair_reply_lila);
		if(TextUtils.isEmpty(repair.getResult()))
			repair_reply_lila.setVisibility(View.GONE);
		else{
			// Visibility is set in both branches, so whether the reply block shows depends only on
			// the current record.
			repair_reply_lila.setVisibility(View.VISIBLE);
			holder.getView(TextView.class,R.id.repair_reply).setText(repair.getResult());
		}
		
	}

}
