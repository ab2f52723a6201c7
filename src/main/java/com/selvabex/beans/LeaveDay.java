/*
 * Serializable record of seven string fields. The only constructor sets all of them together, and
 * the setters change them one at a time; toString prints every field in declaration order.
 */
package com.selvabex.beans;

import java.io.Serializable;

public class LeaveDay implements Serializable{
	
	/**
	 * Keep this fixed while the field layout stays compatible, so serialized instances still read
	 * back.
	 */
	private static final long serialVersionUID = -8081725938999469298L;
	
	private String id;
	private String qjnr;
	private String qjr;
	private String qjsc;
	private String qjsj;
	private String spr;
	private String zt;
	
	/**
	 * No no-argument constructor exists, so each instance needs all seven values. Arguments map to
	 * fields by position, so swapped strings still compile but land in the wrong fields.
	 */
	public LeaveDay(String id, String qjnr, String qjr, String qjsc,
			String qjsj, String spr, String zt) {
		super();
		this.id = id;
		this.qjnr = qjnr;
		this.qjr = qjr;
		this.qjsc = qjsc;
		this.qjsj = qjsj;
		this.spr = spr;
		this.zt = zt;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getQjnr() {
		return qjnr;
	}
	public void setQjnr(String qjnr) {
		this.qjnr = qjnr;
	}
	public String getQjr() {
		return qjr;
	}
	public void setQjr(String qjr) {
		this.qjr = qjr;
	}
	public String getQjsc() {
		return qjsc;
	}
	public void setQjsc(String qjsc) {
		this.qjsc = qjsc;
	}
	public String getQjsj() {
		return qjsj;
	}
	public void setQjsj(String qjsj) {
		this.qjsj = qjsj;
	}
	public String getSpr() {
		return spr;
	}
	public void setSpr(String spr) {
		this.spr = spr;
	}
	public String getZt() {
		return zt;
	}
	public void setZt(String zt) {
		this.zt = zt;
	}

	@Override
	public String toString() {
		return "LeaveDay [id=" + id + ", qjnr=" + qjnr + ", qjr=" + qjr
				+ ", qjsc=" + qjsc + ", qjsj=" + qjsj + ", spr=" + spr
				+ ", zt=" + zt + "]";
	}

}
