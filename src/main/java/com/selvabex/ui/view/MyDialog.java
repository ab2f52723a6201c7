/*
 * Custom-layout dialog that adds two ways to show itself: docked full-width at the bottom, or
 * centered.
 */
package com.selvabex.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 自定义布局的对话框(同com.pelveria.share.view.MyDialog)，可从底部或中间弹出
 */
public class MyDialog extends com.pelveria.share.view.MyDialog {

	public MyDialog(Context context, int layout, int[] initIds, int[] clickIds) {
		super(context, layout, initIds, clickIds);
	}

	/** 从底部弹出，宽度占满屏幕 */
	public void showAtBottom() {
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		// Full width and content height, set on the window just before showing.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		show();
	}

	public void showAtCenter() {
		// Only the gravity changes here, so a width set by an earlier showAtBottom stays.
		getWindow().setGravity(Gravity.CENTER);
		show();
	}
}
