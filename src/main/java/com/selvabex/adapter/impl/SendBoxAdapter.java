/*
 * Shows sent notices in item_notice_box_lv rows, putting each notice's title, and its send date
 * formatted by Utils.dateChange, into the title and date views. The layout and the ids to look up
 * are supplied to AbstractAdapter2 by the two getters.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.selvabex.adapter.base.AbstractAdapter2;
import com.selvabex.beans.SendNotice;
import com.selvabex.tools.Utils;

import java.util.List;

public class SendBoxAdapter extends AbstractAdapter2<SendNotice> {

    public SendBoxAdapter(Context context, List<SendNotice> notices) {
        super(context, notices);
    }

    @Override
    public int[] getFindViewByIDs() {
        return new int[]{R.id.title, R.id.content, R.id.date};
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_notice_box_lv;
    }

    @Override
    public void renderData(int position, DataViewHolder holder, List<SendNotice> notices) {
        SendNotice notice = notices.get(position);
        holder.getView(TextView.class, R.id.title).setText(notice.getTitle());
        holder.getView(TextView.class, R.id.date).setText(Utils.dateChange(notice.getSendDate()));
    }
}
