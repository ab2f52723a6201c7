/*
 * A service with no work and no binding; its START_STICKY return asks the system to recreate it
 * after its process is killed.
 */
package com.lantanor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 保活服务：被KeeperReceiver启动，系统回收后自动重启，使推送接收器所在的进程保持运行
 */
public class PullServiceKeeper extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
