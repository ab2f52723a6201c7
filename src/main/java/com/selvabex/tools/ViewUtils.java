/*
 * Reads a GridView's requested column count and horizontal spacing from its private fields through
 * reflection. Both methods return 0 when the field holds -1 or when any lookup or read throws.
 */
package com.selvabex.tools;

import android.widget.GridView;

import java.lang.reflect.Field;

public abstract class ViewUtils {
	/**
	 * -1 is GridView.AUTO_FIT, so an auto-fit grid yields 0 columns, the same result as a failed
	 * reflective read.
	 */
	public static int getNumColumn(GridView tempGridView) {
		int numColumn = 0;
		Class<GridView> c = GridView.class;
		try {
			Field mRequestedNumColumns = c
					.getDeclaredField("mRequestedNumColumns");
			mRequestedNumColumns.setAccessible(true);
			int value = Integer.valueOf(mRequestedNumColumns.get(tempGridView)
					.toString());
			numColumn = value == -1 ? 0 : value;
		} catch (Exception e) {

		}
		return numColumn;
	}

	public static int getHorizontalSpacing(GridView tempGridView) {
		int horizontalSpacing = 0;
		Class<GridView> c = GridView.class;
		try {
			Field mRequestedHorizontalSpacing = c
					.getDeclaredField("mRequestedHorizontalSpacing");
			mRequestedHorizontalSpacing.setAccessible(true);
			int value = Integer.valueOf(mRequestedHorizontalSpacing.get(tempGridView)
					.toString());
			horizontalSpacing = value == -1 ? 0 : value;
		} catch (Exception e) {

		}
		return horizontalSpacing;
	}
}
