/*
 * Styles a three-item menu of TextViews labelled pending, handled and returned. Position 0 starts
 * red and the others start black. Selecting an item recolours its text red and deselecting it
 * turns the text black, with backgrounds left alone.
 */
package com.selvabex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.selvabex.adapter.base.ViewAdapter;

public class RepairMenuAdapter implements ViewAdapter{

	private int red;
	
	public RepairMenuAdapter(Context context){
		red=context.getResources().getColor(R.color.red);
	}
	
	@Override
	public void holdProperty(int position, View view) {
		TextView tv=(TextView) view;
		switch(position){
		case 0:
			tv.setText("待处理");
			tv.setTextColor(red);
			break;
		case 1:
			tv.setText("已处理");
			tv.setTextColor(Color.BLACK);
			break;
		case 2:
			tv.setText("已退回");
			tv.setTextColor(Color.BLACK);
			break;
		}
	}

	@Override
	public void selectItem(int position, View view) {
		TextView tv=(TextView) view;
		tv.setTextColor(red);
	}

	/**
	 * The position is ignored here: every deselected item goes back to black, with no per-position
	 * background as in HeadMenuAdapter.
	 */
	@Override
	public void unSelectItem(int position, View view) {
		((TextView) view).setTextColor(Color.BLACK);
	}

	@Override
	public void setViewTag(View view) {
		
	}

}
