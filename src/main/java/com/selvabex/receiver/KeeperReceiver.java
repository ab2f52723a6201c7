/*
 * Restarts the PullServiceKeeper service whenever any broadcast reaches this receiver, whatever
 * the intent's action.
 */
package com.selvabex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lantanor.service.PullServiceKeeper;

public class KeeperReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 收到广播后启动保活服务
		context.startService(new Intent(context, PullServiceKeeper.class));
	}

}
