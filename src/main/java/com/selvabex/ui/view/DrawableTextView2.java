/*
 * TextView whose top compound drawable can be swapped at runtime while the other three stay in
 * place.
 */
package com.selvabex.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 上方带图标的文字，图标可以换
 */
public class DrawableTextView2 extends TextView {

	public DrawableTextView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 换上方的图标，大小同原来的，其它方向的不变 */
	public void setDrawableTop(int resId) {
		Drawable[] drawables = getCompoundDrawables();
		Drawable top = getResources().getDrawable(resId);
		// setCompoundDrawables draws with the bounds given. The new icon takes the old icon's
		// bounds, so a 48×48 slot stays 48×48 whatever the new image's size. With no old icon, it
		// uses its intrinsic size.
		if (drawables[1] != null) {
			top.setBounds(drawables[1].getBounds());
		} else {
			top.setBounds(0, 0, top.getIntrinsicWidth(), top.getIntrinsicHeight());
		}
		setCompoundDrawables(drawables[0], top, drawables[2], drawables[3]);
	}
}
