/*
 * Settings screen that shows the app version and offers back, log off and exit. Log off clears the
 * shared login state in InfosConstant. Exit finishes this screen and asks ActivityManager to close
 * every registered activity, HomeActivity included.
 */
package com.lantanor.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelveria.share.constants.InfosConstant;
import com.pelveria.share.utils.ActivityManager;
import com.pelveria.share.utils.Util;
import com.example.zhao_sheng.R;
import com.selvabex.ui.base.BaseActivity;

/**
 * 设置页面
 * 
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {

	private TextView log_off, exit,version_tv;
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activty_set);
		init();
	}

	private void init() {
		log_off = (TextView) findViewById(R.id.log_off);
		back = (ImageView) findViewById(R.id.back);
		exit = (TextView) findViewById(R.id.exit);
		version_tv = (TextView) findViewById(R.id.version_tv);
		
		version_tv.setText("当前版本："+Util.getVersionName(this));
		
		exit.setOnClickListener(this);
		back.setOnClickListener(this);
		
		// When nobody is logged in, log off is hidden and gets no listener, so the log_off case in
		// onClick runs only for a logged-in user.
		if (InfosConstant.userInfo == null) {
			log_off.setVisibility(View.GONE);
		} else {
			log_off.setVisibility(View.VISIBLE);
			log_off.setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.log_off:
			// Clearing these statics is the whole log-off: when HomeActivity resumes, it sees
			// userInfo as null and shows the login prompt again.
			InfosConstant.userType = null;
			InfosConstant.userInfo = null;
			InfosConstant.info = null;
			finish();
			break;
		case R.id.exit:
			finish();
			ActivityManager.closeAll();
			break;
		}
	}

}
