/*
 * Generic ExpandableListView adapter. Groups are the list's elements, and each group's children
 * come from its ChildCount methods. Group and child rows are inflated from ResInfo once and then
 * recycled through a DataViewHolder kept in the view tag. Click listeners are attached at
 * inflation and read the holder's current positions when fired. groupViews records which view
 * shows which group, so getContainerView can reach it from outside. Subclasses supply ResInfo and
 * the two render methods.
 */
package com.selvabex.adapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.selvabex.beans.ChildCount;

import java.util.List;

/**
 * 二级列表适配器：子类用ResInfo给出组和子项的布局、要查找的控件和要监听点击的控件，
 * 点击回调给OnAdapterListenner；每组的子项由ChildCount给出
 */
public abstract class AbstractExpandableListAdapter<T extends ChildCount> extends BaseExpandableListAdapter {
	protected List<T> list;
	private LayoutInflater inflater;
	private OnAdapterListenner<T> listenner;
	/** 每组当前显示它的组视图 */
	private SparseArray<View> groupViews = new SparseArray<View>();

	public AbstractExpandableListAdapter(Context context, List<T> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public abstract ResInfo getResInfo();

	public abstract void renderChildData(int groupPosition, int childPosition, DataViewHolder childViewHolder, List<T> list);

	public abstract void renderGroupData(int groupPosition, DataViewHolder groupViewHolder, List<T> list, boolean isExpand);

	@Override
	public int getGroupCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Both the child count and each child come from the group element, so ChildCount decides
		// what the children are.
		return list.get(groupPosition).getChildCount();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getChild(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Children of different groups share ids; this matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which change when the list is replaced, so they are not stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		final DataViewHolder holder;
		if (convertView == null) {
			ResInfo resInfo = getResInfo();
			convertView = inflater.inflate(resInfo.groupLayout, parent, false);
			// groupIds must not be null, while groupListnnerIds may be.
			holder = new DataViewHolder(convertView, resInfo.groupIds);
			if (resInfo.groupListnnerIds != null) {
				for (int id : resInfo.groupListnnerIds) {
					convertView.findViewById(id).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (listenner != null) {
								listenner.onGroupClick(v, holder.groupPosition, list, AbstractExpandableListAdapter.this, holder);
							}
						}
					});
				}
			}
			convertView.setTag(holder);
		} else {
			holder = (DataViewHolder) convertView.getTag();
		}
		// 复用的视图不再属于原来的组
		int old = groupViews.indexOfValue(convertView);
		if (old >= 0) {
			groupViews.removeAt(old);
		}
		groupViews.put(groupPosition, convertView);
		// Updated on every bind so the listener attached at inflation reports the group this view
		// shows now.
		holder.groupPosition = groupPosition;
		renderGroupData(groupPosition, holder, list, isExpanded);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		final DataViewHolder holder;
		if (convertView == null) {
			ResInfo resInfo = getResInfo();
			convertView = inflater.inflate(resInfo.childLayout, parent, false);
			// childIds must not be null, while childListnnerIds may be.
			holder = new DataViewHolder(convertView, resInfo.childIds);
			if (resInfo.childListnnerIds != null) {
				for (int id : resInfo.childListnnerIds) {
					convertView.findViewById(id).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (listenner != null) {
								listenner.OnChildClick(v, holder.groupPosition, holder.childPosition, list,
										AbstractExpandableListAdapter.this, holder);
							}
						}
					});
				}
			}
			convertView.setTag(holder);
		} else {
			holder = (DataViewHolder) convertView.getTag();
		}
		// Both positions are refreshed on each bind because the child listeners read them when
		// clicked.
		holder.groupPosition = groupPosition;
		holder.childPosition = childPosition;
		renderChildData(groupPosition, childPosition, holder, list);
		return convertView;
	}

	/** 当前显示该组的组视图，没有时为null */
	public View getContainerView(int groupPosition) {
		// Null when the group was never bound or its view now shows another group.
		return groupViews.get(groupPosition);
	}

	public List<T> getList() {
		return list;
	}

	public void setOnAdapterListenner(OnAdapterListenner<T> listenner) {
		this.listenner = listenner;
	}

	/** 换成新的数据并刷新 */
	public void notifyDataSetChanged(List<T> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public interface OnAdapterListenner<T extends ChildCount> {
		void onGroupClick(View v, int groupPosition, List<T> list, AbstractExpandableListAdapter<T> adapter,
				DataViewHolder groupViewHolder);

		void OnChildClick(View v, int groupPosition, int childPosition, List<T> list,
				AbstractExpandableListAdapter<T> adapter, DataViewHolder childViewHolder);
	}

	public static class ResInfo {
		public int groupLayout, childLayout;
		public int[] groupIds, childIds, groupListnnerIds, childListnnerIds;
	}

	public static class DataViewHolder {
		private SparseArray<View> views = new SparseArray<View>();
		private int groupPosition, childPosition;

		DataViewHolder(View convertView, int[] ids) {
			// ids must not be null; an id with no matching view is stored as null.
			for (int id : ids) {
				views.put(id, convertView.findViewById(id));
			}
		}

		@SuppressWarnings("unchecked")
		public <V extends View> V getView(Class<V> clazz, int id) {
			return (V) views.get(id);
		}
	}
}
