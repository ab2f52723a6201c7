/*
 * Styles a two-item header menu of TextViews. Position 0 gets the pending label in red, and
 * position 1 gets the handled label in white on the right-edge shape. Selecting an item turns its
 * text red on a transparent background. Deselecting it turns the text white and restores the left
 * shape for position 0 or the right shape for position 1. Other positions keep their text and
 * background.
 */
package com.selvabex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.selvabex.adapter.base.ViewAdapter;

public class HeadMenuAdapter implements ViewAdapter{

private int red;
	
	public HeadMenuAdapter(Context context){
		// Resolved once in the constructor, so every callback reuses the same colour value.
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
			tv.setTextColor(Color.WHITE);
			tv.setBackgroundResource(R.drawable.shape_head_item_right_bg);
			break;

	    }
		
	}

	@Override
	public void selectItem(int position, View view) {
		TextView tv=(TextView) view;
		tv.setTextColor(red);
		// Clearing the background here is what unSelectItem later undoes by putting back the shape
		// for that position.
		tv.setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	public void unSelectItem(int position, View view) {
		TextView tv=(TextView) view;
		tv.setTextColor(Color.WHITE);
		switch(position){
		 case 0:
			 tv.setBackgroundResource(R.drawable.shape_head_item_left_bg);
			 break;
		 case 1:
			 tv.setBackgroundResource(R.drawable.shape_head_item_right_bg);
			 break;
		}
	}

	@Override
	public void setViewTag(View view) {
		
	}
	

}
