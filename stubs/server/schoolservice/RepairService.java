package schoolservice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Repair requests ("repairs" of the seed; state "2" pending, "1" done; classid "0" 后勤部,
 * "1" 信息部): getwx lists a page of them, all for a repair admin ("ishqadmin") and the user's own
 * otherwise, newest first; addwx stores a pending one with its photos; setwx is the admin's reply,
 * which marks it done; setwxclassid moves it to the other department.
 */
public class RepairService {
	private static final String[] DEPARTMENTS = { "后勤部", "信息部" };

	public static String getwx(String session_key, String ishqadmin, String type, String page, String size)
			throws JSONException {
		JSONObject user = Store.user(session_key);
		boolean admin = "true".equals(user.getString("ishqadmin"));
		List<JSONObject> found = new ArrayList<>();
		JSONArray repairs = Store.list("repairs");
		for (int i = repairs.length() - 1; i >= 0; i--) {
			JSONObject repair = repairs.getJSONObject(i);
			if (repair.getString("state").equals(type) && (admin || repair.getString("userid").equals(user.getString("id")))) {
				found.add(repair);
			}
		}
		int from = Integer.parseInt(page) * Integer.parseInt(size);
		JSONArray reply = new JSONArray();
		for (int i = from; i < Math.min(found.size(), from + Integer.parseInt(size)); i++) {
			reply.put(reply(found.get(i)));
		}
		return reply.toString();
	}

	/** A repair as the app's Repair bean has it: the department by name, the pictures as addresses. */
	private static JSONObject reply(JSONObject repair) throws JSONException {
		JSONArray images = new JSONArray();
		JSONArray names = repair.getJSONArray("images");
		for (int i = 0; i < names.length(); i++) {
			images.put(Store.url(names.getString(i)));
		}
		JSONObject reply = new JSONObject(repair, new String[] { "id", "applytime", "dealtime", "address", "nr", "result" });
		return reply.put("classid", DEPARTMENTS[repair.getInt("classid")]).put("imageList", images);
	}

	public static String addwx(String session_key, String apply_date, String repair_content, String repair_place,
			String name, String pictures, String fileContext, String classid) throws JSONException, IOException {
		JSONObject user = Store.user(session_key);
		JSONArray images = new JSONArray(Uploads.unzip(fileContext));
		synchronized (Store.class) {
			Store.list("repairs").put(new JSONObject().put("id", Store.nextId("repairs")).put("userid", user.getString("id"))
					.put("name", name).put("applytime", apply_date).put("dealtime", "").put("classid", classid)
					.put("address", repair_place).put("nr", repair_content).put("result", "").put("state", "2")
					.put("images", images));
		}
		return Store.result(true, "");
	}

	public static String setwx(String id, String session_key, String username, String reply, String dealtime,
			String state) throws JSONException {
		JSONObject repair = Store.find("repairs", "id", id);
		if (!"true".equals(Store.user(session_key).getString("ishqadmin"))) {
			return Store.result(false, "没有处理报修的权限");
		}
		if (repair == null) {
			return Store.result(false, "报修单不存在");
		}
		repair.put("result", reply).put("dealtime", dealtime).put("dealer", username).put("state", state);
		return Store.result(true, "");
	}

	/** The app shows this reply as it is. */
	public static String setwxclassid(String session_key, String id, String classid) throws JSONException {
		JSONObject repair = Store.find("repairs", "id", id);
		if (!"true".equals(Store.user(session_key).getString("ishqadmin"))) {
			return "没有处理报修的权限";
		}
		if (repair == null) {
			return "报修单不存在";
		}
		repair.put("classid", classid);
		return "已转到" + DEPARTMENTS[Integer.parseInt(classid)];
	}
}
