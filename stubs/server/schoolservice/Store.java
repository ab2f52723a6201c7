package schoolservice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in's data, in memory: the collections of stubs/server/seed.json, changed by the
 * calls, the sessions of logged-in users, and the files it serves (seed files in
 * stubs/server/files, uploads in target/school-files).
 */
public class Store {
	public static final String HOST = "http://school-service.example";
	static final File FILES = new File("stubs/server/files");
	static final File UPLOADS = new File("target/school-files");

	private static JSONObject data;
	private static final Map<String, JSONObject> sessions = new HashMap<>();

	/** A collection of the seed, e.g. "users". */
	public static synchronized JSONArray list(String name) {
		if (data == null) {
			try {
				data = new JSONObject(new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()),
						StandardCharsets.UTF_8));
			} catch (IOException | JSONException e) {
				throw new IllegalStateException("seed.json: " + e, e);
			}
		}
		return data.optJSONArray(name);
	}

	/** The first item of the collection whose key has that value, or null. */
	public static JSONObject find(String name, String key, String value) {
		JSONArray items = list(name);
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			if (String.valueOf(value).equals(item.optString(key))) {
				return item;
			}
		}
		return null;
	}

	/** One more than the largest numeric "id" of the collection. */
	public static String nextId(String name) {
		JSONArray items = list(name);
		long max = 0;
		for (int i = 0; i < items.length(); i++) {
			max = Math.max(max, items.optJSONObject(i).optLong("id"));
		}
		return String.valueOf(max + 1);
	}

	public static synchronized String newSession(JSONObject user) {
		String key = UUID.randomUUID().toString().replace("-", "");
		sessions.put(key, user);
		return key;
	}

	/** The user of a session key; an unknown key is refused. */
	public static synchronized JSONObject user(String sessionKey) {
		JSONObject user = sessions.get(sessionKey);
		if (user == null) {
			throw new IllegalArgumentException("session_key not logged in: " + sessionKey);
		}
		return user;
	}

	/** The address the app fetches a served file from. */
	public static String url(String fileName) {
		return HOST + "/files/" + fileName;
	}

	static File file(String name) {
		for (File dir : new File[] { UPLOADS, FILES }) {
			File file = new File(dir, name);
			if (file.isFile()) {
				return file;
			}
		}
		return null;
	}

	/** The reply of a call that succeeds or fails: {"result":..,"errorCode":..}. */
	public static String result(boolean ok, String errorCode) {
		try {
			return new JSONObject().put("result", ok).put("errorCode", errorCode).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
