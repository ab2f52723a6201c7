/*
 * Horizontal scroller for the column tabs that shows the left and right shade images only while
 * tabs are hidden off that side, re-checking after every scroll and layout.
 */
package com.selvabex.schoolNews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 栏目标签的横向滚动条：左右还有未显示的标签时显示两侧的阴影
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

	private View content;
	private ImageView shadeLeft;
	private ImageView shadeRight;

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 标签容器和两侧阴影 */
	public void setParam(View content, ImageView shadeLeft, ImageView shadeRight) {
		this.content = content;
		this.shadeLeft = shadeLeft;
		this.shadeRight = shadeRight;
		updateShade();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateShade();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateShade();
	}

	private void updateShade() {
		// Nothing is shown or hidden until setParam has supplied the container and shades.
		if (content == null) {
			return;
		}
		int x = getScrollX();
		shadeLeft.setVisibility(x > 0 ? View.VISIBLE : View.GONE);
		// E.g. content 1000 wide, view 720: at scroll 0 the right shade shows; at scroll 280, 1000
		// > 1000 is false and it hides.
		shadeRight.setVisibility(content.getWidth() > x + getWidth() ? View.VISIBLE : View.GONE);
	}
}
