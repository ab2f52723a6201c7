/*
 * Shows the daily menu page in a WebView. init binds the back button to finish and loads a fixed
 * page. A WebLoadingUtil over the loading layout and progress image, passed in through
 * MyWebViewClient, drives the loading display.
 */
package com.lantanor.main;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelveria.share.utils.MyWebViewClient;
import com.pelveria.share.utils.WebLoadingUtil;
import com.example.zhao_sheng.R;
import com.selvabex.ui.base.BaseActivity;

/**
 * 每日食谱
 * */
public class DealBookActivity extends BaseActivity {
	private ImageView back,progress_iv;
	private WebView webview;
	private LinearLayout layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dealbook);
		init();
	}
	private void init() {
		back = (ImageView) findViewById(R.id.back);
		progress_iv = (ImageView) findViewById(R.id.round_progressbar);
		webview = (WebView) findViewById(R.id.webview);
		layout = (LinearLayout) findViewById(R.id.loading_lila);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		WebLoadingUtil loadingUtil = new WebLoadingUtil(layout, progress_iv);
		MyWebViewClient webViewClient = new MyWebViewClient(loadingUtil);
		// loadUrl only starts the request, and the client is set right after in the same
		// main-thread pass, so it is in place when this page reports its load events.
		webview.loadUrl("http://school.example/sp.aspx?sessionkey=");
		webview.setWebViewClient(webViewClient);
	}
}
