package schoolservice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Votes ("votes" of the seed: questions of type "1" choice with their options, "3" text with one
 * option that holds the written text) and the users' answers ("vote_answers", one record per
 * user and vote): getvotelist lists a page of votes, newest first, with whether this user has
 * voted; getvotebyid gives a vote's questions marking this user's choices and text; vote stores
 * the answers the app sends as "questionId^optionId^reason" joined by "|" (reason "true" when
 * empty), once per user.
 */
public class VoteService {

	public static String getvotelist(String session_key, String page, String size) throws JSONException {
		JSONObject user = Store.user(session_key);
		JSONArray votes = Store.list("votes");
		int from = Integer.parseInt(page) * Integer.parseInt(size);
		JSONArray reply = new JSONArray();
		for (int i = votes.length() - 1 - from; i >= 0 && reply.length() < Integer.parseInt(size); i--) {
			JSONObject vote = votes.getJSONObject(i);
			reply.put(new JSONObject(vote, new String[] { "id", "title", "data" })
					.put("isend", String.valueOf(answer(vote.getString("id"), user) != null)));
		}
		return reply.toString();
	}

	public static String getvotebyid(String session_key, String id) throws JSONException {
		JSONObject answer = answer(id, Store.user(session_key));
		JSONObject vote = Store.find("votes", "id", id);
		JSONArray reply = new JSONArray();
		JSONArray questions = vote == null ? new JSONArray() : vote.getJSONArray("questions");
		for (int i = 0; i < questions.length(); i++) {
			JSONObject question = questions.getJSONObject(i);
			JSONObject given = answer == null ? null : find(answer.getJSONArray("answers"), "questionid", question.getString("id"));
			JSONArray list = new JSONArray();
			JSONArray options = question.getJSONArray("options");
			for (int j = 0; j < options.length(); j++) {
				JSONObject option = options.getJSONObject(j);
				boolean chosen = given != null && given.getString("optionid").equals(option.getString("id"));
				String content = question.getString("type").equals("3") ? (chosen ? given.getString("reason") : "")
						: option.getString("content");
				list.put(new JSONObject().put("id", option.getString("id")).put("content", content)
						.put("isselect", String.valueOf(chosen)));
			}
			reply.put(new JSONObject(question, new String[] { "id", "type", "title" }).put("list", list));
		}
		return reply.toString();
	}

	/** The app shows this reply as it is. */
	public static String vote(String session_key, String name, String id, String content) throws JSONException {
		JSONObject user = Store.user(session_key);
		JSONObject vote = Store.find("votes", "id", id);
		if (vote == null) {
			return "投票不存在";
		}
		JSONArray answers = new JSONArray();
		for (String part : content.split("\\|")) {
			String[] fields = part.split("\\^", 3);
			JSONObject question = fields.length < 3 ? null : find(vote.getJSONArray("questions"), "id", fields[0]);
			if (question == null || find(question.getJSONArray("options"), "id", fields[1]) == null
					|| find(answers, "questionid", fields[0]) != null) {
				return "投票内容有误";
			}
			String reason = question.getString("type").equals("3") && !fields[2].equals("true") ? fields[2] : "";
			answers.put(new JSONObject().put("questionid", fields[0]).put("optionid", fields[1]).put("reason", reason));
		}
		if (answers.length() != vote.getJSONArray("questions").length()) {
			return "请回答全部题目";
		}
		synchronized (Store.class) {
			if (answer(id, user) != null) {
				return "已经投过票了";
			}
			Store.list("vote_answers").put(new JSONObject().put("voteid", id).put("userid", user.getString("id"))
					.put("name", name).put("answers", answers));
		}
		return "投票成功";
	}

	/** This user's answers to the vote, or null if the user has not voted. */
	private static JSONObject answer(String voteid, JSONObject user) throws JSONException {
		JSONArray answers = Store.list("vote_answers");
		for (int i = 0; i < answers.length(); i++) {
			JSONObject answer = answers.getJSONObject(i);
			if (answer.getString("voteid").equals(voteid) && answer.getString("userid").equals(user.getString("id"))) {
				return answer;
			}
		}
		return null;
	}

	private static JSONObject find(JSONArray items, String key, String value) throws JSONException {
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).getString(key).equals(value)) {
				return items.getJSONObject(i);
			}
		}
		return null;
	}
}
