/*
 * Binds a list of AfficheInfo entries to rows of item_affiche_listview and shows each entry's head
 * text in the affiche_name view. Row clicks get no handling here.
 */
package com.selvabex.affiche.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelveria.share.adapter.AbstractAdapter;
import com.example.zhao_sheng.R;
import com.selvabex.affiche.infos.AfficheInfo;

import java.util.List;

/**
 * 公告列表的数据
 */
public class AfficheAdapter extends AbstractAdapter<AfficheInfo> {
	private TextView affiche_name;

	public AfficheAdapter(Context context, List<AfficheInfo> list) {
		super(context, list);
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_affiche_listview;
	}

	@Override
	public void onViewclick(View view, int parPosition, List<AfficheInfo> parlist) {
	}
	@Override
	public void renderData(final int parPosition, DataViewHolder parDataViewHolder, List<AfficheInfo> parlist) {
		// The view comes from the holder, which is built from the ids in getFindViewByIDs. The
		// field keeps only the most recently rendered row's view.
		affiche_name = parDataViewHolder.getView(TextView.class, R.id.affiche_name);
		affiche_name.setText(parlist.get(parPosition).getHead());
	}

	@Override
	public int[] getFindViewByIDs() {
		return new int[] { R.id.affiche_name };
	}

	@Override
	public int[] setListennerId() {
		return null;
	}
}
