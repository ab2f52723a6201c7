/*
 * School-property page: it gives SchoolPageActivity its layout and the PROPERTY address, and the
 * base class appends the session key to that address.
 */
package com.selvabex.ui.activity;

import com.example.zhao_sheng.R;
import com.pelveria.share.constants.NetConstant;

/**
 * 校产管理
 */
public class PropertyActivity extends SchoolPageActivity {

	@Override
	protected int getLayout() {
		return R.layout.activity_property;
	}

	@Override
	protected String getUrl() {
		return NetConstant.PROPERTY;
	}
}
