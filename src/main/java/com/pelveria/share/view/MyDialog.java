/*
 * Dialog on DefaultDialog's custom layout. The constructor looks up the initIds views once and
 * caches them for getView. It routes clicks on the clickIds views to a single listener. That
 * listener may be set after construction, because each click reads the current field.
 */
package com.pelveria.share.view;

import android.content.Context;
import android.view.View;

import com.selvabex.ui.view.DefaultDialog;

import java.util.HashMap;

/**
 * 自定义布局的对话框：initIds的控件可用getView取得，clickIds的点击交给监听
 */
public class MyDialog extends DefaultDialog {
	private HashMap<Integer, View> map = new HashMap<Integer, View>();
	private OnCustomDialogListener listener;

	public interface OnCustomDialogListener {
		public void onClick(View v);
	}

	public MyDialog(Context context, int layout, int[] initIds, int[] clickIds) {
		super(context, layout);
		for (int id : initIds) {
			// Ids not listed here are not cached, so getView returns null for them.
			map.put(id, getView().findViewById(id));
		}
		for (int id : clickIds) {
			// Each click id must exist in the layout; a missing one makes findViewById return null
			// here.
			getView().findViewById(id).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(v);
					}
				}
			});
		}
	}

	public void setOnCustomDialogListener(OnCustomDialogListener listener) {
		this.listener = listener;
	}

	@SuppressWarnings("unchecked")
	public <T> T getView(Class<T> clazz, int id) {
		// clazz only drives type inference. The cast is unchecked, so a wrong type fails at the
		// caller's assignment.
		return (T) map.get(id);
	}
}
