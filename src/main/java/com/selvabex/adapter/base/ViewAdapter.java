/*
 * Implementations get each item's position and view to fill it and to switch it between selected
 * and unselected looks.
 */
package com.selvabex.adapter.base;

import android.view.View;

/**
 * MenuLayout的适配器：设置每一项的内容和选中、未选中的样式
 */
public interface ViewAdapter {

	public void holdProperty(int position, View view);

	public void selectItem(int position, View view);

	public void unSelectItem(int position, View view);

	public void setViewTag(View view);
}
