/*
 * Adds a click callback on top of AbstractAdapter. onInnerClick forwards each click to the
 * registered OnAdapterListenner with the view, the position, the data list and this adapter, and
 * does nothing when no listener is set.
 */
package com.selvabex.adapter.base;

import android.content.Context;
import android.view.View;

import java.util.List;

public abstract class CallBackAdapter<TItem> extends AbstractAdapter<TItem> {
	//回调接口
	private OnAdapterListenner<TItem> listenner = null;
	//构造函数
	public CallBackAdapter(Context context, List<TItem> list) {
		super(context, list);
	}
	//重写父类的点击实现
	@Override
	public void onInnerClick(View v, int position, List<TItem> list) {
		//实现回调
		if (listenner != null) {
			listenner.onAdapterClick(v, position, list, this);
		}
	}
	
	/**
	 * Replaces any earlier listener; passing null turns forwarding off.
	 */
	public void setOnAdapterListenner(OnAdapterListenner<TItem> listenner) {
		this.listenner = listenner;
	}
	//回调接口，用于在外部注册、实现
	public interface OnAdapterListenner<TItem> {
		void onAdapterClick(View view, int position, List<TItem> listData, CallBackAdapter<TItem> adapter);
	}
}
