/*
 * Base for the app's plain activities. It offers a short toast, bulk click-listener binding by id
 * or by view, and static screen width and density values that later code reads without a Context.
 */
package com.selvabex.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

/**
 * Activity基类
 */
public class BaseActivity extends Activity {

	public void toastShow(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void setOnClickListener(View.OnClickListener listener, int... ids) {
		for (int id : ids) {
			// Every id must exist in the current content view, so call this after setContentView.
			findViewById(id).setOnClickListener(listener);
		}
	}

	public void setOnClickListener(View.OnClickListener listener, View... views) {
		for (View view : views) {
			view.setOnClickListener(listener);
		}
	}

	/** 屏幕宽度(像素) */
	public static int mScreenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static value is rewritten on each onCreate, so it follows the most recently created
		// activity, for example after a rotation.
		mScreenWidth = getResources().getDisplayMetrics().widthPixels;
	}

	/** 屏幕密度(每dp的像素) */
	public static float mDensity = android.content.res.Resources.getSystem().getDisplayMetrics().density;
}
