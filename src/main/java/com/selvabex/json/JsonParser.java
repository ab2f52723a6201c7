/*
 * Turns server response text into success flags, error codes and lists of bean objects using
 * org.json. Each method parses its whole input inside one try block and, on any exception, returns
 * a fixed fallback instead of throwing: false, a default message, an empty list or an empty
 * message. List methods build beans in array order and read every field as a string except
 * childCount. A caller cannot tell malformed input from a genuinely empty result.
 */
package com.selvabex.json;

import com.selvabex.beans.ContactGroup;
import com.selvabex.beans.ContactMember;
import com.selvabex.beans.LeaveDay;
import com.selvabex.beans.PushMessage;
import com.selvabex.beans.ReceiveNotice;
import com.selvabex.beans.Repair;
import com.selvabex.beans.SendNotice;
import com.selvabex.beans.Vote;
import com.selvabex.beans.VoteDetail;
import com.selvabex.beans.Votecontent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析服务器返回的JSON；结果形如 {"result":true,"errorCode":"..."}
 */
public class JsonParser {

	/**
	 * A missing "result", text that is not a JSON object, or a value org.json cannot read as a
	 * boolean all end in false, so only a true value counts as success.
	 */
	public static boolean isSuccess(String json) {
		try {
			return new JSONObject(json).getBoolean("result");
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * getString turns a non-string errorCode such as a number into its text; a missing key or
	 * unparseable input falls back to the fixed message.
	 */
	public static String getErrorCode(String json) {
		try {
			return new JSONObject(json).getString("errorCode");
		} catch (Exception e) {
			return "请求失败";
		}
	}

	/** 报修单列表：[{"id","applytime","dealtime","classid","address","nr","result","imageList":[地址]}]，出错为空列表 */
	public static List<Repair> getRepairList(String json) {
		List<Repair> list = new ArrayList<Repair>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				ArrayList<String> imageList = new ArrayList<String>();
				// getJSONArray throws when imageList is absent or not an array, so one such item
				// empties the whole result; an empty array gives a Repair with no images.
				JSONArray images = item.getJSONArray("imageList");
				for (int j = 0; j < images.length(); j++) {
					imageList.add(images.getString(j));
				}
				list.add(new Repair(item.getString("id"), item.getString("applytime"), item.getString("dealtime"),
						item.getString("classid"), item.getString("address"), item.getString("nr"),
						item.getString("result"), imageList));
			}
		} catch (Exception e) {
			// Clearing throws away items already parsed, e.g. if the third of five items lacks
			// "nr" the caller gets an empty list rather than two repairs.
			list.clear();
		}
		return list;
	}

	/** 请假列表：[{"id","qjnr","qjr","qjsc","qjsj","spr","zt"}]，出错为空列表 */
	public static List<LeaveDay> getLeaveDayList(String json) {
		List<LeaveDay> list = new ArrayList<LeaveDay>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				// All seven fields are required; numbers in the JSON are accepted because
				// getString converts them to text.
				list.add(new LeaveDay(item.getString("id"), item.getString("qjnr"), item.getString("qjr"),
						item.getString("qjsc"), item.getString("qjsj"), item.getString("spr"), item.getString("zt")));
			}
		} catch (Exception e) {
			list.clear();
		}
		return list;
	}

	/** 投票列表：[{"id","title","data","isend"}]，出错为空列表 */
	public static List<Vote> getVoteList(String json) {
		List<Vote> list = new ArrayList<Vote>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				list.add(new Vote(item.getString("id"), item.getString("title"), item.getString("data"),
						item.getString("isend")));
			}
		} catch (Exception e) {
			list.clear();
		}
		return list;
	}

	/** 投票的题目：[{"id","type","title","list":[{"id","content","isselect"}]}]，出错为空列表 */
	public static List<VoteDetail> getVoteDetailList(String json) {
		List<VoteDetail> list = new ArrayList<VoteDetail>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				List<Votecontent> contents = new ArrayList<Votecontent>();
				// Options are nested per question under "list" and kept in server order; a
				// question missing "list" empties the whole result.
				JSONArray options = item.getJSONArray("list");
				for (int j = 0; j < options.length(); j++) {
					JSONObject option = options.getJSONObject(j);
					contents.add(new Votecontent(option.getString("id"), option.getString("content"),
							option.getString("isselect")));
				}
				list.add(new VoteDetail(item.getString("id"), item.getString("type"), item.getString("title"),
						contents));
			}
		} catch (Exception e) {
			list.clear();
		}
		return list;
	}

	/** 推送消息：{"title","description"}，出错时标题和描述为空 */
	public static PushMessage getPushMessage(String json) {
		try {
			JSONObject object = new JSONObject(json);
			// title is required, but optString yields "" for a missing description, so
			// {"title":"T"} gives a message titled T with an empty description.
			return new PushMessage(object.getString("title"), object.optString("description"));
		} catch (Exception e) {
			return new PushMessage("", "");
		}
	}

	/** 收到的通知：[{"url","title","content","date"}]，出错为空列表 */
	public static List<ReceiveNotice> getReceiveNoticeList(String json) {
		List<ReceiveNotice> list = new ArrayList<ReceiveNotice>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				list.add(new ReceiveNotice(item.getString("url"), item.getString("title"), item.getString("content"),
						item.getString("date")));
			}
		} catch (Exception e) {
			list.clear();
		}
		return list;
	}

	/** 发出的通知：[{"url","title","sendDate"}]，出错为空列表 */
	public static List<SendNotice> getSendNoticeList(String json) {
		List<SendNotice> list = new ArrayList<SendNotice>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				// The date key here is sendDate, unlike the received-notice format.
				list.add(new SendNotice(item.getString("url"), item.getString("title"), item.getString("sendDate")));
			}
		} catch (Exception e) {
			list.clear();
		}
		return list;
	}

	/** 联系人分组(教师的部门或学生的班级)：[{"groupName","childCount","memberList":[{"id","memberName","headPic"}]}]，出错为空列表 */
	public static List<ContactGroup> getTeacherContactsList(String json) {
		List<ContactGroup> list = new ArrayList<ContactGroup>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				List<ContactMember> members = new ArrayList<ContactMember>();
				JSONArray memberArray = item.getJSONArray("memberList");
				for (int j = 0; j < memberArray.length(); j++) {
					JSONObject member = memberArray.getJSONObject(j);
					members.add(new ContactMember(member.getString("id"), member.getString("memberName"),
							member.getString("headPic")));
				}
				// childCount is taken from the JSON, not counted from memberList, so it can differ
				// from the member list size; getInt also accepts a numeric string like "3".
				list.add(new ContactGroup(item.getString("groupName"), item.getInt("childCount"), members));
			}
		} catch (Exception e) {
			list.clear();
		}
		return list;
	}
}
