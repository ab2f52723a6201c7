/*
 * Shows one notice page: it reads the url extra put there by AfficheActivity and loads it in a
 * WebView, whose MyWebViewClient is given the loading overlay's WebLoadingUtil. The back icon only
 * finishes the activity.
 */
package com.selvabex.affiche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelveria.share.utils.MyWebViewClient;
import com.pelveria.share.utils.WebLoadingUtil;
import com.example.zhao_sheng.R;
import com.selvabex.ui.base.BaseActivity;

public class AfficheDetailActivity extends BaseActivity{
   private String url;
   private ImageView progress_iv;
   private LinearLayout layout;
   private WebView webView;
   private ImageView back;
   @Override
   protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_affiche_detail);
       init();
   }
   
   private void init() {
       // getData has to run first because initView loads url.
       getData();
       initView();
   }
   
   private void getData() {
       Intent intent = getIntent();
       // Null when the intent carries no url extra.
       url = intent.getStringExtra("url");
   }
   
   private void initView() {
       progress_iv = (ImageView) findViewById(R.id.round_progressbar);
       layout = (LinearLayout) findViewById(R.id.loading_lila);
       webView = (WebView) findViewById(R.id.webview);
       WebLoadingUtil loadingUtil = new WebLoadingUtil(layout, progress_iv);
       MyWebViewClient webViewClient = new MyWebViewClient(loadingUtil);
       webView.loadUrl(url);
       webView.setWebViewClient(webViewClient);
       back = (ImageView) findViewById(R.id.back);
       back.setOnClickListener(new View.OnClickListener(){
           
          @Override
          public void onClick(View v) {
             AfficheDetailActivity.this.finish();
          }
           
       });
   }
}
