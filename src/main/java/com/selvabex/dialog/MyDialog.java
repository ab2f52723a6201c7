/*
 * Concrete AbstractDialog with no added behaviour, passing the layout and id arrays straight to
 * it.
 */
package com.selvabex.dialog;

import android.content.Context;

/**
 * 自定义布局的对话框：initIds的控件可用getView取得，clickIds的点击交给监听
 */
public class MyDialog extends AbstractDialog {

	public MyDialog(Context context, int layout, int[] initIds, int[] clickIds) {
		super(context, layout, initIds, clickIds);
	}
}
