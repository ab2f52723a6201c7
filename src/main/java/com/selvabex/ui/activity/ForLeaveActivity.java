/*
 * Lists leave requests under four filters, each handled by its own ForLeaveFragment with a
 * different "type" argument (100, 2, 1, 0). Only the first of these is attached at start; the
 * others are added the first time they are picked. After that, showSelected shows one and hides
 * the rest. A popup under the header picks the filter, and curFragment, the title and the
 * white-highlighted entry change together only when showSelected reports a switch. Opening the
 * screen resets the "leave_count" push counter and refreshes the shortcut. Leaving the screen
 * always starts HomeActivity.
 */
package com.selvabex.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantanor.main.HomeActivity;
import com.example.zhao_sheng.R;
import com.selvabex.cache.PushCache;
import com.selvabex.tools.ShortCutHelper;
import com.selvabex.ui.base.BaseFragmentActivity;
import com.selvabex.ui.fragment.ForLeaveFragment;

public class ForLeaveActivity extends BaseFragmentActivity implements View.OnClickListener {
	private RelativeLayout head_rela;
	private TextView headTitle;
	private PopupWindow leaveTypePopup;
	private View containerView;
	/**
	 * mCurrentTv is the popup entry now shown in white; switching grays it and whitens the new
	 * one.
	 */
	private TextView all_leave, pass_leave, unpass_leave, auditing_leave, mCurrentTv;

	private FragmentManager manager;
	private ForLeaveFragment allLeaveFragment;
	private ForLeaveFragment passedFragment;
	private ForLeaveFragment noPassedFragment;
	private ForLeaveFragment auditingFragment;
	/**
	 * The fragment now visible. showSelected compares against it, so it must be set before any
	 * popup click, which initFragment does.
	 */
	private ForLeaveFragment curFragment;
	/**
	 * Text color for popup entries that are not selected.
	 */
	private int gray;
	private PushCache pushCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_leave);
		pushCache = PushCache.getInstance(this);
		initAll();
		// Visiting the list clears the stored leave count before the shortcut is refreshed from
		// the same cache.
		pushCache.reset("leave_count");
		ShortCutHelper.updateShortCut(this, pushCache);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A popup still showing would otherwise stay attached to the window of a destroyed
		// activity.
		leaveTypePopup.dismiss();
	}

	private void initAll() {
		intData();
		initFragment();
		initPopup();
		initViews();
	}

	private void intData() {
		gray = getResources().getColor(R.color.a3_gray);
	}

	public void initPopup() {
		containerView = getLayoutInflater().inflate(R.layout.layout_leavetype_popup, null);
		leaveTypePopup = new PopupWindow(containerView);
		leaveTypePopup.setWindowLayoutMode(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		all_leave = (TextView) containerView.findViewById(R.id.all_leave);
		auditing_leave = (TextView) containerView.findViewById(R.id.auditing_leave);
		pass_leave = (TextView) containerView.findViewById(R.id.pass_leave);
		unpass_leave = (TextView) containerView.findViewById(R.id.unpass_leave);
		setOnClickListener(this, new View[] { all_leave, auditing_leave, pass_leave, unpass_leave });
		mCurrentTv = all_leave;
		mCurrentTv.setTextColor(Color.WHITE);
	}

	private void initFragment() {
		manager = getSupportFragmentManager();
		allLeaveFragment = new ForLeaveFragment();
		// Each filter is the same fragment class with its own "type": 100 for all, 2 for auditing,
		// 1 for passed and 0 for not passed.
		allLeaveFragment.setArguments(getBundle(100));
		auditingFragment = new ForLeaveFragment();
		auditingFragment.setArguments(getBundle(2));
		passedFragment = new ForLeaveFragment();
		passedFragment.setArguments(getBundle(1));
		noPassedFragment = new ForLeaveFragment();
		noPassedFragment.setArguments(getBundle(0));
		// Only the "all" list is attached here; the other three stay unattached until showSelected
		// first adds them.
		manager.beginTransaction().add(R.id.fragment_container, allLeaveFragment).commit();
		curFragment = allLeaveFragment;
	}

	private Bundle getBundle(int type) {
		Bundle b = new Bundle();
		b.putInt("type", type);
		return b;
	}

	private void initViews() {
		head_rela = (RelativeLayout) findViewById(R.id.head_rela);
		headTitle = (TextView) findViewById(R.id.head_title);
		setOnClickListener(this, new int[] { R.id.left_rela, R.id.right_rela, R.id.title_lila });
	}

	/**
	 * Every path out of this screen, including the left header button, first starts HomeActivity
	 * with the open animation.
	 */
	@Override
	public void finish() {
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A RESULT_OK return from the apply screen (request 1) switches back to the "all" list and
		// reloads it: this activity asked for it, so FragmentActivity hands it to no fragment
		// itself. super hands a result a fragment asked for to that fragment.
		if (resultCode == RESULT_OK && requestCode == 1) {
			allLeaveFragment.onActivityResult(requestCode, resultCode, data);
			// If "all" is already current, showSelected returns false and only the forwarded
			// reload happens, with the title and highlight left as they are.
			if (showSelected(allLeaveFragment, noPassedFragment, auditingFragment, passedFragment)) {
				curFragment = allLeaveFragment;
				headTitle.setText("全部请假");
				mCurrentTv.setTextColor(gray);
				all_leave.setTextColor(Color.WHITE);
				mCurrentTv = all_leave;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_rela:
			finish();
			break;
		case R.id.title_lila:
			// The popup drops below the whole header bar and fills its width, as set by
			// setWindowLayoutMode in initPopup.
			leaveTypePopup.showAsDropDown(head_rela);
			break;
		case R.id.right_rela:
			Intent intent = new Intent(ForLeaveActivity.this, AddLeaveActivity.class);
			// Request code 1 is the one onActivityResult matches to reload the "all" list.
			startActivityForResult(intent, 1);
			break;
		case R.id.all_leave:
			leaveTypePopup.dismiss();
			// Each filter case dismisses the popup first, then updates the title and highlight
			// only if the fragment actually changed.
			if (showSelected(allLeaveFragment, noPassedFragment, auditingFragment, passedFragment)) {
				curFragment = allLeaveFragment;
				headTitle.setText("全部请假");
				mCurrentTv.setTextColor(gray);
				all_leave.setTextColor(Color.WHITE);
				mCurrentTv = all_leave;
			}

			break;
		case R.id.auditing_leave:
			leaveTypePopup.dismiss();
			if (showSelected(auditingFragment, noPassedFragment, allLeaveFragment, passedFragment)) {
				curFragment = auditingFragment;
				headTitle.setText("待审核的请假");
				mCurrentTv.setTextColor(gray);
				auditing_leave.setTextColor(Color.WHITE);
				mCurrentTv = auditing_leave;
			}
			break;
		case R.id.pass_leave:
			leaveTypePopup.dismiss();
			if (showSelected(passedFragment, noPassedFragment, allLeaveFragment, auditingFragment)) {
				curFragment = passedFragment;
				headTitle.setText("已通过审核的请假");
				mCurrentTv.setTextColor(gray);
				pass_leave.setTextColor(Color.WHITE);
				mCurrentTv = pass_leave;
			}
			break;
		case R.id.unpass_leave:
			leaveTypePopup.dismiss();
			if (showSelected(noPassedFragment, allLeaveFragment, auditingFragment, passedFragment)) {
				curFragment = noPassedFragment;
				headTitle.setText("未通过审核的请假");
				mCurrentTv.setTextColor(gray);
				unpass_leave.setTextColor(Color.WHITE);
				mCurrentTv = unpass_leave;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Switches the visible fragment in one transaction and returns true. It returns false with no
	 * transaction when showFragment is already current.
	 */
	private boolean showSelected(Fragment showFragment, Fragment... dismissFragments) {
		boolean res = false;
		if (curFragment.equals(showFragment) || curFragment == showFragment) {
			return res;
		}
		FragmentTransaction transaction = manager.beginTransaction();
		// A fragment is added into the container on first use; after that it is only shown, so its
		// state is kept between switches.
		if (!showFragment.isAdded()) {
			transaction = transaction.add(R.id.fragment_container, showFragment);
		} else {
			transaction = transaction.show(showFragment);
		}
		// Only fragments that were already added can be hidden; the ones never opened are skipped.
		for (Fragment f : dismissFragments) {
			if (f.isAdded()) {
				transaction = transaction.hide(f);
			}
		}
		transaction.commit();
		res = true;
		return res;
	}

}
