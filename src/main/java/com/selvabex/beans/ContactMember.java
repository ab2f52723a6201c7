/*
 * Holds one contact's id, display name and head picture, fixed at construction, plus a selected
 * flag that is the only field that can change afterwards.
 */
package com.selvabex.beans;

/**
 * 通讯录的一个成员
 */
public class ContactMember {
	private String id;
	private String memberName;
	private String headPic;
	private boolean selected;

	public String getId() {
		return id;
	}

	public String getMemberName() {
		return memberName;
	}

	public String getHeadPic() {
		return headPic;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public ContactMember(String id, String memberName, String headPic) {
		this.id = id;
		this.memberName = memberName;
		this.headPic = headPic;
	}
}
