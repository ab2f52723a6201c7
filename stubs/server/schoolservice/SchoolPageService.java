package schoolservice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The pages of three home tiles, for a session key: the school's property, and the course
 * changes and class ratings of the user's classes.
 */
public class SchoolPageService {

	/** GET /pages/property?sessionkey=..: the school's property. */
	public static String page_property(Map<String, String> query) throws JSONException {
		Store.user(query.get("sessionkey"));
		StringBuilder html = new StringBuilder(AfficheService.head("校产管理")).append("<table border=\"1\">")
				.append(AfficheService.row("名称", "位置", "数量", "状态"));
		JSONArray items = Store.list("property");
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			html.append(AfficheService.row(item.getString("name"), item.getString("place"), item.getString("count"),
					item.getString("state")));
		}
		return html.append("</table></body></html>").toString();
	}

	/** GET /pages/adjust_course?sessionkey=..: course changes of the user's classes. */
	public static String page_adjust_course(Map<String, String> query) throws JSONException {
		return classTable("调课", "course_changes", query.get("sessionkey"), "date", "lesson", "from", "to", "teacher");
	}

	/** GET /pages/deyu_check?sessionkey=..: class ratings of the user's classes. */
	public static String page_deyu_check(Map<String, String> query) throws JSONException {
		return classTable("班级评比", "class_ratings", query.get("sessionkey"), "week", "hygiene", "discipline", "total");
	}

	/** The items of the collection that belong to the user's classes, one row each, led by the class. */
	private static String classTable(String title, String collection, String sessionKey, String... keys)
			throws JSONException {
		String classes = Store.user(sessionKey).getJSONArray("classes").toString();
		StringBuilder html = new StringBuilder(AfficheService.head(title)).append("<table border=\"1\">");
		JSONArray items = Store.list(collection);
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			if (classes.contains("\"" + item.getString("classid") + "\"")) {
				JSONObject cls = Store.find("classes", "classid", item.getString("classid"));
				String[] cells = new String[keys.length];
				for (int k = 0; k < keys.length; k++) {
					cells[k] = item.getString(keys[k]);
				}
				html.append(AfficheService.row(cls.getString("gradename") + cls.getString("classname"), cells));
			}
		}
		return html.append("</table></body></html>").toString();
	}
}
