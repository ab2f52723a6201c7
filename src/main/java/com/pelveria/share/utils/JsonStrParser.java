/*
 * Turns JSON text returned by the service into the app's model objects. initLoginerInfo alone has
 * side effects: it writes the static InfosConstant fields and swallows parse errors. The list
 * parsers throw JSONException to their callers. Keys read with getString or getBoolean are
 * required, so one missing key aborts the whole parse. optString is used only where a key may be
 * absent.
 */
package com.pelveria.share.utils;

import com.pelveria.share.constants.InfosConstant;
import com.selvabex.affiche.infos.UserInfo;
import com.selvabex.beans.ClassInfo;
import com.selvabex.beans.ClassMenu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析WCF返回的JSON字符串
 */
public class JsonStrParser {

	/**
	 * 解析登录结果，保存到InfosConstant.info和InfosConstant.userInfo
	 */
	public static void initLoginerInfo(String json) {
		// Nothing is assigned to InfosConstant until every field and nested array has parsed. A
		// missing key before that leaves both fields as they were.
		try {
			JSONObject object = new JSONObject(json);
			com.selvabex.beans.UserInfo info = new com.selvabex.beans.UserInfo();
			// A false result does not stop parsing; the keys after it are still required.
			info.result = object.getBoolean("result");
			// optString does not throw when errorCode is absent, unlike the getString reads around
			// it.
			info.errorCode = object.optString("errorCode");
			info.session_key = object.getString("session_key");
			info.id = object.getString("id");
			info.username = object.getString("username");
			info.name = object.getString("name");
			info.headPic = object.getString("headPic");
			info.role_id = object.getString("role_id");
			// classList and each class's menuList must be present, though either may be an empty
			// array.
			info.classList = new ArrayList<ClassInfo>();
			JSONArray classArray = object.getJSONArray("classList");
			for (int i = 0; i < classArray.length(); i++) {
				JSONObject item = classArray.getJSONObject(i);
				ClassInfo classInfo = new ClassInfo();
				classInfo.classid = item.getString("classid");
				classInfo.classname = item.getString("classname");
				classInfo.gradeid = item.getString("gradeid");
				classInfo.gradename = item.getString("gradename");
				classInfo.menuList = new ArrayList<ClassMenu>();
				JSONArray menuArray = item.getJSONArray("menuList");
				for (int j = 0; j < menuArray.length(); j++) {
					ClassMenu menu = new ClassMenu();
					menu.menuid = menuArray.getJSONObject(j).getString("menuid");
					menu.nmenuname = menuArray.getJSONObject(j).getString("nmenuname");
					classInfo.menuList.add(menu);
				}
				info.classList.add(classInfo);
			}
			InfosConstant.info = info;
			// The four admin flags are read only here, after info was assigned. If one is missing,
			// info is already replaced while userInfo keeps its earlier value. The class list
			// argument is passed as null.
			InfosConstant.userInfo = new UserInfo(info.session_key, info.id, info.username,
					object.getString("ishqadmin"), object.getString("isnoticeadmin"),
					object.getString("isqjadmin"), object.getString("isxcadmin"), null,
					info.headPic, info.name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 新闻栏目：[{"programa_id":..,"programa_name":..}] */
	public static List<com.selvabex.schoolNews.infos.MenuInfo> getWebsiteMenu(String json) throws JSONException {
		List<com.selvabex.schoolNews.infos.MenuInfo> list = new ArrayList<com.selvabex.schoolNews.infos.MenuInfo>();
		// Expects a top-level array; an empty array gives an empty list.
		JSONArray array = new JSONArray(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			list.add(new com.selvabex.schoolNews.infos.MenuInfo(item.getString("programa_id"),
					item.getString("programa_name")));
		}
		return list;
	}

	/** 新闻评论：[{"name":..,"date":..,"content":..}] */
	public static List<com.selvabex.schoolNews.infos.NewsCommentInfo> getNewsComment(String json) throws JSONException {
		List<com.selvabex.schoolNews.infos.NewsCommentInfo> list = new ArrayList<com.selvabex.schoolNews.infos.NewsCommentInfo>();
		JSONArray array = new JSONArray(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			// name may be absent, but date and content must be present.
			list.add(new com.selvabex.schoolNews.infos.NewsCommentInfo(item.optString("name"),
					item.getString("date"), item.getString("content")));
		}
		return list;
	}

	/** 提交类调用的结果 {"result":true/false,"errorCode":..} */
	public static boolean WcfIsSuccess(String json) {
		// No parsing happens here; the check is left to JsonParser.isSuccess.
		return com.selvabex.json.JsonParser.isSuccess(json);
	}

	/** 公告列表：getnewslist的回复 {"news":[{"newslist_head":..,"news_info_detailed":..}]} */
	public static List<com.selvabex.affiche.infos.AfficheInfo> getAffiche(String json) throws JSONException {
		List<com.selvabex.affiche.infos.AfficheInfo> list = new ArrayList<com.selvabex.affiche.infos.AfficheInfo>();
		// The items sit under the news key of an object, not in a top-level array like the two
		// parsers above.
		JSONArray array = new JSONObject(json).getJSONArray("news");
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			list.add(new com.selvabex.affiche.infos.AfficheInfo(item.getString("newslist_head"),
					item.getString("news_info_detailed")));
		}
		return list;
	}
}
