package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the WeChat SDK's factory: the IWXAPI it creates asks the package manager whether
 * WeChat is installed, and sends nothing (this device has no WeChat to hand a request to).
 */
public class WXAPIFactory {
	private static final String WECHAT_PACKAGE = "com.tencent.mm";

	public static IWXAPI createWXAPI(final Context context, String appId) {
		final Context app = context.getApplicationContext();
		return new IWXAPI() {
			// appId goes unused here, while the WeChat SDK keeps it for registering the app and
			// for the requests it sends.
			@Override
			public boolean isWXAppInstalled() {
				try {
					app.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				// The WeChat SDK returns true here once the request has been handed to WeChat.
				return false;
			}
		};
	}
}
