package schoolservice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Class rewards: the students of a class, stars given to chosen students with a reason, each
 * student's total stars in the class, and one student's rewards newest first. Collections
 * "students" {id, name, classid} and "rewards" {id, classid, stuid, star, reason, date, teacherid}.
 */
public class RewardService {

	/** {"data":[{"id","name"}]}: the class's students (KsoapParse.parseMemberInfo). */
	public static String cc_get_student_info(String session_key, String classid) throws JSONException {
		Store.user(session_key);
		JSONArray data = new JSONArray();
		for (JSONObject student : students(classid)) {
			data.put(new JSONObject().put("id", student.getString("id")).put("name", student.getString("name")));
		}
		return new JSONObject().put("data", data).toString();
	}

	/** "true" when a teacher of the class gave 1-5 stars to students of that class. */
	public static String cc_send_reward(String session_key, String class_id, String students_id, String star,
			String reason_text, String date) throws JSONException {
		JSONObject user = Store.user(session_key);
		int stars = Integer.parseInt(star);
		List<String> ids = Arrays.asList(students_id.split(","));
		List<String> classIds = new ArrayList<>();
		for (JSONObject student : students(class_id)) {
			classIds.add(student.getString("id"));
		}
		if (!user.getString("role_id").equals("2") || !user.getJSONArray("classes").toString().contains("\"" + class_id + "\"")
				|| stars < 1 || stars > 5 || !classIds.containsAll(ids)) {
			return "false";
		}
		synchronized (Store.class) {
			for (String id : ids) {
				Store.list("rewards").put(new JSONObject().put("id", Store.nextId("rewards")).put("classid", class_id)
						.put("stuid", id).put("star", stars).put("reason", reason_text).put("date", date)
						.put("teacherid", user.getString("id")));
			}
		}
		return "true";
	}

	/** {"rank":[{"name","star","stuid"}]}: each student's total stars in the class (KsoapParse.parseRewardRank). */
	public static String cc_get_reward_rank(String session_key, String classid) throws JSONException {
		Store.user(session_key);
		JSONArray rank = new JSONArray();
		for (JSONObject student : students(classid)) {
			int total = 0;
			for (JSONObject reward : rewards(classid, student.getString("id"))) {
				total += reward.getInt("star");
			}
			rank.put(new JSONObject().put("name", student.getString("name")).put("star", String.valueOf(total))
					.put("stuid", student.getString("id")));
		}
		return new JSONObject().put("rank", rank).toString();
	}

	/** {"star":[{"time","reason","star"}]}: the student's rewards in the class, newest first (KsoapParse.parseTimeline). */
	public static String cc_reward_timeline(String classid, String students_id) throws JSONException {
		List<JSONObject> list = rewards(classid, students_id);
		list.sort((a, b) -> {
			int byDate = b.optString("date").compareTo(a.optString("date"));
			return byDate != 0 ? byDate : Long.compare(b.optLong("id"), a.optLong("id"));
		});
		JSONArray star = new JSONArray();
		for (JSONObject reward : list) {
			star.put(new JSONObject().put("time", reward.getString("date")).put("reason", reward.getString("reason"))
					.put("star", reward.getInt("star")));
		}
		return new JSONObject().put("star", star).toString();
	}

	private static List<JSONObject> students(String classid) {
		return select("students", "classid", classid, null);
	}

	private static List<JSONObject> rewards(String classid, String stuid) {
		return select("rewards", "classid", classid, stuid);
	}

	private static List<JSONObject> select(String name, String key, String value, String stuid) {
		List<JSONObject> found = new ArrayList<>();
		synchronized (Store.class) {
			JSONArray items = Store.list(name);
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.optJSONObject(i);
				if (item.optString(key).equals(value) && (stuid == null || item.optString("stuid").equals(stuid))) {
					found.add(item);
				}
			}
		}
		return found;
	}
}
