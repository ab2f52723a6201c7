package schoolservice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * login: checks account, password and role ("1" student, "2" teacher) against the stored users
 * and answers with a new session key, the user's fields, admin flags and classes.
 */
public class LoginService {

	public static String login(String username, String password, String type, String channelid,
			String devicetype) throws JSONException {
		JSONObject user = Store.find("users", "username", username);
		if (user == null || !user.getString("password").equals(password)) {
			return Store.result(false, "用户名或密码错误");
		}
		if (!user.getString("role_id").equals(type)) {
			return Store.result(false, "登录身份不正确");
		}
		JSONArray classList = new JSONArray();
		JSONArray classIds = user.getJSONArray("classes");
		for (int i = 0; i < classIds.length(); i++) {
			JSONObject item = Store.find("classes", "classid", classIds.getString(i));
			classList.put(new JSONObject(item, new String[] { "classid", "classname", "gradeid", "gradename", "menuList" }));
		}
		JSONObject reply = new JSONObject(Store.result(true, ""));
		reply.put("session_key", Store.newSession(user));
		for (String key : new String[] { "id", "username", "name", "role_id", "ishqadmin", "isnoticeadmin", "isqjadmin", "isxcadmin" }) {
			reply.put(key, user.getString(key));
		}
		reply.put("headPic", Store.url(user.getString("headPic")));
		reply.put("classList", classList);
		return reply.toString();
	}
}
