/*
 * Gives the com.gy AbstractAdapter a subclass in this package that only passes the context and
 * list up.
 */
package com.selvabex.adapter.base;

import android.content.Context;

import java.util.List;

/**
 * 列表适配器，getListennerIds的控件被点击时交给onInnerClick(同com.gy.adapter.AbstractAdapter)
 */
public abstract class AbstractAdapter<T> extends com.gy.adapter.AbstractAdapter<T> {

	public AbstractAdapter(Context context, List<T> list) {
		super(context, list);
	}
}
