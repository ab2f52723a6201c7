/*
 * Inline loading indicator, a spinner and a label centered in a LinearLayout. It implements
 * Indicator, so request code can show and hide it.
 */
package com.selvabex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordevex.loading.interf.Indicator;

/**
 * 页面内的加载提示(转圈和"加载中...")，请求进行时显示，结束后隐藏
 */
public class LoadingView2 extends LinearLayout implements Indicator {

	public LoadingView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText("加载中...");
		addView(text);
	}

	@Override
	public void show() {
		setVisibility(VISIBLE);
	}

	@Override
	public void hide() {
		// GONE rather than INVISIBLE, so the indicator gives up its space once hidden.
		setVisibility(GONE);
	}
}
