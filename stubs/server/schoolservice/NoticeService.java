package schoolservice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Notices (通知) sent to chosen teachers and students ("notices" of the seed: sender, receiver
 * ids, title, content, date as "/Date(ms)/", pictures, recording) and the contacts to choose them
 * from: teachers by department ("departments": name, userids) and students by class ("students"
 * of the session user's classes). A receiver id is a user's or a student's id (a student who logs
 * in has his student id as user id). receive_notice_list and send_notice_list give a page of the
 * session user's received or sent notices, newest first; send_notice (notice admins) stores one;
 * each notice's page is /pages/notice?id=..
 */
public class NoticeService {

	public static String get_contacts_tea(String session_key) throws JSONException {
		Store.user(session_key);
		JSONArray reply = new JSONArray();
		JSONArray departments = Store.list("departments");
		for (int i = 0; i < departments.length(); i++) {
			JSONObject department = departments.getJSONObject(i);
			JSONArray members = new JSONArray();
			JSONArray userids = department.getJSONArray("userids");
			for (int j = 0; j < userids.length(); j++) {
				members.put(member(userids.getString(j), Store.find("users", "id", userids.getString(j)).getString("name")));
			}
			reply.put(group(department.getString("name"), members));
		}
		return reply.toString();
	}

	public static String get_contacts_stu(String session_key) throws JSONException {
		JSONArray classes = Store.user(session_key).getJSONArray("classes");
		JSONArray reply = new JSONArray();
		JSONArray students = Store.list("students");
		for (int i = 0; i < classes.length(); i++) {
			JSONObject item = Store.find("classes", "classid", classes.getString(i));
			JSONArray members = new JSONArray();
			for (int j = 0; j < students.length(); j++) {
				JSONObject student = students.getJSONObject(j);
				if (student.getString("classid").equals(classes.getString(i))) {
					members.put(member(student.getString("id"), student.getString("name")));
				}
			}
			reply.put(group(item.getString("gradename") + item.getString("classname"), members));
		}
		return reply.toString();
	}

	/** A group of contacts as the app's ContactGroup bean has it. */
	private static JSONObject group(String name, JSONArray members) throws JSONException {
		return new JSONObject().put("groupName", name).put("childCount", members.length()).put("memberList", members);
	}

	/** A contact as the app's ContactMember bean has it; the head picture is the user's, if any. */
	private static JSONObject member(String id, String name) throws JSONException {
		JSONObject user = Store.find("users", "id", id);
		return new JSONObject().put("id", id).put("memberName", name)
				.put("headPic", user == null ? "" : Store.url(user.getString("headPic")));
	}

	public static String send_notice(String session_key, String name, String receiverid, String receiveruser,
			String title, String content, String fileContext, String pictures, String recordContext, String record)
			throws JSONException, IOException {
		JSONObject user = Store.user(session_key);
		if (!"true".equals(user.getString("isnoticeadmin"))) {
			return Store.result(false, "没有发送通知的权限");
		}
		JSONArray receivers = new JSONArray();
		for (String id : (receiverid == null ? "" : receiverid).split(",")) {
			if (!id.trim().isEmpty()) {
				receivers.put(id.trim());
			}
		}
		if (title == null || title.trim().isEmpty() || receivers.length() == 0) {
			return Store.result(false, "标题和接收人不能为空");
		}
		JSONArray images = new JSONArray(Uploads.unzip(fileContext));
		List<String> recordings = Uploads.unzip(recordContext);
		synchronized (Store.class) {
			Store.list("notices").put(new JSONObject().put("id", Store.nextId("notices")).put("senderid", user.getString("id"))
					.put("sender", name).put("receiverids", receivers).put("receivers", receiveruser).put("title", title)
					.put("content", content == null ? "" : content).put("date", "/Date(" + System.currentTimeMillis() + ")/")
					.put("images", images).put("record", recordings.isEmpty() ? "" : recordings.get(0)));
		}
		return Store.result(true, "");
	}

	public static String receive_notice_list(String session_key, String page, String size) throws JSONException {
		String id = Store.user(session_key).getString("id");
		JSONArray reply = new JSONArray();
		for (JSONObject notice : page(page, size, notice -> contains(notice.getJSONArray("receiverids"), id))) {
			reply.put(new JSONObject(notice, new String[] { "title", "content", "date" }).put("url", url(notice)));
		}
		return reply.toString();
	}

	public static String send_notice_list(String session_key, String page, String size) throws JSONException {
		String id = Store.user(session_key).getString("id");
		JSONArray reply = new JSONArray();
		for (JSONObject notice : page(page, size, notice -> notice.getString("senderid").equals(id))) {
			reply.put(new JSONObject().put("url", url(notice)).put("title", notice.getString("title"))
					.put("sendDate", notice.getString("date")));
		}
		return reply.toString();
	}

	private interface Filter {
		boolean accept(JSONObject notice) throws JSONException;
	}

	/** One page (0-based) of the notices that pass the filter, newest first. */
	private static List<JSONObject> page(String page, String size, Filter filter) throws JSONException {
		List<JSONObject> found = new ArrayList<>();
		JSONArray notices = Store.list("notices");
		for (int i = notices.length() - 1; i >= 0; i--) {
			if (filter.accept(notices.getJSONObject(i))) {
				found.add(notices.getJSONObject(i));
			}
		}
		int from = Integer.parseInt(page) * Integer.parseInt(size);
		return found.subList(Math.min(from, found.size()), Math.min(from + Integer.parseInt(size), found.size()));
	}

	private static boolean contains(JSONArray ids, String id) throws JSONException {
		for (int i = 0; i < ids.length(); i++) {
			if (ids.getString(i).equals(id)) {
				return true;
			}
		}
		return false;
	}

	private static String url(JSONObject notice) throws JSONException {
		return Store.HOST + "/pages/notice?id=" + notice.getString("id");
	}

	/** GET /pages/notice?id=..: the notice's title, sender, receivers, text, pictures and recording. */
	public static String page_notice(Map<String, String> query) throws JSONException, UnsupportedEncodingException {
		JSONObject notice = Store.find("notices", "id", query.get("id"));
		StringBuilder html = new StringBuilder(AfficheService.head(notice.getString("title"))).append("<p>")
				.append(SchoolService.escape(notice.getString("sender") + " → " + notice.optString("receivers")))
				.append("</p><p>").append(SchoolService.escape(notice.getString("content")).replace("\n", "<br>"))
				.append("</p>");
		JSONArray images = notice.getJSONArray("images");
		for (int i = 0; i < images.length(); i++) {
			html.append("<img src=\"").append(link(images.getString(i))).append("\" width=\"100%\">");
		}
		if (!notice.getString("record").isEmpty()) {
			html.append("<p><a href=\"").append(link(notice.getString("record"))).append("\">录音</a></p>");
		}
		return html.append("</body></html>").toString();
	}

	/** A served file's address with its name encoded: a recording's name may be Chinese. */
	private static String link(String name) throws UnsupportedEncodingException {
		return Store.url(URLEncoder.encode(name, "UTF-8").replace("+", "%20"));
	}
}
