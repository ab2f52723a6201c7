/*
 * TextView built only from code, whose setMText just forwards to setText.
 */
package com.selvabex.ui.view;

import android.content.Context;
import android.widget.TextView;

/**
 * 评论内容：在一行剩下的宽度里换行显示
 */
public class MTextView extends TextView {

	public MTextView(Context context) {
		super(context);
	}

	public void setMText(CharSequence text) {
		setText(text);
	}
}
