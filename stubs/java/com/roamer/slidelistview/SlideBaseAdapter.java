package com.roamer.slidelistview;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.roamer.slidelistview.SlideListView.SlideAction;
import com.roamer.slidelistview.SlideListView.SlideMode;

/**
 * Stand-in for the SlideListView library's adapter base (served by no registry): getView builds
 * its rows with createConvertView, from the front and back layouts the subclass names.
 */
public abstract class SlideBaseAdapter extends BaseAdapter {
	protected Context mContext;

	private SlideMode slideMode = SlideMode.NONE;
	private SlideAction slideLeftAction = SlideAction.SCROLL;
	private SlideAction slideRightAction = SlideAction.SCROLL;

	public SlideBaseAdapter(Context context) {
		mContext = context;
	}

	/** Set by the SlideListView the adapter is given to. */
	void setSlide(SlideMode mode, SlideAction leftAction, SlideAction rightAction) {
		slideMode = mode;
		slideLeftAction = leftAction;
		slideRightAction = rightAction;
	}

	/** The list's mode; a subclass may change it for some rows. */
	public SlideMode getSlideModeInPosition(int position) {
		return slideMode;
	}

	/** The front layout of the row; never 0. */
	public abstract int getFrontViewId(int position);

	/** The left back layout of the row, 0 for none. */
	public abstract int getLeftBackViewId(int position);

	/** The right back layout of the row, 0 for none. */
	public abstract int getRightBackViewId(int position);

	/** A new row view for getView: the back views under the front view. */
	protected View createConvertView(int position) {
		return new SlideItemLayout(mContext, slideLeftAction, slideRightAction, getFrontViewId(position),
				getLeftBackViewId(position), getRightBackViewId(position));
	}
}
