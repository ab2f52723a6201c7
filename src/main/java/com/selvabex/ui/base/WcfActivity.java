/*
 * Activity base that runs WcfTask requests through one WcfManager. Subclasses receive the results
 * through the OnWcfTaskListener callbacks they implement.
 */
package com.selvabex.ui.base;

import com.lordevex.loading.interf.WcfTask;
import com.lordevex.manager.WcfManager;

/**
 * 执行WcfTask的Activity，结果由onSuccess/onError接收
 */
public abstract class WcfActivity extends BaseActivity implements WcfManager.OnWcfTaskListener {
	private WcfManager manager;

	protected void execute(WcfTask task) {
		// The manager is created on the first execute and reused for every later task of this
		// activity.
		if (manager == null) {
			manager = new WcfManager(this);
		}
		manager.execute(task);
	}
}
