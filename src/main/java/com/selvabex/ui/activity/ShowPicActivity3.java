/*
 * Read-only pager preview of images given as a list of path strings, with no selection. getData
 * takes the "pathList" and "position" extras, initViews shows the "n/total" counter, and
 * initViewPager hands the paths to PicViewPagerAdapter3 and opens at the given index. The page
 * listener keeps the counter current.
 */
package com.selvabex.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.selvabex.adapter.impl.PicViewPagerAdapter3;
import com.selvabex.ui.base.BaseActivity;

import java.util.List;

/**
 * @Description:大图预览
 */
public class ShowPicActivity3 extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = ShowPicActivity3.class.getSimpleName();
	private PicViewPagerAdapter3 adapter;
	private TextView head_title;
	private ViewPager viewPager;
	private List<String> photoList;
	private int mPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_pic3);
		initAll();
	}

	private void initAll() {
		getData();
		initViews();
		initViewPager();
	}

	private void getData() {
		Bundle b = getIntent().getExtras();
		// Both extras must be set by the caller, since photoList.size() is used right away in
		// initViews.
		photoList = b.getStringArrayList("pathList");
		mPosition = b.getInt("position");
	}

	private void initViews() {
		head_title = (TextView) findViewById(R.id.head_title);
		head_title.setText((mPosition + 1) + "/" + photoList.size());
		head_title.setVisibility(View.VISIBLE);
		setOnClickListener(this, new int[] { R.id.left_rela });

	}

	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		adapter = new PicViewPagerAdapter3(this, photoList);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(mPosition);
		viewPager.setOnPageChangeListener(onPageChangeListener);
	}

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Pages are 0-based, so position 1 of 5 shows "2/5".
			head_title.setText((position + 1) + "/" + photoList.size());
			mPosition = position;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_rela:
			// Only left_rela was registered in initViews, so this is the only id that arrives
			// here.
			finish();
			break;
		}
	}

}
