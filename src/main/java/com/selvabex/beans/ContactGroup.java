/*
 * Holds one contact group's name, a caller-supplied member count, its member list and a selection
 * flag, and serves members by position through getChild.
 */
package com.selvabex.beans;

import java.util.List;

/**
 * 通讯录的一组(部门或班级)及其成员
 */
public class ContactGroup implements ChildCount {
	private String groupName;
	private int childCount;
	private List<ContactMember> memberList;
	private boolean selected;

	public String getGroupName() {
		return groupName;
	}

	public int getChildCount() {
		return childCount;
	}

	public List<ContactMember> getMemberList() {
		return memberList;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public ContactGroup(String groupName, int childCount, List<ContactMember> memberList) {
		this.groupName = groupName;
		// Stored as given; nothing ties it to memberList.size().
		this.childCount = childCount;
		this.memberList = memberList;
	}

	@Override
	public Object getChild(int position) {
		return memberList.get(position);
	}
}
