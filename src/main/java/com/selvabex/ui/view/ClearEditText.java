/*
 * EditText whose right compound drawable (from the layout) acts as a clear button. A text watcher
 * shows the icon only while there is text, and a touch released over the right padding area
 * empties the field.
 */
package com.selvabex.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.selvabex.listener.EmptyTextWatcher;

/**
 * 带清除按钮的输入框：有文字时显示右侧图标(布局中的drawableRight)，点它清空文字
 */
public class ClearEditText extends EditText {
	private Drawable clearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Compound drawables are ordered left, top, right, bottom, so index 2 is the icon from the
		// layout. It is stored so it can be put back after being hidden.
		clearDrawable = getCompoundDrawables()[2];
		// The watcher is added only after the superclass constructor, so the icon starts hidden
		// and reacts only to later edits.
		setClearIconVisible(false);
		addTextChangedListener(new EmptyTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setClearIconVisible(s.length() > 0);
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only acts while the icon is shown, and only on a release whose x falls within the total
		// right padding, which includes the icon.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		// Only the right slot changes; the other three drawables are passed back unchanged.
		setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
	}
}
