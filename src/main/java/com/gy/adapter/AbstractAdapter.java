/*
 * Adds per-row click wiring on top of AbstractAdapter2: each getView binds every id from
 * getListennerIds to onInnerClick, passing that row's position and the list.
 */
package com.gy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 列表适配器：在AbstractAdapter2之上，getListennerIds的控件被点击时交给onInnerClick
 */
public abstract class AbstractAdapter<T> extends AbstractAdapter2<T> {

	public AbstractAdapter(Context context, List<T> list) {
		super(context, list);
	}

	/** 要监听点击的控件 */
	public abstract int[] getListennerIds();

	/** 子控件点击 */
	public void onInnerClick(View view, int position, List<T> data) {
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Runs on every getView and replaces listeners on recycled rows, keeping the position
		// current; the array and each id's view must exist.
		for (int id : getListennerIds()) {
			view.findViewById(id).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onInnerClick(v, position, list);
				}
			});
		}
		return view;
	}
}
