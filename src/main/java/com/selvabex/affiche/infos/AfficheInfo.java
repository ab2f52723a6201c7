/*
 * Immutable notice entry built by JsonStrParser.getAffiche from the newslist_head and
 * news_info_detailed values.
 */
package com.selvabex.affiche.infos;

/**
 * 公告：标题和详情页地址
 */
public class AfficheInfo {
	private String head;
	private String infoDetail;

	public AfficheInfo(String head, String infoDetail) {
		this.head = head;
		this.infoDetail = infoDetail;
	}

	public String getHead() {
		return head;
	}

	public String getInfoDetail() {
		return infoDetail;
	}
}
