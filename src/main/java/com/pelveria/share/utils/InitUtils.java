/*
 * Configures the shared WcfAccessor once per process and makes sure the schoolservice preference
 * holds a service address.
 */
package com.pelveria.share.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordevex.handler.WcfAccessor;
import com.pelveria.share.constants.NetConstant;
import com.pelveria.share.constants.WcfConstant;

/**
 * 启动时初始化WCF访问
 */
public class InitUtils {

	public static void initWcfJson(Context context) {
		WcfAccessor accessor = WcfAccessor.getInstance();
		if (!accessor.isInit()) {
			accessor.init(new WcfAccessor.WcfConfiguration(NetConstant.NAME_SPACE,
					NetConstant.SERVICE_URL, NetConstant.SOAP_ACTION, NetConstant.TIME_OUT,
					WcfConstant.wcfInfo));
		}
		SharedPreferences spf = context.getSharedPreferences("courseInfo", Context.MODE_PRIVATE);
		// Writes the default endpoint only when the stored value is missing or empty, so an
		// address already saved is kept.
		if (spf.getString("schoolservice", "").equals("")) {
			spf.edit().putString("schoolservice", NetConstant.SERVICE_URL).commit();
		}
	}
}
