/*
 * Ties a WebLoadingUtil indicator to a WebView's page loads, shown when a page starts and hidden
 * when it finishes.
 */
package com.pelveria.share.utils;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页开始加载时显示加载动画，加载完成时隐藏
 */
public class MyWebViewClient extends WebViewClient {

	/**
	 * Must not be null; both callbacks use it without a check.
	 */
	private WebLoadingUtil loadingUtil;

	public MyWebViewClient(WebLoadingUtil loadingUtil) {
		this.loadingUtil = loadingUtil;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		loadingUtil.show();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Called once per finished page load.
		loadingUtil.hide();
	}
}
