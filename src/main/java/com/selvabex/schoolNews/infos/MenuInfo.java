/*
 * Immutable pair of a news column's id and display name, both fixed by the constructor and read
 * only through getters.
 */
package com.selvabex.schoolNews.infos;

/**
 * 新闻栏目
 */
public class MenuInfo {
	private String programa_id;
	private String programa_name;

	public MenuInfo(String programa_id, String programa_name) {
		this.programa_id = programa_id;
		this.programa_name = programa_name;
	}

	public String getPrograma_id() {
		return programa_id;
	}

	public String getPrograma_name() {
		return programa_name;
	}
}
