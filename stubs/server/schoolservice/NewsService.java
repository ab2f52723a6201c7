package schoolservice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * School news: columns ("news_columns": programa_id, parent_id, programa_name), articles ("news": id,
 * programa_id, head, point, time, content, image and scroll_image file names, either may be empty)
 * and their comments ("news_comments": id, news_id, name, date, content). Any column id works,
 * e.g. the notice board's "022102". Lists are newest first (largest id), page 0-based. A comment
 * is stored approved: it shows in getnewsrep at once.
 */
public class NewsService {

	/** The columns under a parent column: [{"programa_id","programa_name"}]. */
	public static String getmenu(String id) throws JSONException {
		JSONArray reply = new JSONArray();
		JSONArray columns = Store.list("news_columns");
		for (int i = 0; i < columns.length(); i++) {
			JSONObject column = columns.getJSONObject(i);
			if (column.getString("parent_id").equals(id)) {
				reply.put(new JSONObject(column, new String[] { "programa_id", "programa_name" }));
			}
		}
		return reply.toString();
	}

	/** The head pictures of a column: {"scroll_image":[{"imgurl","tit","detail"}]}. */
	public static String getscroll_picture(String programa_id) throws JSONException {
		JSONArray pictures = new JSONArray();
		for (JSONObject news : articles(programa_id, "")) {
			if (!news.optString("scroll_image").isEmpty()) {
				pictures.put(new JSONObject().put("imgurl", Store.url(news.getString("scroll_image")))
						.put("tit", news.optString("head")).put("detail", detailUrl(news)));
			}
		}
		return new JSONObject().put("scroll_image", pictures).toString();
	}

	/** One page of a column's articles: {"news":[{"newslist_image","newslist_head",..}]}. */
	public static String getnewslist(String programa_id, String page, String size, String search) throws JSONException {
		List<JSONObject> all = articles(programa_id, search == null ? "" : search);
		JSONArray items = new JSONArray();
		int count = Integer.parseInt(size);
		for (int i = Integer.parseInt(page) * count; i < all.size() && items.length() < count; i++) {
			JSONObject news = all.get(i);
			String image = news.optString("image");
			items.put(new JSONObject().put("newslist_image", image.isEmpty() ? "" : Store.url(image))
					.put("newslist_head", news.optString("head")).put("newslist_point", news.optString("point"))
					.put("newslist_time", news.optString("time")).put("news_info_detailed", detailUrl(news))
					.put("newsComment_size", String.valueOf(comments(news.getString("id")).size())));
		}
		return new JSONObject().put("news", items).toString();
	}

	/** One page of an article's comments: [{"name","date","content"}]. */
	public static String getnewsrep(String id, String page, String size) throws JSONException {
		List<JSONObject> all = comments(id);
		JSONArray reply = new JSONArray();
		int count = Integer.parseInt(size);
		for (int i = Integer.parseInt(page) * count; i < all.size() && reply.length() < count; i++) {
			reply.put(new JSONObject(all.get(i), new String[] { "name", "date", "content" }));
		}
		return reply.toString();
	}

	/** Stores a comment on an article; an empty one is refused. */
	public static String sendrep(String id, String content, String userid, String usertype, String username)
			throws JSONException {
		if (Store.find("news", "id", id) == null) {
			return Store.result(false, "新闻不存在");
		}
		if (content == null || content.trim().isEmpty()) {
			return Store.result(false, "评论内容不能为空");
		}
		synchronized (Store.class) {
			Store.list("news_comments").put(new JSONObject().put("id", Store.nextId("news_comments")).put("news_id", id)
					.put("name", username).put("userid", userid).put("usertype", usertype).put("content", content)
					.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
		}
		return Store.result(true, "");
	}

	/** GET /pages/news?id=..: the article's page. */
	public static String page_news(Map<String, String> query) throws JSONException {
		JSONObject news = Store.find("news", "id", query.get("id"));
		return "<html><head><meta charset=\"utf-8\"><title>" + SchoolService.escape(news.optString("head"))
				+ "</title></head><body><h2>" + SchoolService.escape(news.optString("head")) + "</h2><p>"
				+ SchoolService.escape(news.optString("time")) + "</p><p>" + SchoolService.escape(news.optString("content"))
				+ "</p></body></html>";
	}

	private static String detailUrl(JSONObject news) throws JSONException {
		return Store.HOST + "/pages/news?id=" + news.getString("id");
	}

	private static List<JSONObject> articles(String programa_id, String search) throws JSONException {
		return newestFirst("news", "programa_id", programa_id, search);
	}

	private static List<JSONObject> comments(String newsId) throws JSONException {
		return newestFirst("news_comments", "news_id", newsId, "");
	}

	/** Items of a collection whose key has that value (and whose head holds search), largest id first. */
	private static List<JSONObject> newestFirst(String name, String key, String value, String search) throws JSONException {
		List<JSONObject> items = new ArrayList<>();
		synchronized (Store.class) {
			JSONArray all = Store.list(name);
			for (int i = 0; i < all.length(); i++) {
				JSONObject item = all.getJSONObject(i);
				if (item.getString(key).equals(value) && item.optString("head").contains(search)) {
					items.add(item);
				}
			}
		}
		items.sort((a, b) -> Long.compare(b.optLong("id"), a.optLong("id")));
		return items;
	}
}
