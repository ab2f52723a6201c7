/*
 * Binds RankEntity items to rank_item rows showing name, score and place, reusing rows through a
 * ViewHolder stored as the view tag. A zero order is filled in from the row position and written
 * back into the entity itself. The first row shows the no1 image and the others show their order
 * as text.
 */
package com.selvabex.classcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.selvabex.beans.RankEntity;

import java.util.List;

public class RankAdapter extends ArrayAdapter<RankEntity> {

	private LayoutInflater mInflater;
	private List<RankEntity> list;

	public RankAdapter(Context context, int textViewResourceId,
			List<RankEntity> list) {
		super(context, textViewResourceId, list);
		mInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.rank_item, null);
			holder.imgOrder = (ImageView) convertView
					.findViewById(R.id.img_order);
			holder.name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.score = (TextView) convertView.findViewById(R.id.txt_score);
			holder.txt_order = (TextView) convertView
					.findViewById(R.id.txt_order);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reads from the list kept here, the same list passed to the ArrayAdapter constructor.
		RankEntity entity = list.get(position);
		// Zero means no order was set; e.g. position 2 becomes order 3. The entity keeps this
		// value for later binds.
		if (entity.order == 0) {
			entity.order = position + 1;
		}
		holder.name.setText(entity.name);
		holder.score.setText(entity.score);

		// Position 0 takes the rank badge (no1, the only one); from position 1 on, the order appears
		// as text.
		if (position == 0) {
			holder.imgOrder.setVisibility(View.VISIBLE);
			holder.txt_order.setVisibility(View.GONE);
			holder.imgOrder.setImageResource(R.drawable.no1);
		} else {
			holder.imgOrder.setVisibility(View.GONE);
			holder.txt_order.setVisibility(View.VISIBLE);
			// Appending "" turns the int into a String so setText shows the number.
			holder.txt_order.setText(entity.order + "");
		}
		return convertView;
	}

	class ViewHolder {
		ImageView imgOrder;
		TextView name;
		TextView score;
		TextView txt_order;
	}

}
