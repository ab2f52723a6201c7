/*
 * Base popup window that keeps an id-to-view map, which subclasses fill, and routes clicks from
 * the views they register to a single OnCustomDialogListener, passing the window along so the
 * handler can reach other mapped views.
 */
package com.selvabex.ui.popupWindow;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import java.util.HashMap;

public abstract class AbstractPopupWindow extends PopupWindow {

	protected HashMap<Integer, View> map = new HashMap<Integer, View>();
	protected OnCustomDialogListener listener = null;
	protected View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onClick(v, AbstractPopupWindow.this);
			}
		}
	};

	public AbstractPopupWindow(Context context) {
		super(context);
	}

	/**
	 * Returns null for any id that no subclass put in the map.
	 */
	public View getView(int id) {
		return map.get(id);
	}

	@SuppressWarnings("unchecked")
	public <T> T getView(Class<T> clazz, int id) {
		return (T) map.get(id);
	}

	public void setOnCustomDialogListener(OnCustomDialogListener listener) {
		// listener must be non-null; its init runs at once, after the constructor has already
		// filled the map.
		this.listener = listener;
		listener.init(this);
	}

	public static abstract class OnCustomDialogListener {
		public abstract void onClick(View v, AbstractPopupWindow myDialog);

		public void init(AbstractPopupWindow myDialog) {
		}
	}
}
