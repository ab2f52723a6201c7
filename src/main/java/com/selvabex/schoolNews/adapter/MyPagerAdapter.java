/*
 * Serves a prebuilt list of fragments to a ViewPager, one page per entry in list order.
 */
package com.selvabex.schoolNews.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 每个栏目一页
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> list;

	public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
		super(fm);
		// The list is kept by reference, so its size is read anew on each getCount call.
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
