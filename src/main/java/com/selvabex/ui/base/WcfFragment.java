/*
 * Fragment version of WcfActivity: it runs WcfTasks through one lazily created WcfManager that
 * reports to this fragment, and it adds a toast helper.
 */
package com.selvabex.ui.base;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.lordevex.loading.interf.WcfTask;
import com.lordevex.manager.WcfManager;

/**
 * 执行WcfTask的Fragment，结果由onSuccess/onError接收
 */
public abstract class WcfFragment extends Fragment implements WcfManager.OnWcfTaskListener {
	private WcfManager manager;

	protected void execute(WcfTask task) {
		// Created on the first execute, then reused.
		if (manager == null) {
			manager = new WcfManager(this);
		}
		manager.execute(task);
	}

	public void toastShow(String msg) {
		// Uses the host activity as the context, so call it only while the fragment is attached.
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
}
