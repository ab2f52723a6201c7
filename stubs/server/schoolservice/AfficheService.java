package schoolservice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * The notice board (公告), the timetable and the daily menu. A notice is a "news" item of the column
 * "022102": NewsService lists it (getnewslist) and serves its page (page_news). The timetable
 * ("timetable": classid, weekday, lessons) is the session user's classes'; the daily menu
 * ("daily_menus": weekday, breakfast, lunch, snack) is served at /sp.aspx.
 */
public class AfficheService {
	static final String COLUMN = "022102";

	/** Stores a notice from the session's user; an empty title or content is refused. */
	public static String add_news(String classid, String session_key, String content, String title, String pictures,
			String username, String fileContext) throws JSONException {
		Store.user(session_key);
		if (title == null || title.trim().isEmpty() || content == null || content.trim().isEmpty()) {
			return Store.result(false, "标题和内容不能为空");
		}
		synchronized (Store.class) {
			Store.list("news").put(new JSONObject().put("id", Store.nextId("news")).put("programa_id", COLUMN)
					.put("head", title).put("point", "").put("content", content)
					.put("time", new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
		}
		return Store.result(true, "");
	}

	/** GET /pages/schedule?sessionkey=..: the timetables of the session user's classes. */
	public static String page_schedule(Map<String, String> query) throws JSONException {
		JSONObject user = Store.user(query.get("sessionkey"));
		StringBuilder html = new StringBuilder(head(user.getString("name") + "的课程表"));
		JSONArray classes = user.getJSONArray("classes");
		JSONArray timetable = Store.list("timetable");
		for (int i = 0; i < classes.length(); i++) {
			JSONObject item = Store.find("classes", "classid", classes.getString(i));
			html.append("<h3>").append(SchoolService.escape(item.getString("gradename") + item.getString("classname")))
					.append("</h3><table border=\"1\">");
			for (int j = 0; j < timetable.length(); j++) {
				JSONObject day = timetable.getJSONObject(j);
				if (day.getString("classid").equals(item.getString("classid"))) {
					html.append(row(day.getString("weekday"), day.getString("lessons").split(" ")));
				}
			}
			html.append("</table>");
		}
		return html.append("</body></html>").toString();
	}

	/** GET /sp.aspx: the week's menu. */
	public static String page_sp(Map<String, String> query) throws JSONException {
		StringBuilder html = new StringBuilder(head("每日食谱")).append("<table border=\"1\">")
				.append(row("", "早餐", "午餐", "点心"));
		JSONArray menus = Store.list("daily_menus");
		for (int i = 0; i < menus.length(); i++) {
			JSONObject day = menus.getJSONObject(i);
			html.append(row(day.getString("weekday"), day.getString("breakfast"), day.getString("lunch"),
					day.getString("snack")));
		}
		return html.append("</table></body></html>").toString();
	}

	static String head(String title) {
		return "<html><head><meta charset=\"utf-8\"><title>" + SchoolService.escape(title) + "</title></head><body><h2>"
				+ SchoolService.escape(title) + "</h2>";
	}

	static String row(String first, String... cells) {
		StringBuilder row = new StringBuilder("<tr><th>").append(SchoolService.escape(first)).append("</th>");
		for (String cell : cells) {
			row.append("<td>").append(SchoolService.escape(cell)).append("</td>");
		}
		return row.append("</tr>").toString();
	}
}
