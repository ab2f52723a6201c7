/*
 * Loading dialog with the app's progress style and layout that also implements the loading
 * library's Dialog interface, so the request code can show and dismiss it.
 */
package com.selvabex.ui.view;

import android.app.Dialog;
import android.content.Context;

import com.example.zhao_sheng.R;

/**
 * 请求时显示的加载对话框
 */
public class LoadingDialog extends Dialog implements com.lordevex.loading.interf.Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		setContentView(R.layout.layout_loading_dialog);
		// Taps outside the dialog do not close it.
		setCanceledOnTouchOutside(false);
	}
}
