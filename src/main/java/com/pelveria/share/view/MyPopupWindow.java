/*
 * Full-width, content-height popup on the selvabex MyPopupWindow, which receives clickIds for both
 * of its id arrays.
 */
package com.pelveria.share.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selvabex.ui.popupWindow.AbstractPopupWindow;

/**
 * 底部弹出的选择框，clickIds的点击交给OnPopClickListenner
 */
public class MyPopupWindow extends com.selvabex.ui.popupWindow.MyPopupWindow {

	public interface OnPopClickListenner {
		public void onClick(View v);
	}

	public MyPopupWindow(Context context, int layoutId, int[] clickIds) {
		super(context, layoutId, clickIds, clickIds);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void setOnPopClickListenner(final OnPopClickListenner listenner) {
		// Adapts the parent's two-argument callback to OnPopClickListenner and drops the popup
		// argument. listenner must not be null.
		setOnCustomDialogListener(new OnCustomDialogListener() {
			@Override
			public void onClick(View v, AbstractPopupWindow myDialog) {
				listenner.onClick(v);
			}
		});
	}
}
