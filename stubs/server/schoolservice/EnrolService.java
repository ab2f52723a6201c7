package schoolservice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * New-student enrolment: bmcx finds an applicant by name and one of the record's phone numbers
 * ({"result":true,"stuid":..} or the refusal), getstuxx gives the record with its phone numbers
 * ("sjhm"), setstuxx stores every field sent ("true"/"false").
 */
public class EnrolService {

	public static String bmcx(String name, String phone) throws JSONException {
		JSONArray applicants = Store.list("applicants");
		for (int i = 0; i < applicants.length(); i++) {
			JSONObject applicant = applicants.getJSONObject(i);
			if (applicant.getString("stuname").equals(name) && phones(applicant).contains(phone)) {
				return new JSONObject(Store.result(true, "")).put("stuid", applicant.getString("stuid")).toString();
			}
		}
		return Store.result(false, "没有查到报名信息，请核对姓名和手机号码");
	}

	public static String getstuxx(String stuid) throws JSONException {
		JSONObject applicant = Store.find("applicants", "stuid", stuid);
		if (applicant == null) {
			throw new IllegalArgumentException("no applicant " + stuid);
		}
		return new JSONObject(applicant.toString()).put("sjhm", new JSONArray(phones(applicant))).toString();
	}

	public static String setstuxx(String stuid, String birthday, String byyey, String dscz, String fkszd,
			String fqdh, String fqxm, String fqzd, String fqdw, String fqsj, String fqzw, String mqdh, String mqxm,
			String mqzd, String mqdw, String mqzw, String mqsj, String ljsw, String qt, String sex, String sg,
			String stuname, String szdz, String ydjn, String yscn, String yybd, String tz, String sfz)
			throws JSONException {
		JSONObject applicant = Store.find("applicants", "stuid", stuid);
		if (applicant == null) {
			return "false";
		}
		String[] keys = { "birthday", "byyey", "dscz", "fkszd", "fqdh", "fqxm", "fqzd", "fqdw", "fqsj", "fqzw",
				"mqdh", "mqxm", "mqzd", "mqdw", "mqzw", "mqsj", "ljsw", "qt", "sex", "sg", "stuname", "szdz", "ydjn",
				"yscn", "yybd", "tz", "sfz" };
		String[] values = { birthday, byyey, dscz, fkszd, fqdh, fqxm, fqzd, fqdw, fqsj, fqzw, mqdh, mqxm, mqzd,
				mqdw, mqzw, mqsj, ljsw, qt, sex, sg, stuname, szdz, ydjn, yscn, yybd, tz, sfz };
		synchronized (Store.class) {
			for (int i = 0; i < keys.length; i++) {
				applicant.put(keys[i], values[i] == null ? "" : values[i]);
			}
		}
		return "true";
	}

	/** The parents' mobile numbers of the record, the numbers a look-up accepts. */
	private static List<String> phones(JSONObject applicant) {
		List<String> phones = new ArrayList<>();
		for (String key : new String[] { "fqsj", "mqsj" }) {
			if (!applicant.optString(key).isEmpty()) {
				phones.add(applicant.optString(key));
			}
		}
		return phones;
	}
}
