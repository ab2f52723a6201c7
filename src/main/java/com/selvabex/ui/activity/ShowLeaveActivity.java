/*
 * Shows one leave record read-only, taken from the launching intent's "leaveDay" extra. initAll
 * loads that record before filling the views, and tapping left_rela finishes.
 */
package com.selvabex.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.selvabex.beans.LeaveDay;
import com.selvabex.ui.base.BaseActivity;

/**
 * 此页面为教师和家长查看调休记录时，若点击某条请假查看时的页面（只是为了查看记录）
 * 
 */
public class ShowLeaveActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = ShowLeaveActivity.class.getSimpleName();
	private TextView headTitle; // 标题
	private TextView leaver_name, leave_date, leave_duration, leave_reason,
			checker_name, check_advice;
	private LeaveDay leaveDay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_leave);
		initAll();
	}

	private void initAll() {
		// initData must run first because initViews reads the fields of leaveDay.
		initData();
		initViews();
	}

	private void initData() {
		// Requires the intent to carry extras holding a serialised LeaveDay under "leaveDay".
		leaveDay = (LeaveDay) getIntent().getExtras().getSerializable("leaveDay");
	}

	private void initViews() {
		headTitle = (TextView) findViewById(R.id.head_title);
		leaver_name = (TextView) findViewById(R.id.leaver_name);
		leave_date = (TextView) findViewById(R.id.leave_date);
		leave_duration = (TextView) findViewById(R.id.leave_duration);
		leave_reason = (TextView) findViewById(R.id.leave_reason);
		checker_name = (TextView) findViewById(R.id.checker_name);
		check_advice = (TextView) findViewById(R.id.check_advice);

		headTitle.setVisibility(View.VISIBLE);
		headTitle.setText("调休查看");
		leaver_name.setText(leaveDay.getQjr());
		leave_date.setText(leaveDay.getQjsj());
		leave_duration.setText(leaveDay.getQjsc());
		leave_reason.setText(leaveDay.getQjnr());
		checker_name.setText(leaveDay.getSpr());
		check_advice.setText(leaveDay.getZt());

		// Hands this activity and the left_rela id to BaseActivity's helper; onClick below handles
		// that id.
		setOnClickListener(this, new int[] { R.id.left_rela });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_rela:
			// 退出
			finish();
			break;
		}
	}
}
