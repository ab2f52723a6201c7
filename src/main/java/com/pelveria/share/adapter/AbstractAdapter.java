/*
 * A BaseAdapter that inflates one row layout and caches the views named by getFindViewByIDs in a
 * DataViewHolder kept as the row's tag. It wires click listeners once per inflated row and hands
 * each position to renderData. Clicks reach onViewclick with the row's current position.
 */
package com.pelveria.share.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：子类给出行布局、要查找的控件id、要监听点击的控件id，并填充每一行
 */
public abstract class AbstractAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> list;

	public AbstractAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	/** 行布局 */
	public abstract int getLayoutId();

	/** 行内要查找的控件id，renderData中用holder.getView取得 */
	public abstract int[] getFindViewByIDs();

	/** 要监听点击的控件id，可为null */
	public abstract int[] setListennerId();

	public abstract void renderData(int position, DataViewHolder holder, List<T> list);

	public abstract void onViewclick(View view, int position, List<T> list);

	@Override
	public int getCount() {
		// A null list shows no rows rather than failing.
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
		// Lookups and listeners are set only when a row is inflated; recycled rows reuse them
		// through the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
			holder = new DataViewHolder();
			int[] ids = getFindViewByIDs();
			if (ids != null) {
				for (int id : ids) {
					holder.views.put(id, convertView.findViewById(id));
				}
			}
			int[] listennerIds = setListennerId();
			if (listennerIds != null) {
				for (int id : listennerIds) {
					convertView.findViewById(id).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Reads holder.position at click time, since the same row view is
							// later rebound to other positions.
							onViewclick(v, holder.position, list);
						}
					});
				}
			}
			convertView.setTag(holder);
		} else {
			holder = (DataViewHolder) convertView.getTag();
		}
		// Updated before renderData on every bind, which keeps the click position right.
		holder.position = position;
		renderData(position, holder, list);
		return convertView;
	}

	/** 一行中查找到的控件 */
	public class DataViewHolder {
		private SparseArray<View> views = new SparseArray<View>();
		private int position;

		/**
		 * An id that was not cached gives null; a view of another type throws ClassCastException.
		 */
		public <V> V getView(Class<V> type, int id) {
			return type.cast(views.get(id));
		}
	}
}
