/*
 * Read-only snapshot of the logged-in user, built by JsonStrParser.initLoginerInfo and kept in
 * InfosConstant.userInfo. The four admin flags stay as strings taken straight from the response,
 * so callers compare text rather than booleans.
 */
package com.selvabex.affiche.infos;

import java.util.List;

/**
 * 登录用户；各管理权限为"true"/"false"
 */
public class UserInfo {
	/**
	 * Field names keep the JSON keys they are read from.
	 */
	private String session_key;
	private String id;
	private String username;
	private String ishqadmin;
	private String isnoticeadmin;
	private String isqjadmin;
	private String isxcadmin;
	private String headPic;
	private String name;

	public UserInfo(String session_key, String id, String username, String ishqadmin,
			String isnoticeadmin, String isqjadmin, String isxcadmin, List<ClassInfo> classes,
			String headPic, String name) {
		this.session_key = session_key;
		this.id = id;
		this.username = username;
		this.ishqadmin = ishqadmin;
		this.isnoticeadmin = isnoticeadmin;
		this.isqjadmin = isqjadmin;
		this.isxcadmin = isxcadmin;
		this.headPic = headPic;
		this.name = name;
	}

	public String getSession_key() {
		return session_key;
	}

	public String getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getIshqadmin() {
		return ishqadmin;
	}

	public String getIsnoticeadmin() {
		return isnoticeadmin;
	}

	public String getIsqjadmin() {
		return isqjadmin;
	}

	public String getIsxcadmin() {
		return isxcadmin;
	}

	public String getHeadPic() {
		return headPic;
	}

	public String getName() {
		return name;
	}
}
