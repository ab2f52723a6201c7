/*
 * Lets the user write a notice with a title and a body and publish it through the remote
 * "add_news" method. Two text watchers copy the trimmed field text into up_et and down_et and
 * recolor the send button. The click listener starts a send only when both fields have text.
 * sendAffiche shows a loading dialog and calls the network on a new thread, which reports back to
 * handler with -1, 0 or 1; handler then dismisses the dialog and shows a toast.
 */
package com.selvabex.affiche.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelveria.share.constants.InfosConstant;
import com.pelveria.share.utils.JsonStrGetter;
import com.pelveria.share.utils.JsonStrParser;
import com.pelveria.share.utils.LegalityJudger;
import com.example.zhao_sheng.R;
import com.selvabex.dialog.LoadingDialog;
import com.selvabex.ui.base.BaseActivity;

public class AfficheSendActivity extends BaseActivity {
	private ImageView back;//返回键
	private TextView send;//发送
	private EditText send_title,send_content;
	private String up_et = "";//标题内容
	private String down_et = "";//内容正文内容
	private LoadingDialog loadingDialog;
	private String classid = "";//接收通知人员班集体的id号
	/**
	 * These are read once, when the activity object is built, so a later change to
	 * InfosConstant.userInfo does not reach this screen; the same holds for username.
	 */
	private String session_key = InfosConstant.userInfo.getSession_key();//访问wcf接口验证过后的Key
	private String pictures =  "";//图片
	private String username = InfosConstant.userInfo.getUsername(); //发布新闻的人员的username
	
	private String fileContext = null; // 上传的图片

	private String method = "add_news";// 通用接口名称
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_affiche);
		init();
	}
			
	/**
	 * Dismisses the loading dialog before finishing, so a send still in progress does not leave
	 * its dialog attached to a closing activity.
	 */
	@Override
	public void finish() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		super.finish();
	}
	private void init(){
		loadingDialog = new LoadingDialog(this);
		back = (ImageView) findViewById(R.id.back);
		send = (TextView) findViewById(R.id.send);
		send_title = (EditText) findViewById(R.id.send_title);
		send_content = (EditText) findViewById(R.id.send_content);
		back.setOnClickListener(onClickListener);
		send.setOnClickListener(onClickListener);
		send_title.addTextChangedListener(watcher_up);
		send_content.addTextChangedListener(watcher_down);
	}
	/**
	 * 返回和发送按钮的点击事件
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.send:
				// Checks the strings the watchers keep, not the EditTexts. Text that is only
				// spaces is trimmed to an empty string, and a tap while either field is empty does
				// nothing.
				if (!LegalityJudger.isEmpty(up_et) && !LegalityJudger.isEmpty(down_et))
					sendAffiche();
				break;
			}
		}
	};
	
	/**
	 * Built as a field while the activity is created on the UI thread, so messages from the
	 * sending thread are handled on the UI thread. -1 means the call threw, 0 means the reply did
	 * not report success, and 1 means success. Every case dismisses the dialog, and the screen
	 * stays open after a success.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				loadingDialog.dismiss();
				Toast.makeText(AfficheSendActivity.this, "网络原因，发布失败", Toast.LENGTH_SHORT).show();
				break;
			case 0:
				loadingDialog.dismiss();
				Toast.makeText(AfficheSendActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				loadingDialog.dismiss();
				Toast.makeText(AfficheSendActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	/**
	 *发送消息过程
	 */
	private void sendAffiche() {
		loadingDialog.show();
		new Thread(new Runnable() {			
			@Override
			public void run() {
				Log.e("classid", classid);
				Log.e("down_et", down_et);
				Log.e("up_et", up_et);
				Log.e("pictures", pictures);
				Log.e("username", username);
				// Passed by position, so the body (down_et) goes before the title (up_et). The
				// fields hold whatever the watchers had stored when the thread runs.
				Object[] params = { classid, session_key, down_et, up_et,  pictures,
						username,fileContext };
				try {
					String processString = JsonStrGetter.getJsonFronNet(params,
							method);
					if (JsonStrParser.WcfIsSuccess(processString))
						handler.sendEmptyMessage(1);
					else
						handler.sendEmptyMessage(0);
				} catch (Exception e) {
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}
	/**
	 * 标题和内容的监听
	 */
	private TextWatcher watcher_up = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			up_et = s.toString().trim();
			setSendTvColor();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	private TextWatcher watcher_down = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			down_et = s.toString().trim();
			setSendTvColor();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	
	/**
	 * Gray while either trimmed field is empty and white once both have text, the same test the
	 * send click uses.
	 */
	private void setSendTvColor() {
		if (LegalityJudger.isEmpty(up_et) || LegalityJudger.isEmpty(down_et))
			send.setTextColor(Color.GRAY);
		else
			send.setTextColor(Color.WHITE);
	}
}
