package com.selvabex.adapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器：子类给出布局、要查找的控件和填充数据
 */
public abstract class AbstractAdapter2<T> extends BaseAdapter {
	protected Context context;
	protected List<T> list;
	private LayoutInflater inflater;

	public AbstractAdapter2(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public abstract int[] getFindViewByIDs();

	public abstract int getLayoutId();

	public abstract void renderData(int position, DataViewHolder holder, List<T> list);

	@Override
	public int getCount() {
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
		DataViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(getLayoutId(), parent, false);
			holder = new DataViewHolder();
			for (int id : getFindViewByIDs()) {
				holder.views.put(id, convertView.findViewById(id));
			}
			convertView.setTag(holder);
		} else {
			holder = (DataViewHolder) convertView.getTag();
		}
		renderData(position, holder, list);
		return convertView;
	}

	/** 换成新的数据并刷新 */
	public void notifyDataSetChanged(List<T> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public class DataViewHolder {
		private SparseArray<View> views = new SparseArray<View>();

		@SuppressWarnings("unchecked")
		public <V extends View> V getView(Class<V> clazz, int id) {
			return (V) views.get(id);
		}
	}
}
