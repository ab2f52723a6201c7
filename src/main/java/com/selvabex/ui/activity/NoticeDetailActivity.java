/*
 * Shows one notice page. The back button finishes, and the WebView loads the "url" extra through a
 * MyWebViewClient built around the loading layout and progress image.
 */
package com.selvabex.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.zhao_sheng.R;
import com.pelveria.share.utils.MyWebViewClient;
import com.pelveria.share.utils.WebLoadingUtil;
import com.selvabex.ui.base.BaseActivity;

/**
 * 通知详情：WebView打开extra "url"给出的通知页面
 */
public class NoticeDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_detail);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webview = (WebView) findViewById(R.id.webview);
		WebLoadingUtil loadingUtil = new WebLoadingUtil((LinearLayout) findViewById(R.id.loading_lila),
				(ImageView) findViewById(R.id.round_progressbar));
		// The client is attached before loadUrl, so the loading views are handed over in time for
		// the very first page load.
		webview.setWebViewClient(new MyWebViewClient(loadingUtil));
		webview.loadUrl(getIntent().getStringExtra("url"));
	}
}
