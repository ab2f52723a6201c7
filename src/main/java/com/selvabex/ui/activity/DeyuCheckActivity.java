/*
 * Class-evaluation web page shown through SchoolPageActivity. On top of its layout and the
 * DEYU_CHECK address, on creation it resets the "dafen_count" counter in PushCache and has
 * ShortCutHelper refresh the launcher shortcut from that same cache.
 */
package com.selvabex.ui.activity;

import android.os.Bundle;

import com.example.zhao_sheng.R;
import com.pelveria.share.constants.NetConstant;
import com.selvabex.cache.PushCache;
import com.selvabex.tools.ShortCutHelper;

/**
 * 班级评比
 */
public class DeyuCheckActivity extends SchoolPageActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The superclass sets up and starts loading the web view before the counter is reset.
		super.onCreate(savedInstanceState);
		// 打开页面即清除班级评比的推送未读数，并更新桌面角标
		PushCache pushCache = PushCache.getInstance(this);
		pushCache.reset("dafen_count");
		ShortCutHelper.updateShortCut(this, pushCache);
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_deyu_check;
	}

	@Override
	protected String getUrl() {
		return NetConstant.DEYU_CHECK;
	}
}
