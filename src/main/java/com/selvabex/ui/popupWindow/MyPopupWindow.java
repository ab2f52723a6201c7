/*
 * Popup built from a layout id plus two id arrays. Views named in initId are looked up and stored
 * in the shared map, and views named in listennerId get the base class's click forwarder; a null
 * array counts as empty.
 */
package com.selvabex.ui.popupWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class MyPopupWindow extends AbstractPopupWindow {
	private LayoutInflater inflater;
	private int layoutId;
	private int[] initId;
	private int[] listennerId;
	private View view;
	private View container;


	public MyPopupWindow(Context context, int layoutId, int[] initId,
			int[] listennerId) {
		super(context);
		this.layoutId = layoutId;
		this.initId = initId;
		this.listennerId = listennerId;
		this.inflater = LayoutInflater.from(context);
		init();
	}

	private void init() {
		this.container = inflater.inflate(layoutId, null);
		this.setContentView(container);
		if (initId == null) {
			initId=new int[0];
		}
		for (int i = 0; i < initId.length; i++) {
			view=container.findViewById(initId[i]);
			// The stored view is whatever findViewById returns, so an id absent from the layout is
			// mapped to null.
			map.put(initId[i], view);
		}
		if (listennerId==null) {
			listennerId=new int[0];
		}
		for (int i = 0; i < listennerId.length; i++) {
			// Every id in listennerId must also appear in initId and exist in the layout,
			// otherwise map.get returns null here.
			map.get(listennerId[i]).setOnClickListener(onClickListener);
		}
		this.setTouchable(true);
		// With outside touches enabled, a tap outside the content can reach the window instead of
		// being swallowed.
		this.setOutsideTouchable(true);
		if (listener!=null) {
			listener.init(this);
		}
	}
}
