/*
 * Horizontal row of equally wide menu items, built from the itemId, itemCount and itemSpacing
 * attributes. A ViewAdapter styles the items through setAdapter and selectItem. A click selects
 * the item and then notifies the listener.
 */
package com.selvabex.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.example.zhao_sheng.R;
import com.selvabex.adapter.base.ViewAdapter;

/**
 * 横向的菜单(选项卡)：itemCount个itemId布局的项，间隔itemSpacing；样式由ViewAdapter设置，
 * 点击一项时选中它并回调OnItemClickListener
 */
public class MenuLayout extends LinearLayout implements View.OnClickListener {
	private ViewAdapter adapter;
	private OnItemClickListener listener;

	public interface OnItemClickListener {
		public void onClick(int position, View view);
	}

	public MenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MenuLayout);
		int spacing = a.getDimensionPixelSize(R.styleable.MenuLayout_itemSpacing, 0);
		int itemId = a.getResourceId(R.styleable.MenuLayout_itemId, 0);
		// An absent itemCount is 0, and then no items are built.
		int itemCount = a.getInt(R.styleable.MenuLayout_itemCount, 0);
		a.recycle();
		for (int i = 0; i < itemCount; i++) {
			View item = LayoutInflater.from(context).inflate(itemId, this, false);
			// Width 0 with weight 1 splits the row evenly. With three items and spacing 10, the
			// left margins are 0, 10 and 10.
			LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
			params.leftMargin = i == 0 ? 0 : spacing;
			item.setOnClickListener(this);
			addView(item, params);
		}
	}

	/**
	 * Must be called before selectItem or any click, since both go through the adapter.
	 */
	public void setAdapter(ViewAdapter adapter) {
		this.adapter = adapter;
		for (int i = 0; i < getChildCount(); i++) {
			// Each item is passed to the adapter once with its index, and then has its tag set.
			adapter.holdProperty(i, getChildAt(i));
			adapter.setViewTag(getChildAt(i));
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	/** 选中一项并恢复其它项，不回调监听 */
	public void selectItem(int position) {
		// Every item is visited, so exactly one ends up selected; a position outside the range
		// leaves all of them unselected.
		for (int i = 0; i < getChildCount(); i++) {
			if (i == position) {
				adapter.selectItem(i, getChildAt(i));
			} else {
				adapter.unSelectItem(i, getChildAt(i));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Items are added in order as the first children, so the child index is the menu position.
		int position = indexOfChild(v);
		selectItem(position);
		if (listener != null) {
			listener.onClick(position, v);
		}
	}
}
