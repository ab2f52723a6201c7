/*
 * ImageView that swaps between two images given by layout attributes, according to a checked flag.
 * It starts unchecked, and setChecked both stores the flag and changes the image.
 */
package com.selvabex.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.example.zhao_sheng.R;

/**
 * 选中、未选中显示不同图片(checked_drawable、un_checked_drawable)的ImageView
 */
public class CheckImageView extends ImageView {
	private int checkedDrawable, unCheckedDrawable;
	private boolean checked;

	public CheckImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CheckImageView);
		// Each resource id is 0 when its attribute is absent.
		checkedDrawable = a.getResourceId(R.styleable.CheckImageView_checked_drawable, 0);
		unCheckedDrawable = a.getResourceId(R.styleable.CheckImageView_un_checked_drawable, 0);
		a.recycle();
		// Applies the unchecked image right away, so the view never shows a stale source.
		setChecked(false);
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		setImageResource(checked ? checkedDrawable : unCheckedDrawable);
	}

	public boolean isChecked() {
		return checked;
	}
}
