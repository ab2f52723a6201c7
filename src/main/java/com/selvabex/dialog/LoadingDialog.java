package com.selvabex.dialog;

import android.content.Context;

/**
 * 请求时显示的加载对话框，同ui.view.LoadingDialog
 */
public class LoadingDialog extends com.selvabex.ui.view.LoadingDialog {

	public LoadingDialog(Context context) {
		super(context);
	}
}
