/*
 * Wraps the base MyDialog's click callback so listeners also receive the dialog itself. The
 * constructor installs that bridge once, and setOnCustomDialogListener swaps the target and runs
 * its init hook immediately.
 */
package com.selvabex.dialog;

import android.content.Context;
import android.view.View;

/**
 * 自定义布局的对话框，点击回调时带上对话框本身；设置监听时先回调init
 */
public abstract class AbstractDialog extends com.selvabex.ui.view.MyDialog {
	private OnCustomDialogListener listener;

	public AbstractDialog(Context context, int layout, int[] initIds, int[] clickIds) {
		super(context, layout, initIds, clickIds);
		super.setOnCustomDialogListener(new com.pelveria.share.view.MyDialog.OnCustomDialogListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v, AbstractDialog.this);
				}
			}
		});
	}

	public void setOnCustomDialogListener(OnCustomDialogListener listener) {
		this.listener = listener;
		// A null listener throws here; init runs before any click can reach the listener.
		listener.init(this);
	}

	/** 设置弹出和消失的动画 */
	public void setWindowAnim(int style) {
		getWindow().setWindowAnimations(style);
	}

	public static abstract class OnCustomDialogListener {
		public abstract void onClick(View v, AbstractDialog dialog);

		/** 对话框的控件已就绪，可在此取得 */
		public void init(AbstractDialog dialog) {
		}
	}
}
