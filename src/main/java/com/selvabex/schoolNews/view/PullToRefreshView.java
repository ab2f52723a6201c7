/*
 * Vertical layout that stacks a header, its XML content and a footer, and moves all of them by
 * changing only the header's top margin. Touches pass to the content until a drag beyond the touch
 * slop starts at the content's top (with a header listener) or bottom (with a footer listener);
 * the layout then takes the gesture and shifts the margin by half the finger distance. Releasing
 * past the threshold pins the header or footer and calls the listener, and pulls stay blocked
 * until the matching complete method runs.
 */
package com.selvabex.schoolNews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.zhao_sheng.R;

/**
 * 下拉刷新、上拉加载更多的容器。内容(ListView等)写在布局里作为它的子View；
 * 头部(refresh_header)在内容之上，尾部(refresh_footer)在内容之下，平时都藏在可见区域外。
 * 内容在顶部时下拉、在底部时上拉，拉够头部/尾部的高度后松手即开始刷新/加载，
 * 调用方完成后调用onHeaderRefreshComplete/onFooterRefreshComplete收起。
 */
public class PullToRefreshView extends LinearLayout {

	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;
	/**
	 * Finger-to-margin ratio: a 200px drag moves the views 100px.
	 */
	private static final float RATIO = 0.5f;

	private View headerView;
	private View footerView;
	private ImageView headerImage;
	private ImageView footerImage;
	private ProgressBar headerProgress;
	private ProgressBar footerProgress;
	private TextView headerText;
	private TextView footerText;
	private View content;
	/**
	 * Read from the height declared in each layout, so both layouts need an exact height for the
	 * margin arithmetic to work.
	 */
	private int headerHeight;
	private int footerHeight;

	/**
	 * 0 means no pull; the intercept test sets PULL_DOWN or PULL_UP and lifting the finger resets
	 * it.
	 */
	private int pullState;
	private boolean refreshing;
	private float startY;
	private int touchSlop;

	private OnHeaderRefreshListener onHeaderRefreshListener;
	private OnFooterRefreshListener onFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		headerView = inflater.inflate(R.layout.refresh_header, this, false);
		headerImage = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);
		headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
		headerHeight = headerView.getLayoutParams().height;
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		// A margin of minus the header height places the header just above the visible area; 0
		// shows it fully.
		params.topMargin = -headerHeight;
		addView(headerView, params);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The last AdapterView or ScrollView child becomes the content whose scroll position
		// decides whether a pull may start; with none, both tests fail and no pull starts.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof AdapterView || child instanceof ScrollView) {
				content = child;
			}
		}
		// The footer is added here, after the XML children exist, so it sits below the content;
		// init runs before they are added.
		footerView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer, this, false);
		footerImage = (ImageView) footerView.findViewById(R.id.pull_to_load_image);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_load_progress);
		footerText = (TextView) footerView.findViewById(R.id.pull_to_load_text);
		footerHeight = footerView.getLayoutParams().height;
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = e.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = e.getRawY() - startY;
			// While refreshing, or before the finger has moved touchSlop pixels, the gesture is
			// left to the content.
			if (refreshing || Math.abs(dy) < touchSlop) {
				return false;
			}
			// Returning true hands this and later events to onTouchEvent; a downward drag is
			// claimed only when the content cannot scroll up any further.
			if (dy > 0 && onHeaderRefreshListener != null && isContentAtTop()) {
				pullState = PULL_DOWN;
				return true;
			}
			if (dy < 0 && onFooterRefreshListener != null && isContentAtBottom()) {
				pullState = PULL_UP;
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (refreshing) {
			return true;
		}
		int offset = (int) ((e.getRawY() - startY) * RATIO);
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pullState == 0) {
				// 内容没有接收按下(如空列表)时，拦截判断不会发生，在这里判断
				onInterceptTouchEvent(e);
			}
			if (pullState == PULL_DOWN) {
				int top = setHeaderTopMargin(Math.max(-headerHeight, offset - headerHeight));
				// E.g. header 60px: a 120px drag gives offset 60 and margin 0, so the arrow flips
				// and the text asks to release; Math.max keeps the margin from going below its
				// hidden value when dragging back.
				headerImage.setRotation(top >= 0 ? 180 : 0);
				headerText.setText(top >= 0 ? "松开后刷新" : "下拉刷新");
			} else if (pullState == PULL_UP) {
				// Upward pulls push the margin below -headerHeight, lifting content and footer;
				// with header and footer 60px, a 240px upward drag gives offset -120 and margin
				// -180, past the -120 threshold.
				int top = setHeaderTopMargin(Math.min(-headerHeight, offset - headerHeight));
				footerImage.setRotation(top <= -headerHeight - footerHeight ? 180 : 0);
				footerText.setText(top <= -headerHeight - footerHeight ? "松开后加载" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int top = ((LayoutParams) headerView.getLayoutParams()).topMargin;
			// Releasing past the threshold starts refreshing or loading; anything short snaps back
			// to the resting margin.
			if (pullState == PULL_DOWN && top >= 0) {
				headerRefreshing();
			} else if (pullState == PULL_UP && top <= -headerHeight - footerHeight) {
				footerRefreshing();
			} else {
				setHeaderTopMargin(-headerHeight);
			}
			pullState = 0;
			return true;
		}
		return false;
	}

	private boolean isContentAtTop() {
		if (content instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) content;
			// An empty list counts as both top and bottom; otherwise the first item must be
			// visible with its top not above the top padding.
			return list.getChildCount() == 0
					|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
		}
		return content != null && content.getScrollY() == 0;
	}

	private boolean isContentAtBottom() {
		if (content instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) content;
			int count = list.getChildCount();
			return count == 0 || (list.getLastVisiblePosition() == list.getCount() - 1
					&& list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom());
		}
		if (content instanceof ScrollView) {
			View child = ((ScrollView) content).getChildAt(0);
			// The ScrollView's single child decides: the bottom is reached when its height fits
			// within scroll offset plus view height.
			return child == null || child.getHeight() <= content.getScrollY() + content.getHeight();
		}
		return false;
	}

	private int setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		params.topMargin = topMargin;
		headerView.setLayoutParams(params);
		return topMargin;
	}

	/**
	 * refreshing stays true until onHeaderRefreshComplete, so that method must be called once the
	 * work ends or every later pull is ignored.
	 */
	private void headerRefreshing() {
		refreshing = true;
		setHeaderTopMargin(0);
		headerImage.setVisibility(View.GONE);
		headerProgress.setVisibility(View.VISIBLE);
		headerText.setText("正在刷新...");
		onHeaderRefreshListener.onHeaderRefresh(this);
	}

	private void footerRefreshing() {
		refreshing = true;
		// A margin of -headerHeight - footerHeight keeps the footer fully in view while loading.
		setHeaderTopMargin(-headerHeight - footerHeight);
		footerImage.setVisibility(View.GONE);
		footerProgress.setVisibility(View.VISIBLE);
		footerText.setText("正在加载...");
		onFooterRefreshListener.onFooterRefresh(this);
	}

	/** 刷新完成，收起头部 */
	public void onHeaderRefreshComplete() {
		refreshing = false;
		setHeaderTopMargin(-headerHeight);
		headerImage.setRotation(0);
		headerImage.setVisibility(View.VISIBLE);
		headerProgress.setVisibility(View.GONE);
		headerText.setText("下拉刷新");
	}

	/** 加载完成，收起尾部 */
	public void onFooterRefreshComplete() {
		refreshing = false;
		// Resetting the header margin also hides the footer again, since both positions come from
		// that one margin.
		setHeaderTopMargin(-headerHeight);
		footerImage.setRotation(0);
		footerImage.setVisibility(View.VISIBLE);
		footerProgress.setVisibility(View.GONE);
		footerText.setText("上拉加载更多");
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		onHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		onFooterRefreshListener = listener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
