package com.roamer.slidelistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.example.swiplistview.R;
import com.roamer.slidelistview.SlideListView.SlideAction;

/**
 * Part of the SlideListView stand-in: one row, its back views (hidden until shown) under the
 * front view, which moves aside by its translation.
 */
class SlideItemLayout extends FrameLayout {
	private View front, leftBack, rightBack;
	private SlideAction leftAction, rightAction;
	private ValueAnimator animator;

	SlideItemLayout(Context context, SlideAction leftAction, SlideAction rightAction, int frontId, int leftId, int rightId) {
		super(context);
		this.leftAction = leftAction;
		this.rightAction = rightAction;
		setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		leftBack = addBack(leftId, Gravity.LEFT, R.id.slide_id_left_back_view);
		rightBack = addBack(rightId, Gravity.RIGHT, R.id.slide_id_right_back_view);
		front = LayoutInflater.from(context).inflate(frontId, this, false);
		front.setId(R.id.slide_id_front_view);
		addView(front);
	}

	private View addBack(int layout, int gravity, int id) {
		if (layout == 0) {
			return null;
		}
		View back = LayoutInflater.from(getContext()).inflate(layout, this, false);
		LayoutParams params = (LayoutParams) back.getLayoutParams();
		params.gravity = gravity | Gravity.CENTER_VERTICAL;
		back.setId(id);
		back.setVisibility(View.INVISIBLE);
		addView(back);
		return back;
	}

	float getOffset() {
		return front.getTranslationX();
	}

	int getBackWidth(boolean left) {
		View back = left ? leftBack : rightBack;
		return back == null ? 0 : back.getWidth();
	}

	/** Moves the front view to x, kept within the back views the row may show. */
	void moveTo(float x, boolean leftAllowed, boolean rightAllowed) {
		float max = leftAllowed ? getBackWidth(true) : 0;
		float min = rightAllowed ? -getBackWidth(false) : 0;
		setOffset(Math.max(min, Math.min(max, x)));
	}

	void open(boolean left, long duration) {
		animateTo(left ? getBackWidth(true) : -getBackWidth(false), duration);
	}

	void close(long duration) {
		animateTo(0, duration);
	}

	private void animateTo(float x, long duration) {
		if (animator != null) {
			animator.cancel();
		}
		if (duration <= 0) {
			setOffset(x);
			return;
		}
		animator = ValueAnimator.ofFloat(getOffset(), x).setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Float) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	private void setOffset(float x) {
		front.setTranslationX(x);
		if (leftBack != null) {
			leftBack.setVisibility(x > 0 ? View.VISIBLE : View.INVISIBLE);
			leftBack.setTranslationX(leftAction == SlideAction.SCROLL ? x - leftBack.getWidth() : 0);
		}
		if (rightBack != null) {
			rightBack.setVisibility(x < 0 ? View.VISIBLE : View.INVISIBLE);
			rightBack.setTranslationX(rightAction == SlideAction.SCROLL ? x + rightBack.getWidth() : 0);
		}
	}
}
