package com.selvabex.json;

import org.json.JSONObject;

/**
 * 解析服务器返回的JSON；结果形如 {"result":true,"errorCode":"..."}
 */
public class JsonParser {

	public static boolean isSuccess(String json) {
		try {
			return new JSONObject(json).getBoolean("result");
		} catch (Exception e) {
			return false;
		}
	}

	public static String getErrorCode(String json) {
		try {
			return new JSONObject(json).getString("errorCode");
		} catch (Exception e) {
			return "请求失败";
		}
	}
}
