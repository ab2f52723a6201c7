/*
 * Builds a full-width bottom popup from popup_view, where the take and choose rows call the
 * listener passed in. The cancel row, or a finger lifted above the pop_layout panel, dismisses it.
 */
package com.selvabex.ui.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.zhao_sheng.R;

/**
 * 选择图片菜单：拍照、从相册选择、取消
 */
public class SelectPicPopupWindow extends PopupWindow {
	/**
	 * Inflated root of the menu; the touch listener reads pop_layout's top from it on every event.
	 */
	private View mMenuView;

	/**
	 * 拍照(txt_take)与相册(txt_choose)的点击交给itemsOnClick
	 */
	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		mMenuView = LayoutInflater.from(context).inflate(R.layout.popup_view, null);
		mMenuView.findViewById(R.id.txt_take).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.txt_choose).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dismiss();
			}
		});
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the popup takes input while shown.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		this.setBackgroundDrawable(new ColorDrawable(0x90000000));
		// 点在菜单上方时关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// Touch y is in mMenuView's coordinates, so pop_layout's top is the boundary:
				// lifting at y 40 over a top of 200 dismisses.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < height) {
					dismiss();
				}
				// Returns true for every event, so mMenuView consumes each touch it gets, even
				// below the boundary where nothing happens.
				return true;
			}
		});
	}
}
