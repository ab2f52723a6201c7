/*
 * Forwards its constructor to the library AbstractAdapter2 and adds nothing else, giving this
 * package's adapters a local base class.
 */
package com.gy.adapter;

import android.content.Context;

import java.util.List;

/**
 * 列表适配器：子类给出布局、要查找的控件和填充数据(同com.selvabex.adapter.base.AbstractAdapter2)
 */
public abstract class AbstractAdapter2<T> extends com.selvabex.adapter.base.AbstractAdapter2<T> {

	public AbstractAdapter2(Context context, List<T> list) {
		super(context, list);
	}
}
