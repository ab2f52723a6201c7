/*
 * Binds each Record to an item_listview row, filling two text views with the record's name and
 * time, and gives the generic base adapter its layout and view ids through the overridden hooks.
 */
package com.gy.adapter;

import android.content.Context;
import android.widget.TextView;

import com.gy.record.R;
import com.gy.record.beans.Record;

import java.util.List;

public class RecordAdapter extends AbstractAdapter2<Record> {
    public RecordAdapter(Context context, List<Record> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_listview;
    }

    @Override
    public int[] getFindViewByIDs() {
        // These are the ids that renderData later fetches from the holder.
        return new int[]{R.id.aac_name, R.id.aac_time};
    }

    @Override
    public void renderData(int position, AbstractAdapter2<Record>.DataViewHolder holder, List<Record> data) {
        Record model = data.get(position);
        holder.getView(TextView.class, R.id.aac_name).setText(model.getAacName());
        holder.getView(TextView.class, R.id.aac_time).setText(model.getAacTime());
    }
}
