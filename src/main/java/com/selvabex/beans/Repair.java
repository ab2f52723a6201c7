/*
 * Serializable repair order holding request and handling times, department, address, content,
 * result and image addresses; only dealtime can change after construction.
 */
package com.selvabex.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 报修单：classid是维修部门的名称，imageList是图片地址
 */
public class Repair implements Serializable {

	/**
	 * Fixed serialization version; objects serialized under another value will not deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String applytime;
	private String dealtime;
	private String classid;
	private String address;
	private String nr;
	private String result;
	/**
	 * Declared as ArrayList rather than List so the field's type is itself Serializable;
	 * getImageList returns the stored list, not a copy.
	 */
	private ArrayList<String> imageList;

	public Repair(String id, String applytime, String dealtime, String classid, String address, String nr,
			String result, ArrayList<String> imageList) {
		this.id = id;
		this.applytime = applytime;
		this.dealtime = dealtime;
		this.classid = classid;
		this.address = address;
		this.nr = nr;
		this.result = result;
		this.imageList = imageList;
	}

	public String getId() {
		return id;
	}

	public String getApplytime() {
		return applytime;
	}

	public String getDealtime() {
		return dealtime;
	}

	public void setDealtime(String dealtime) {
		this.dealtime = dealtime;
	}

	public String getClassid() {
		return classid;
	}

	public String getAddress() {
		return address;
	}

	public String getNr() {
		return nr;
	}

	public String getResult() {
		return result;
	}

	public ArrayList<String> getImageList() {
		return imageList;
	}
}
