package com.roamer.slidelistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.swiplistview.R;

/**
 * Stand-in for the SlideListView library (com.roamer.slidelistview), which no registry serves: a
 * ListView whose rows, built by SlideBaseAdapter.createConvertView, slide their front view aside
 * to show a left or right back view, by a horizontal swipe or by openDirect. At most one row is
 * open; a tap elsewhere, or a change of the adapter's data, closes it. Its attributes and ids are
 * those of com.example.swiplistview.R (slideMode none/left/right/both, slideLeftAction and
 * slideRightAction scroll/reveal, slideAnimationTime in ms).
 */
public class SlideListView extends ListView {

	/** Which back views a row may show; the attr values are the ordinals. */
	public static enum SlideMode {
		NONE, LEFT, RIGHT, BOTH
	}

	/** SCROLL: the back view slides in beside the front view; REVEAL: it lies under it. */
	public static enum SlideAction {
		SCROLL, REVEAL
	}

	private SlideMode slideMode = SlideMode.NONE;
	private SlideAction slideLeftAction = SlideAction.SCROLL;
	private SlideAction slideRightAction = SlideAction.SCROLL;
	private long animationTime;

	private SlideBaseAdapter slideAdapter;
	private OnItemClickListener onItemClickListener;
	private SlideItemLayout openedItem;

	private int touchSlop;
	private float downX, downY, startOffset;
	private SlideItemLayout touchedItem;
	private SlideMode touchedMode;
	private boolean sliding;

	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			closeOpenedItem(false);
		}

		@Override
		public void onInvalidated() {
			closeOpenedItem(false);
		}
	};

	public SlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SlideListView);
			animationTime = a.getInteger(R.styleable.SlideListView_slideAnimationTime, 0);
			slideMode = SlideMode.values()[a.getInteger(R.styleable.SlideListView_slideMode, 0)];
			slideLeftAction = SlideAction.values()[a.getInteger(R.styleable.SlideListView_slideLeftAction, 0)];
			slideRightAction = SlideAction.values()[a.getInteger(R.styleable.SlideListView_slideRightAction, 0)];
			a.recycle();
		}
		if (animationTime <= 0) {
			animationTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
		}
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		super.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap while a row is open only closes it.
				if (openedItem != null) {
					closeOpenedItem(true);
				} else if (onItemClickListener != null) {
					onItemClickListener.onItemClick(parent, view, position, id);
				}
			}
		});
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (slideAdapter != null) {
			slideAdapter.unregisterDataSetObserver(observer);
		}
		closeOpenedItem(false);
		slideAdapter = adapter instanceof SlideBaseAdapter ? (SlideBaseAdapter) adapter : null;
		if (slideAdapter != null) {
			slideAdapter.setSlide(slideMode, slideLeftAction, slideRightAction);
			slideAdapter.registerDataSetObserver(observer);
		}
		super.setAdapter(adapter);
	}

	/**
	 * Opens the row at this list position (headers counted) to show its left or right back view,
	 * if the adapter's mode for that row allows that side; another open row closes first.
	 */
	public void openDirect(int position, boolean left) {
		View child = getChildAt(position - getFirstVisiblePosition());
		if (slideAdapter == null || !(child instanceof SlideItemLayout)
				|| !allows(slideAdapter.getSlideModeInPosition(position - getHeaderViewsCount()), left)) {
			return;
		}
		if (openedItem != child) {
			closeOpenedItem(true);
		}
		openedItem = (SlideItemLayout) child;
		openedItem.open(left, animationTime);
	}

	/** Closes the open row, if any. */
	public void closeOpenedItem(boolean animate) {
		if (openedItem != null) {
			openedItem.close(animate ? animationTime : 0);
			openedItem = null;
		}
	}

	private static boolean allows(SlideMode mode, boolean left) {
		return mode == SlideMode.BOTH || mode == (left ? SlideMode.LEFT : SlideMode.RIGHT);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A touch that starts outside the open row closes it and goes no further.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && openedItem != null
				&& rowAt(ev.getX(), ev.getY()) != openedItem) {
			closeOpenedItem(true);
			return false;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return slide(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return slide(ev) || super.onTouchEvent(ev);
	}

	private SlideItemLayout rowAt(float x, float y) {
		int position = pointToPosition((int) x, (int) y);
		if (position == INVALID_POSITION || position < getHeaderViewsCount()) {
			return null;
		}
		View child = getChildAt(position - getFirstVisiblePosition());
		return child instanceof SlideItemLayout ? (SlideItemLayout) child : null;
	}

	/** Follows a horizontal drag on a row; true while the drag is the row's. */
	private boolean slide(MotionEvent ev) {
		if (slideAdapter == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (!sliding) {
				downX = ev.getX();
				downY = ev.getY();
				touchedItem = rowAt(downX, downY);
				touchedMode = touchedItem == null ? SlideMode.NONE
						: slideAdapter.getSlideModeInPosition(getPositionForView(touchedItem) - getHeaderViewsCount());
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			if (touchedItem == null || touchedMode == SlideMode.NONE) {
				return false;
			}
			float dx = ev.getX() - downX;
			if (!sliding) {
				if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(ev.getY() - downY)) {
					return false;
				}
				sliding = true;
				startOffset = touchedItem.getOffset();
				requestDisallowInterceptTouchEvent(true);
			}
			touchedItem.moveTo(startOffset + dx, allows(touchedMode, true), allows(touchedMode, false));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!sliding) {
				return false;
			}
			sliding = false;
			float offset = touchedItem.getOffset();
			boolean left = offset > 0;
			if (Math.abs(offset) > touchedItem.getBackWidth(left) / 2f) {
				if (openedItem != touchedItem) {
					closeOpenedItem(true);
				}
				openedItem = touchedItem;
				openedItem.open(left, animationTime);
			} else {
				touchedItem.close(animationTime);
				if (openedItem == touchedItem) {
					openedItem = null;
				}
			}
			return true;
		}
		return false;
	}
}
