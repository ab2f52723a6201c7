package schoolservice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The class circle: posts of a class with pictures, praise and replies. Collections "dynamics"
 * {id, classid, userid, content, time, photos:[file], praise:[username, newest first]} and
 * "dynamic_replies" {id, dynamic_id, parent: "0" for a reply to the post, else the id of the
 * first-level reply it sits under, userid, content, auth, authid, time}. Lists are newest first,
 * page by page (page 0-based); each post goes out in the shape KsoapParse.parseDynamicList reads.
 */
public class MomentsService {

	/** {"classid","list_infox":[post]}: the class's posts. */
	public static String get_class_dynamic_list(String session_key, String class_id, String page, String size)
			throws JSONException {
		Store.user(session_key);
		return page(class_id, posts("classid", class_id), page, size);
	}

	/** The posts of one user (student or teacher id); "classid" is the class of the newest. */
	public static String get_user_dynamic_list(String session_key, String userid, String page, String size)
			throws JSONException {
		Store.user(session_key);
		List<JSONObject> posts = posts("userid", userid);
		return page(posts.isEmpty() ? "" : posts.get(0).getString("classid"), posts, page, size);
	}

	/** One post in the list shape, or a failed result for an unknown id. */
	public static String get__dynamic_byid(String session_key, String dynamicid) throws JSONException {
		Store.user(session_key);
		JSONObject post = Store.find("dynamics", "id", dynamicid);
		if (post == null) {
			return Store.result(false, "no_dynamic");
		}
		return new JSONObject().put("classid", post.getString("classid"))
				.put("list_infox", new JSONArray().put(item(post))).toString();
	}

	/** "true" once the post exists; the user is added to its praise only the first time. */
	public static String get_class_dynamic_praise(String session_key, String username, String dynamic_id)
			throws JSONException {
		JSONObject user = Store.user(session_key);
		synchronized (Store.class) {
			JSONObject post = Store.find("dynamics", "id", dynamic_id);
			if (post == null) {
				return "false";
			}
			JSONArray praise = post.getJSONArray("praise");
			if (!praise.toString().contains("\"" + user.getString("username") + "\"")) {
				JSONArray newer = new JSONArray().put(user.getString("username"));
				for (int i = 0; i < praise.length(); i++) {
					newer.put(praise.getString(i));
				}
				post.put("praise", newer);
			}
		}
		return "true";
	}

	/**
	 * "true" when the reply is stored: replay_id "0" replies to the post, another id to that reply
	 * (kept under its first-level reply); authname/authid name the one replied to.
	 */
	public static String get_class_dynamic_reply(String session_key, String dynamic_id, String replay_id,
			String classid, String username, String my_reply_content, String authname, String authid)
			throws JSONException {
		JSONObject user = Store.user(session_key);
		synchronized (Store.class) {
			String parent = "0";
			if (!"0".equals(replay_id)) {
				JSONObject target = Store.find("dynamic_replies", "id", replay_id);
				if (target == null) {
					return "false";
				}
				parent = target.getString("parent").equals("0") ? target.getString("id") : target.getString("parent");
			}
			if (Store.find("dynamics", "id", dynamic_id) == null || my_reply_content.trim().isEmpty()) {
				return "false";
			}
			Store.list("dynamic_replies").put(new JSONObject().put("id", Store.nextId("dynamic_replies"))
					.put("dynamic_id", dynamic_id).put("parent", parent).put("userid", user.getString("id"))
					.put("content", my_reply_content.trim()).put("auth", authname).put("authid", authid).put("time", now()));
		}
		return "true";
	}

	/**
	 * Stores a post of a class of the user with the pictures of fileContext, the Base64 zip of the
	 * files that pictures names.
	 */
	public static String add_class_dynamic_news(String classid, String session_key, String content, String title,
			String pictures, String username, String fileContext) throws JSONException, IOException {
		JSONObject user = Store.user(session_key);
		if (content == null || content.trim().isEmpty()) {
			return Store.result(false, "empty_content");
		}
		if (!user.getJSONArray("classes").toString().contains("\"" + classid + "\"")) {
			return Store.result(false, "not_in_class");
		}
		List<String> files = Uploads.unzip(fileContext);
		synchronized (Store.class) {
			String id = Store.nextId("dynamics");
			JSONArray photos = new JSONArray(files);
			Store.list("dynamics").put(new JSONObject().put("id", id).put("classid", classid)
					.put("userid", user.getString("id")).put("content", content.trim()).put("time", now())
					.put("photos", photos).put("praise", new JSONArray()));
		}
		return Store.result(true, "");
	}

	/** GET /pages/dynamic?id=N: the page a shared post links to. */
	public static String page_dynamic(Map<String, String> query) throws JSONException {
		JSONObject post = Store.find("dynamics", "id", query.get("id"));
		JSONObject item = item(post);
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>"
				+ SchoolService.escape(item.getString("name")) + "</h3><p>" + SchoolService.escape(item.getString("dynamic_content_text"))
				+ "</p><p>" + item.getString("time") + "</p>");
		JSONArray photos = post.getJSONArray("photos");
		for (int i = 0; i < photos.length(); i++) {
			html.append("<img src=\"" + Store.url(photos.getString(i)) + "\" width=\"100%\">");
		}
		return html.append("</body></html>").toString();
	}

	/** A post as the app reads it: author fields from the users, replies nested one level. */
	private static JSONObject item(JSONObject post) throws JSONException {
		JSONObject item = author(post.getString("userid"));
		JSONArray photos = new JSONArray();
		for (int i = 0; i < post.getJSONArray("photos").length(); i++) {
			String url = Store.url(post.getJSONArray("photos").getString(i));
			photos.put(new JSONObject().put("detailPhoto", url).put("simplePhoto", url));
		}
		StringBuilder praise = new StringBuilder();
		for (int i = 0; i < post.getJSONArray("praise").length(); i++) {
			praise.append(",").append(post.getJSONArray("praise").getString(i));
		}
		JSONArray replya = new JSONArray();
		for (JSONObject reply : replies(post.getString("id"), "0")) {
			JSONArray replyb = new JSONArray();
			for (JSONObject inner : replies(post.getString("id"), reply.getString("id"))) {
				replyb.put(reply(inner));
			}
			replya.put(reply(reply).put("replyb", replyb));
		}
		// "photos" is an object when there are none, and a null "praise" when nobody praised
		return item.put("dynamic_id", post.getString("id")).put("time", post.getString("time"))
				.put("dynamic_content_text", post.getString("content"))
				.put("url", Store.HOST + "/pages/dynamic?id=" + post.getString("id"))
				.put("photos", photos.length() == 0 ? new JSONObject() : photos)
				.put("praise", praise.length() == 0 ? JSONObject.NULL : praise.toString()).put("replya", replya);
	}

	private static JSONObject reply(JSONObject reply) throws JSONException {
		return author(reply.getString("userid")).put("replyid", reply.getString("id")).put("auth", reply.getString("auth"))
				.put("authid", reply.getString("authid")).put("reply_content", reply.getString("content"))
				.put("time", reply.getString("time"));
	}

	/** name, headPic, and the id as student_id or tearcherid ("0" for the other). */
	private static JSONObject author(String userid) throws JSONException {
		JSONObject user = Store.find("users", "id", userid);
		boolean teacher = user.getString("role_id").equals("2");
		return new JSONObject().put("name", user.getString("name")).put("headPic", Store.url(user.getString("headPic")))
				.put("student_id", teacher ? "0" : userid).put("tearcherid", teacher ? userid : "0");
	}

	private static String page(String classid, List<JSONObject> posts, String page, String size) throws JSONException {
		int from = Integer.parseInt(page) * Integer.parseInt(size);
		JSONArray list = new JSONArray();
		for (int i = from; i < Math.min(posts.size(), from + Integer.parseInt(size)); i++) {
			list.put(item(posts.get(i)));
		}
		return new JSONObject().put("classid", classid).put("list_infox", list).toString();
	}

	/** The posts whose key has that value, newest first. */
	private static List<JSONObject> posts(String key, String value) {
		List<JSONObject> found = select("dynamics", key, value, null);
		found.sort((a, b) -> Long.compare(b.optLong("id"), a.optLong("id")));
		return found;
	}

	/** A post's replies under one parent, oldest first. */
	private static List<JSONObject> replies(String dynamicId, String parent) {
		List<JSONObject> found = select("dynamic_replies", "dynamic_id", dynamicId, parent);
		found.sort((a, b) -> Long.compare(a.optLong("id"), b.optLong("id")));
		return found;
	}

	private static List<JSONObject> select(String name, String key, String value, String parent) {
		List<JSONObject> found = new ArrayList<>();
		synchronized (Store.class) {
			JSONArray items = Store.list(name);
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.optJSONObject(i);
				if (item.optString(key).equals(value) && (parent == null || item.optString("parent").equals(parent))) {
					found.add(item);
				}
			}
		}
		return found;
	}

	/** The current time as posts and replies keep it, e.g. 2024-03-04 08:30. */
	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
