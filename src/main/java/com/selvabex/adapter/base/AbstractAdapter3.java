/*
 * Generic ListView adapter using the view-holder pattern. getView inflates ResInfo.layout only
 * when no view is recycled. It caches the initIds views in a DataViewHolder kept as the view's tag
 * and attaches click listeners once. Every call then updates holder.position and calls renderData.
 * Clicks reach onInnerClick with the row's current position; subclasses may override it or let it
 * forward to OnAdapterListenner.
 */
package com.selvabex.adapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器：子类用ResInfo给出布局、要查找的控件和要监听点击的控件，点击回调给OnAdapterListenner
 */
public abstract class AbstractAdapter3<T> extends BaseAdapter {
	protected List<T> list;
	private LayoutInflater inflater;
	private OnAdapterListenner<T> listenner;

	public AbstractAdapter3(Context context, List<T> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public abstract ResInfo getResInfo();

	public abstract void renderData(int position, DataViewHolder holder, List<T> list);

	@Override
	public int getCount() {
		// A null list shows no rows; getItem still assumes a non-null list.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final DataViewHolder holder;
		if (convertView == null) {
			// initIds must not be null, while listnnerIds may be.
			ResInfo resInfo = getResInfo();
			convertView = inflater.inflate(resInfo.layout, parent, false);
			holder = new DataViewHolder();
			for (int id : resInfo.initIds) {
				holder.views.put(id, convertView.findViewById(id));
			}
			if (resInfo.listnnerIds != null) {
				for (int id : resInfo.listnnerIds) {
					// Attached once per row view. It reads holder.position when clicked, so after
					// recycling it reports the row now shown, not the row the view was created
					// for.
					convertView.findViewById(id).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onInnerClick(v, holder.position, list, holder);
						}
					});
				}
			}
			convertView.setTag(holder);
		} else {
			holder = (DataViewHolder) convertView.getTag();
		}
		// Set on every bind, recycled views included, before renderData runs.
		holder.position = position;
		renderData(position, holder, list);
		return convertView;
	}

	/** 子控件点击，默认交给监听 */
	public void onInnerClick(View v, int position, List<T> list, DataViewHolder holder) {
		if (listenner != null) {
			listenner.onAdapterClick(v, position, list, this, holder);
		}
	}

	public void setOnAdapterListenner(OnAdapterListenner<T> listenner) {
		this.listenner = listenner;
	}

	/** 换成新的数据并刷新 */
	public void notifyDataSetChanged(List<T> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public interface OnAdapterListenner<T> {
		void onAdapterClick(View v, int position, List<T> list, AbstractAdapter3<T> adapter, DataViewHolder holder);
	}

	public static class ResInfo {
		public int layout;
		public int[] initIds;
		public int[] listnnerIds;
	}

	public static class DataViewHolder {
		/**
		 * Keyed by view id; ids not listed in initIds give null.
		 */
		private SparseArray<View> views = new SparseArray<View>();
		private int position;

		@SuppressWarnings("unchecked")
		public <V extends View> V getView(Class<V> clazz, int id) {
			return (V) views.get(id);
		}
	}
}
