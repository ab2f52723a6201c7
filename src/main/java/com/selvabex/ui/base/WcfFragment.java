package com.selvabex.ui.base;

import android.support.v4.app.Fragment;

import com.lordevex.loading.interf.WcfTask;
import com.lordevex.manager.WcfManager;

/**
 * 执行WcfTask的Fragment，结果由onSuccess/onError接收
 */
public abstract class WcfFragment extends Fragment implements WcfManager.OnWcfTaskListener {
	private WcfManager manager;

	protected void execute(WcfTask task) {
		if (manager == null) {
			manager = new WcfManager(this);
		}
		manager.execute(task);
	}
}
