/*
 * Adapts an on-page LoadingView2 to the loading library's Dialog interface, mapping show to show
 * and dismiss to hide.
 */
package com.selvabex.dialog;

import com.lordevex.loading.interf.Dialog;
import com.selvabex.ui.view.LoadingView2;

/**
 * 以页面内的LoadingView2作为请求的加载提示
 */
public class AsycnDialog implements Dialog {
	private LoadingView2 loadingView;

	public AsycnDialog(LoadingView2 loadingView) {
		this.loadingView = loadingView;
	}

	@Override
	public void show() {
		loadingView.show();
	}

	@Override
	public void dismiss() {
		loadingView.hide();
	}
}
