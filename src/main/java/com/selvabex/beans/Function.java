/*
 * Describes a home-screen function tile by name and drawable resource id; pushCount starts at 0
 * and only changes through setPushCount.
 */
package com.selvabex.beans;

/**
 * 首页功能模块：名称、图标和未读数
 */
public class Function {
	private String name;
	private int drawableId;
	private int pushCount;

	public Function(String name, int drawableId) {
		this.name = name;
		this.drawableId = drawableId;
	}

	public String getName() {
		return name;
	}

	public int getDrawableId() {
		return drawableId;
	}

	public int getPushCount() {
		return pushCount;
	}

	public void setPushCount(int pushCount) {
		this.pushCount = pushCount;
	}
}
