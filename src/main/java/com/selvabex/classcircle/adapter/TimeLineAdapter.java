/*
 * Binds TimeLineEntity items to time_line_item rows showing a time, a description and a row of
 * star images. Rows are reused through a ViewHolder stored as the view tag. Stars are rebuilt on
 * every bind, one ImageView per point of the entity's star count.
 */
package com.selvabex.classcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.selvabex.beans.TimeLineEntity;

import java.util.List;

public class TimeLineAdapter extends ArrayAdapter<TimeLineEntity> {

	private LayoutInflater mInflater;
	private Context context;

	public TimeLineAdapter(Context context, int textViewResourceId,
			List<TimeLineEntity> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.time_line_item, null);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.reason = (TextView) convertView.findViewById(R.id.reason);
			holder.layoutStar = (LinearLayout) convertView
					.findViewById(R.id.icon_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// getItem reads from the list given to the ArrayAdapter constructor.
		TimeLineEntity entity = getItem(position);

		holder.time.setText(entity.time);
		holder.reason.setText(entity.description);

		// Clears stars left from the recycled row before the early return, so a zero or negative
		// count shows no stars.
		holder.layoutStar.removeAllViews();
        if (entity.star <= 0) {
            return convertView;
        }

		// One star per point of the count; e.g. star 3 adds three images.
		for (int i = 0; i < entity.star; i++) {
			ImageView img = new ImageView(context);
			img.setImageResource(R.drawable.star);
			// Fixed 60 by 60 pixels, not scaled for density.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(60, 60);
			img.setLayoutParams(params);
			holder.layoutStar.addView(img);
		}
		return convertView;
	}

	class ViewHolder {
		public TextView time;
		public TextView reason;
		LinearLayout layoutStar;
	}
}
