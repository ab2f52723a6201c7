package com.sina.weibo.sdk.auth;

import android.os.Bundle;

/** Stand-in for the Weibo SDK's Oauth2AccessToken: the token only. */
public class Oauth2AccessToken {
	private String token = "";

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Keeps no uid or expiry, unlike the SDK's class.
	 */
	public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		if (bundle != null && bundle.getString("access_token") != null) {
			accessToken.setToken(bundle.getString("access_token"));
		}
		return accessToken;
	}
}
