/*
 * Base fragment that links a row of column tabs with a ViewPager: clicking tab i turns to page i,
 * and turning a page selects its tab and scrolls it to the middle of the screen. setViewPager and
 * initImage must both be called before a MyOnPageChangeListener is created, because its
 * constructor immediately selects the current page's tab using viewPager and columnContent.
 */
package com.selvabex.schoolNews.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selvabex.schoolNews.view.ColumnHorizontalScrollView;

/**
 * 顶部栏目标签与ViewPager联动的Fragment基类：点标签翻到那一页，翻页时选中那个标签
 */
public class ViewpagerFrgment extends Fragment {

	private ViewPager viewPager;
	private ColumnHorizontalScrollView columnView;
	private LinearLayout columnContent;
	private int screenWidth;

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	/** 标签栏：滚动条、屏幕宽度、标签容器、两侧阴影 */
	public void initImage(ColumnHorizontalScrollView columnView, int screenWidth, LinearLayout columnContent,
			ImageView shadeLeft, ImageView shadeRight) {
		this.columnView = columnView;
		this.screenWidth = screenWidth;
		this.columnContent = columnContent;
		columnView.setParam(columnContent, shadeLeft, shadeRight);
	}

	/** 选中第position个标签，并把它滚到屏幕中间 */
	private void selectColumn(int position) {
		for (int i = 0; i < columnContent.getChildCount(); i++) {
			columnContent.getChildAt(i).setSelected(i == position);
		}
		View column = columnContent.getChildAt(position);
		if (column != null) {
			// The target puts the tab's centre at the screen centre: left 300, width 100, screen
			// 720 gives 300 + 50 - 360 = -10, which the scroll view clamps to 0.
			columnView.smoothScrollTo(column.getLeft() + column.getWidth() / 2 - screenWidth / 2, 0);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/** 设置监听时选中当前页的标签 */
		public MyOnPageChangeListener() {
			selectColumn(viewPager.getCurrentItem());
		}

		@Override
		public void onPageSelected(int position) {
			selectColumn(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	public class MyOnClickListener implements View.OnClickListener {

		private int index;

		public MyOnClickListener(int index) {
			// index is the page this tab opens; tabs and pages are matched by position.
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}
}
