/*
 * Displays one news page in a WebView and lets the user post comments or browse them. The article
 * id comes from the page url via Util.getId, both when sending a comment and when opening
 * CommentActivity. Typing toggles the bar between a send icon and a comments link. Sending runs on
 * a worker thread and reports back through handlerPost, which posts to the main thread to show a
 * toast, clear the input on success and close the keyboard.
 */
package com.selvabex.schoolNews.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelveria.share.utils.JsonStrGetter;
import com.pelveria.share.utils.JsonStrParser;
import com.pelveria.share.utils.MyWebViewClient;
import com.pelveria.share.utils.Util;
import com.pelveria.share.utils.WebLoadingUtil;
import com.example.zhao_sheng.R;
import com.selvabex.ui.base.BaseActivity;

public class NewsDetailActivity extends BaseActivity implements
		View.OnClickListener, TextWatcher {

	private WebView webview;
	private ImageView back;
	private EditText comment_et;
	private ImageView comment_iv;
	private TextView comment_tv;

	private LinearLayout layout;
	private ImageView progress_iv;

	private String url;
	/**
	 * Default identity sent with every comment; nothing in this class changes these three values.
	 */
	private String userid = "0";
	private String usertype = "1";
	private String username = "未知";
	private String head;
	private String size;
	private String sendrep = "sendrep";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newsdetail);
		init();
	}

	/**
	 * 1,get data from last activity 2,initial controls
	 */
	private void init() {
		getData();
		initView();
	}

	private void getData() {
		url = getIntent().getStringExtra("url");
		head = getIntent().getStringExtra("head");
		size = getIntent().getStringExtra("newsComment_size");
	}

	private void initView() {
		webview = (WebView) findViewById(R.id.webview);
		back = (ImageView) findViewById(R.id.back);
		comment_et = (EditText) findViewById(R.id.commnet_et);
		comment_iv = (ImageView) findViewById(R.id.comment_iv);
		comment_tv = (TextView) findViewById(R.id.comment_tv);

		progress_iv = (ImageView) findViewById(R.id.round_progressbar);
		layout = (LinearLayout) findViewById(R.id.loading_lila);

		back.setOnClickListener(this);
		comment_et.addTextChangedListener(this);
		comment_iv.setOnClickListener(this);
		comment_tv.setOnClickListener(this);

		WebLoadingUtil loadingUtil = new WebLoadingUtil(layout, progress_iv);
		MyWebViewClient webViewClient = new MyWebViewClient(loadingUtil);
		webview.loadUrl(url);
		webview.setWebViewClient(webViewClient);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.comment_iv:
			sendComment();
			break;
		case R.id.comment_tv:
			Intent intent = new Intent(NewsDetailActivity.this,
					CommentActivity.class);
			// Passed as a string; CommentActivity turns it back into a number with
			// Integer.parseInt.
			String id = Util.getId(url);
			Bundle b = new Bundle();
			b.putString("id", id);
			intent.putExtras(b);
			startActivity(intent);
			break;
		}
	}

	/**
	 * sends the comment to the server.
	 */
	private void sendComment() {
		// The Editable itself is kept so handlerPost can clear the field only after the server
		// confirms success; the trimmed text is what gets sent.
		final Editable comment = comment_et.getText();
		final String content = comment.toString().trim();
		final String id = Util.getId(url);
		new Thread(new Runnable() {

			@Override
			public void run() {
				Object[] value = { id, content, userid, usertype, username };
				try {
					String jsonStr = JsonStrGetter.getJsonFronNet(value,
							sendrep);
					Log.e("json_str", jsonStr);
					// A failure reply passes null, so the typed text stays in place for another
					// try.
					if (JsonStrParser.WcfIsSuccess(jsonStr)) {
						handlerPost("评论成功，正在审核中", comment);
					} else {
						handlerPost("评论失败", null);
					}
				} catch (Exception e) {
					handlerPost("网络原因，评论失败", null);
				}
			}
		}).start();
	}

	/**
	 * Runs on the main thread through handler's post. A null comment means the input is left
	 * unchanged.
	 */
	private void handlerPost(final String message, final Editable comment) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(NewsDetailActivity.this, message,
						Toast.LENGTH_SHORT).show();
				if (comment != null) {
					comment.clear();
				}
				Util.closeInputMethod(NewsDetailActivity.this, comment_et);
			}
		});
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		//when comment_et 's length changed
		if (s.length() != 0) {			
			comment_iv.setVisibility(View.VISIBLE);
			comment_tv.setVisibility(View.GONE);
		} else {	
			comment_iv.setVisibility(View.GONE);
			comment_tv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Handles no messages and serves only post(). Because it is created with the activity, its
	 * runnables run on the main thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

		}
	};
}
