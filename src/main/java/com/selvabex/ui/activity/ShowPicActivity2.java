/*
 * Full-screen pager preview of the photos chosen for posting, where each page's check mark toggles
 * whether that photo stays selected. getData copies the shared Variables.selectedPhotoList and
 * reads the start position, initViews sets the "n/total" title, and initViewPager opens at that
 * position. Page changes and clicks keep mPosition, the title and the check mark in step, and each
 * toggle writes straight back to the shared list.
 */
package com.selvabex.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.selvabex.adapter.impl.PicViewPagerAdapter;
import com.selvabex.beans.Photo;
import com.selvabex.data.Variables;
import com.selvabex.ui.base.BaseActivity;
import com.selvabex.ui.view.CheckImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:发布图片预览
 */
public class ShowPicActivity2 extends BaseActivity implements
		View.OnClickListener {

	private PicViewPagerAdapter adapter;
	private TextView head_title;
	private CheckImageView right_check_iv;
	private ViewPager viewPager;
	private List<Photo> photoList;
	private int mPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_pic);
		initAll();
	}

	private void initAll() {
		getData();
		initViews();
		initViewPager();
	}

	private void getData() {
		Bundle b = getIntent().getExtras();
		// A copy, so removing a photo from the shared list on uncheck does not shrink or shift the
		// pages being shown.
		photoList = new ArrayList<Photo>(Variables.selectedPhotoList);
		mPosition = b.getInt("position");
	}

	private void initViews() {
		head_title = (TextView) findViewById(R.id.head_title);
		right_check_iv = (CheckImageView) findViewById(R.id.right_check_iv);
		head_title.setText((mPosition + 1) + "/" + photoList.size());
		head_title.setVisibility(View.VISIBLE);
		// Every photo shown comes from the selected list, so the first page starts checked.
		right_check_iv.setChecked(true);

		setOnClickListener(this, new int[] { R.id.left_rela, R.id.right_rela });

	}

	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		adapter = new PicViewPagerAdapter(this, photoList);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(mPosition);
		viewPager.setOnPageChangeListener(onPageChangeListener);
	}

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			head_title.setText((position + 1) + "/" + photoList.size());
			right_check_iv.setChecked(photoList.get(position).isSelected());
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
			// No intent is returned; the changes already sit in Variables.selectedPhotoList.
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.right_rela:
			Photo photo = photoList.get(mPosition);
			if (photo.isSelected()) {
				Variables.selectedPhotoList.remove(photo);
			} else {
				Variables.selectedPhotoList.add(photo);
			}
			// Both lines read isSelected before it flips: the check mark gets the new state, then
			// the flag is flipped; e.g. a selected photo is removed from the shared list, shown
			// unchecked and marked false.
			right_check_iv.setChecked(!photo.isSelected());
			photo.setSelected(!photo.isSelected());
			break;
		}
	}

}
