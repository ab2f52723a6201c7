/*
 * Course-adjustment page: it gives SchoolPageActivity its layout and the ADJUST_COURSE address,
 * and the base class appends the session key to that address.
 */
package com.selvabex.ui.activity;

import com.example.zhao_sheng.R;
import com.pelveria.share.constants.NetConstant;

/**
 * 调课
 */
public class AdjustCourseActivity extends SchoolPageActivity {

	@Override
	protected int getLayout() {
		return R.layout.activity_adjust_course;
	}

	@Override
	protected String getUrl() {
		return NetConstant.ADJUST_COURSE;
	}
}
