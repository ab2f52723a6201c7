/*
 * Template for pages that are just a web view of a school page. Subclasses give a layout and a
 * base address, and onCreate wires the back button, builds the loading indicator, and loads the
 * address with the logged-in user's session key appended.
 */
package com.selvabex.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.zhao_sheng.R;
import com.pelveria.share.constants.InfosConstant;
import com.pelveria.share.utils.MyWebViewClient;
import com.pelveria.share.utils.WebLoadingUtil;
import com.selvabex.ui.base.BaseActivity;

/**
 * 学校网页：以登录用户的session_key打开(同课程表)
 */
public abstract class SchoolPageActivity extends BaseActivity {

	/** 页面布局，含back、webview、loading_lila、round_progressbar */
	protected abstract int getLayout();

	/** 页面地址，后接session_key */
	protected abstract String getUrl();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayout());
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webview = (WebView) findViewById(R.id.webview);
		WebLoadingUtil loadingUtil = new WebLoadingUtil((LinearLayout) findViewById(R.id.loading_lila),
				(ImageView) findViewById(R.id.round_progressbar));
		// The key is concatenated directly, with nothing inserted between, so getUrl must already
		// end where the key belongs. InfosConstant.userInfo must be set before this page opens.
		webview.loadUrl(getUrl() + InfosConstant.userInfo.getSession_key());
		webview.setWebViewClient(new MyWebViewClient(loadingUtil));
	}
}
