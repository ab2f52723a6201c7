/*
 * Makes the click hooks of the shared AbstractAdapter empty: there are no ids to listen to and the
 * handler does nothing. Subclasses supply only layout and rendering.
 */
package com.selvabex.adapter.base;

import android.content.Context;
import android.view.View;

import com.pelveria.share.adapter.AbstractAdapter;

import java.util.List;

/**
 * 列表适配器：子类给出布局、要查找的控件和填充数据，没有点击监听
 */
public abstract class AbstractAdapter2<T> extends AbstractAdapter<T> {

	public AbstractAdapter2(Context context, List<T> list) {
		super(context, list);
	}

	@Override
	public int[] setListennerId() {
		return null;
	}

	@Override
	public void onViewclick(View view, int position, List<T> list) {
	}

	/** 换成新的数据并刷新 */
	public void notifyDataSetChanged(List<T> list) {
		// Replaces the reference, so the adapter then uses the caller's list object itself.
		this.list = list;
		notifyDataSetChanged();
	}
}
