/*
 * ListView with a pull-down-to-refresh header and a load-more footer. Both are hidden by negative
 * top padding equal to their measured height. Touch handling drags the header, the scroll listener
 * opens the footer, and each action fires once until the caller ends it with hideHeaderView or
 * hideFooterView.
 */
package com.selvabex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhao_sheng.R;

/**
 * 下拉刷新、滑到底部加载更多的ListView。自带一个头部(listview_header)和一个尾部(listview_footer)，
 * 调用者的头部排在它后面。
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		/** 下拉后松开 */
		void onDownPullRefresh();

		/** 滑到了最后一项 */
		void onLoadingMore();
	}

	private View headerView;
	private TextView headerText;
	private int headerHeight;
	private View footerView;
	private int footerHeight;
	/**
	 * -1 means no gesture baseline is recorded.
	 */
	private float downY = -1;
	/**
	 * Set when a pull or a load starts, and cleared only by hideHeaderView or hideFooterView.
	 * Until then the same action cannot start again.
	 */
	private boolean refreshing;
	private boolean loadingMore;
	private OnRefreshListener mOnRefreshListener;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		headerView = inflater.inflate(R.layout.listview_header, null);
		headerText = (TextView) headerView.findViewById(R.id.txt);
		// Measuring with unspecified specs gives the natural height before any layout pass. That
		// height becomes the hidden offset.
		headerView.measure(0, 0);
		headerHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, -headerHeight, 0, 0);
		addHeaderView(headerView);
		footerView = inflater.inflate(R.layout.listview_footer, null);
		footerView.measure(0, 0);
		footerHeight = footerView.getMeasuredHeight();
		footerView.setPadding(0, -footerHeight, 0, 0);
		addFooterView(footerView);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// If the down event was not seen here, the first move becomes the baseline.
			if (downY < 0) {
				downY = ev.getY();
			}
			// The header follows half the drag. With a 100 px header, dragging 200 px gives top 0
			// (fully shown), and dragging 300 px gives 50, which shows the release prompt.
			int top = (int) (ev.getY() - downY) / 2 - headerHeight;
			// Only at the top of the list, when not refreshing and once the header starts to show.
			// Returning true keeps the list from scrolling during the pull.
			if (!refreshing && getFirstVisiblePosition() == 0 && top > -headerHeight) {
				headerView.setPadding(0, top, 0, 0);
				headerText.setText(top > 0 ? "松开刷新" : "下拉刷新");
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			downY = -1;
			// Releasing with the header pulled past its full height starts the refresh: it snaps
			// to natural height and calls onDownPullRefresh.
			if (!refreshing && headerView.getPaddingTop() > 0) {
				refreshing = true;
				headerView.setPadding(0, 0, 0, 0);
				headerText.setText("正在刷新...");
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onDownPullRefresh();
				}
			} else if (!refreshing) {
				// A shorter pull snaps the header back out of view.
				headerView.setPadding(0, -headerHeight, 0, 0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires once scrolling is no longer a finger drag, when the last position (the footer) is
		// visible and at least one real item exists.
		if (scrollState != SCROLL_STATE_TOUCH_SCROLL && !loadingMore && getLastVisiblePosition() == getCount() - 1
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
			loadingMore = true;
			footerView.setPadding(0, 0, 0, 0);
			// Scrolls to the end so the newly opened footer is in view.
			setSelection(getCount() - 1);
			if (mOnRefreshListener != null) {
				mOnRefreshListener.onLoadingMore();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/** 收起头部 */
	public void hideHeaderView() {
		// Clearing the flag lets the next pull start a refresh again.
		refreshing = false;
		headerView.setPadding(0, -headerHeight, 0, 0);
		headerText.setText("下拉刷新");
	}

	/** 收起尾部 */
	public void hideFooterView() {
		// Clearing the flag lets the next scroll to the end load more again.
		loadingMore = false;
		footerView.setPadding(0, -footerHeight, 0, 0);
	}
}
