/*
 * On process start, calls InitUtils.initWcfJson to configure WcfAccessor and store the default
 * service address.
 */
package com.lantanor.main;

import android.app.Application;

import com.pelveria.share.utils.InitUtils;

/**
 * 启动时初始化学校服务的访问
 */
public class SchoolApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		InitUtils.initWcfJson(this);
	}
}
