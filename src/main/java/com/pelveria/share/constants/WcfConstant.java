/*
 * Describes the service's methods as one JSON object. Each key is a method name, and its value is
 * an array of objects giving paramName and paramType. InitUtils hands the string to WcfAccessor
 * through WcfConfiguration, the same accessor ParamsTask.call passes its method name and
 * positional params to. The only types used are string, int and base64Binary.
 */
package com.pelveria.share.constants;

/**
 * 各WCF方法的参数名和类型，顺序即调用时参数的顺序
 */
public class WcfConstant {
	/**
	 * Built by string concatenation, so the result must stay one valid JSON object, with every
	 * entry ending in a comma except the last. For example, login takes five strings: username,
	 * password, type, channelid and devicetype. getnewslist takes programa_id as a string, then
	 * page and size as ints, then search as a string, so its params array holds four values in
	 * that order. add_news and add_class_dynamic_news share one parameter list. addwx puts
	 * fileContext before classid, so the file is not its last argument. send_notice carries two
	 * base64Binary values, fileContext and recordContext.
	 */
	public static final String wcfInfo = "{"
			+ "\"login\":[{\"paramName\":\"username\",\"paramType\":\"string\"},{\"paramName\":\"password\",\"paramType\":\"string\"},{\"paramName\":\"type\",\"paramType\":\"string\"},{\"paramName\":\"channelid\",\"paramType\":\"string\"},{\"paramName\":\"devicetype\",\"paramType\":\"string\"}],"
			+ "\"getmenu\":[{\"paramName\":\"id\",\"paramType\":\"string\"}],"
			+ "\"getscroll_picture\":[{\"paramName\":\"programa_id\",\"paramType\":\"string\"}],"
			+ "\"getnewslist\":[{\"paramName\":\"programa_id\",\"paramType\":\"string\"},{\"paramName\":\"page\",\"paramType\":\"int\"},{\"paramName\":\"size\",\"paramType\":\"int\"},{\"paramName\":\"search\",\"paramType\":\"string\"}],"
			+ "\"getnewsrep\":[{\"paramName\":\"id\",\"paramType\":\"int\"},{\"paramName\":\"page\",\"paramType\":\"int\"},{\"paramName\":\"size\",\"paramType\":\"int\"}],"
			+ "\"sendrep\":[{\"paramName\":\"id\",\"paramType\":\"string\"},{\"paramName\":\"content\",\"paramType\":\"string\"},{\"paramName\":\"userid\",\"paramType\":\"string\"},{\"paramName\":\"usertype\",\"paramType\":\"string\"},{\"paramName\":\"username\",\"paramType\":\"string\"}],"
			+ "\"add_news\":[{\"paramName\":\"classid\",\"paramType\":\"string\"},{\"paramName\":\"session_key\",\"paramType\":\"string\"},{\"paramName\":\"content\",\"paramType\":\"string\"},{\"paramName\":\"title\",\"paramType\":\"string\"},{\"paramName\":\"pictures\",\"paramType\":\"string\"},{\"paramName\":\"username\",\"paramType\":\"string\"},{\"paramName\":\"fileContext\",\"paramType\":\"base64Binary\"}],"
			+ "\"getwx\":[{\"paramName\":\"session_key\",\"paramType\":\"string\"},{\"paramName\":\"ishqadmin\",\"paramType\":\"string\"},{\"paramName\":\"type\",\"paramType\":\"int\"},{\"paramName\":\"page\",\"paramType\":\"int\"},{\"paramName\":\"size\",\"paramType\":\"int\"}],"
			+ "\"addwx\":[{\"paramName\":\"session_key\",\"paramType\":\"string\"},{\"paramName\":\"apply_date\",\"paramType\":\"string\"},{\"paramName\":\"repair_content\",\"paramType\":\"string\"},{\"paramName\":\"repair_place\",\"paramType\":\"string\"},{\"paramName\":\"name\",\"paramType\":\"string\"},{\"paramName\":\"pictures\",\"paramType\":\"string\"},{\"paramName\":\"fileContext\",\"paramType\":\"base64Binary\"},{\"paramName\":\"classid\",\"paramType\":\"string\"}],"
			+ "\"setwx\":[{\"paramName\":\"id\",\"paramType\":\"string\"},{\"paramName\":\"session_key\",\"paramType\":\"string\"},{\"paramName\":\"username\",\"paramType\":\"string\"},{\"paramName\":\"reply\",\"paramType\":\"string\"},{\"paramName\":\"dealtime\",\"paramType\":\"string\"},{\"paramName\":\"state\",\"paramType\":\"int\"}],"
			+ "\"setwxclassid\":[{\"paramName\":\"session_key\",\"paramType\":\"string\"},{\"paramName\":\"id\",\"paramType\":\"string\"},{\"paramName\":\"classid\",\"paramType\":\"string\"}],"
			+ "\"getqj\":[{\"paramName\":\"session_key\",\"paramType\":\"string\"},{\"paramName\":\"type\",\"paramType\":\"int\"},{\"paramName\":\"alluser\",\"paramType\":\"int\"},{\"paramName\":\"page\",\"paramType\":\"int\"},{\"paramName\":\"size\",\"paramType\":\"int\"}],"
			+ "\"addqj\":[{\"paramName\":\"session_key\",\"paramType\":\"string\"},{\"paramName\":\"date\",\"paramType\":\"string\"},{\"paramName\":\"content\",\"paramType\":\"string\"},{\"paramName\":\"day\",\"paramType\":\"string\"}],"
			+ "\"manqj\":[{\"paramName\":\"session_key\",\"paramType\":\"string\"},{\"paramName\":\"id\",\"paramType\":\"string\"},{\"paramName\":\"type\",\"paramType\":\"int\"},{\"paramName\":\"content\",\"paramType\":\"string\"}],"
			+ "\"getvotelist\":[{\"paramName\":\"session_key\",\"paramType\":\"string\"},{\"paramName\":\"page\",\"paramType\":\"int\"},{\"paramName\":\"size\",\"paramType\":\"int\"}],"
			+ "\"getvotebyid\":[{\"paramName\":\"session_key\",\"paramType\":\"string\"},{\"paramName\":\"id\",\"paramType\":\"string\"}],"
			+ "\"vote\":[{\"paramName\":\"session_key\",\"paramType\":\"string\"},{\"paramName\":\"name\",\"paramType\":\"string\"},{\"paramName\":\"id\",\"paramType\":\"string\"},{\"paramName\":\"content\",\"paramType\":\"string\"}],"
			+ "\"receive_notice_list\":[{\"paramName\":\"session_key\",\"paramType\":\"string\"},{\"paramName\":\"page\",\"paramType\":\"int\"},{\"paramName\":\"size\",\"paramType\":\"int\"}],"
			+ "\"send_notice_list\":[{\"paramName\":\"session_key\",\"paramType\":\"string\"},{\"paramName\":\"page\",\"paramType\":\"int\"},{\"paramName\":\"size\",\"paramType\":\"int\"}],"
			+ "\"send_notice\":[{\"paramName\":\"session_key\",\"paramType\":\"string\"},{\"paramName\":\"name\",\"paramType\":\"string\"},{\"paramName\":\"receiverid\",\"paramType\":\"string\"},{\"paramName\":\"receiveruser\",\"paramType\":\"string\"},{\"paramName\":\"title\",\"paramType\":\"string\"},{\"paramName\":\"content\",\"paramType\":\"string\"},{\"paramName\":\"fileContext\",\"paramType\":\"base64Binary\"},{\"paramName\":\"pictures\",\"paramType\":\"string\"},{\"paramName\":\"recordContext\",\"paramType\":\"base64Binary\"},{\"paramName\":\"record\",\"paramType\":\"string\"}],"
			+ "\"get_contacts_tea\":[{\"paramName\":\"session_key\",\"paramType\":\"string\"}],"
			+ "\"get_contacts_stu\":[{\"paramName\":\"session_key\",\"paramType\":\"string\"}],"
			+ "\"get_class_dynamic_list\":[{\"paramName\":\"session_key\",\"paramType\":\"string\"},{\"paramName\":\"class_id\",\"paramType\":\"string\"},{\"paramName\":\"page\",\"paramType\":\"int\"},{\"paramName\":\"size\",\"paramType\":\"int\"}],"
			+ "\"get__dynamic_byid\":[{\"paramName\":\"session_key\",\"paramType\":\"string\"},{\"paramName\":\"dynamicid\",\"paramType\":\"string\"}],"
			+ "\"get_class_dynamic_praise\":[{\"paramName\":\"session_key\",\"paramType\":\"string\"},{\"paramName\":\"username\",\"paramType\":\"string\"},{\"paramName\":\"dynamic_id\",\"paramType\":\"string\"}],"
			+ "\"get_class_dynamic_reply\":[{\"paramName\":\"session_key\",\"paramType\":\"string\"},{\"paramName\":\"dynamic_id\",\"paramType\":\"string\"},{\"paramName\":\"replay_id\",\"paramType\":\"string\"},{\"paramName\":\"classid\",\"paramType\":\"string\"},{\"paramName\":\"username\",\"paramType\":\"string\"},{\"paramName\":\"my_reply_content\",\"paramType\":\"string\"},{\"paramName\":\"authname\",\"paramType\":\"string\"},{\"paramName\":\"authid\",\"paramType\":\"string\"}],"
			+ "\"get_user_dynamic_list\":[{\"paramName\":\"session_key\",\"paramType\":\"string\"},{\"paramName\":\"userid\",\"paramType\":\"string\"},{\"paramName\":\"page\",\"paramType\":\"int\"},{\"paramName\":\"size\",\"paramType\":\"int\"}],"
			+ "\"add_class_dynamic_news\":[{\"paramName\":\"classid\",\"paramType\":\"string\"},{\"paramName\":\"session_key\",\"paramType\":\"string\"},{\"paramName\":\"content\",\"paramType\":\"string\"},{\"paramName\":\"title\",\"paramType\":\"string\"},{\"paramName\":\"pictures\",\"paramType\":\"string\"},{\"paramName\":\"username\",\"paramType\":\"string\"},{\"paramName\":\"fileContext\",\"paramType\":\"base64Binary\"}],"
			+ "\"cc_get_reward_rank\":[{\"paramName\":\"session_key\",\"paramType\":\"string\"},{\"paramName\":\"classid\",\"paramType\":\"string\"}],"
			+ "\"cc_get_student_info\":[{\"paramName\":\"session_key\",\"paramType\":\"string\"},{\"paramName\":\"classid\",\"paramType\":\"string\"}]"
			+ "}";
}
