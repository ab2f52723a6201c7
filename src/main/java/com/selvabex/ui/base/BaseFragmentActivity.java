/*
 * FragmentActivity twin of BaseActivity with the same toast and click-binding helpers, so
 * fragment-hosting screens can use the same calls.
 */
package com.selvabex.ui.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

/**
 * 使用Fragment的Activity基类，提供与BaseActivity相同的方法
 */
public class BaseFragmentActivity extends FragmentActivity {

	public void toastShow(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void setOnClickListener(View.OnClickListener listener, int... ids) {
		for (int id : ids) {
			// Every id must exist in the current layout, so call this after setContentView.
			findViewById(id).setOnClickListener(listener);
		}
	}

	public void setOnClickListener(View.OnClickListener listener, View... views) {
		for (View view : views) {
			view.setOnClickListener(listener);
		}
	}
}
