package schoolservice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Leaves (调休, "leaves" of the seed; state "2" pending, "1" passed, "0" refused): getqj lists a
 * page of them by state (100 all), all users' for a leave admin ("isqjadmin") and the user's own
 * otherwise, newest first; addqj stores a pending one for the session's user; manqj is a leave
 * admin's approval or refusal with an advice.
 */
public class LeaveService {
	private static final String[] STATES = { "未通过", "已通过", "待审核" };

	public static String getqj(String session_key, String type, String alluser, String page, String size)
			throws JSONException {
		JSONObject user = Store.user(session_key);
		boolean admin = "true".equals(user.getString("isqjadmin"));
		List<JSONObject> found = new ArrayList<>();
		JSONArray leaves = Store.list("leaves");
		for (int i = leaves.length() - 1; i >= 0; i--) {
			JSONObject leave = leaves.getJSONObject(i);
			if (("100".equals(type) || leave.getString("state").equals(type))
					&& (admin || leave.getString("userid").equals(user.getString("id")))) {
				found.add(leave);
			}
		}
		int from = Integer.parseInt(page) * Integer.parseInt(size);
		JSONArray reply = new JSONArray();
		for (int i = from; i < Math.min(found.size(), from + Integer.parseInt(size)); i++) {
			reply.put(reply(found.get(i)));
		}
		return reply.toString();
	}

	/** A leave as the app's LeaveDay bean has it: zt is the state, with the reviewer's advice if any. */
	private static JSONObject reply(JSONObject leave) throws JSONException {
		JSONObject reply = new JSONObject(leave, new String[] { "id", "qjnr", "qjr", "qjsc", "qjsj", "spr" });
		String zt = STATES[leave.getInt("state")];
		if (!leave.getString("advice").isEmpty()) {
			zt += "：" + leave.getString("advice");
		}
		return reply.put("zt", zt);
	}

	public static String addqj(String session_key, String date, String content, String day) throws JSONException {
		JSONObject user = Store.user(session_key);
		synchronized (Store.class) {
			Store.list("leaves").put(new JSONObject().put("id", Store.nextId("leaves")).put("userid", user.getString("id"))
					.put("qjr", user.getString("name")).put("qjsj", date).put("qjsc", day).put("qjnr", content)
					.put("spr", "").put("advice", "").put("state", "2"));
		}
		return Store.result(true, "");
	}

	public static String manqj(String session_key, String id, String type, String content) throws JSONException {
		JSONObject user = Store.user(session_key);
		JSONObject leave = Store.find("leaves", "id", id);
		if (!"true".equals(user.getString("isqjadmin"))) {
			return Store.result(false, "没有审批请假的权限");
		}
		if (leave == null) {
			return Store.result(false, "请假不存在");
		}
		leave.put("state", type).put("spr", user.getString("name")).put("advice", content);
		return Store.result(true, "");
	}
}
