/*
 * Static parsers that turn JSON text returned by the service into bean objects, lists or a map.
 * The list and map parsers return null for null content and for any JSONException, so one missing
 * or mistyped field discards the whole result instead of skipping an entry. parseDynamicList and
 * parseDynamicByid also store the top-level "classid" through MyPreference as a side effect. The
 * boolean parsers return false when content is null or cannot be read. String fields are read with
 * getString, so a JSON null arrives as the text "null", which some parsers convert.
 */
package com.selvabex.network;

import android.content.Context;

import com.pelveria.share.utils.Util;
import com.selvabex.beans.BaseDataEntity;
import com.selvabex.beans.CommentsInfo;
import com.selvabex.beans.Contact;
import com.selvabex.beans.FatherDataEntity;
import com.selvabex.beans.IntrestDataEntity;
import com.selvabex.beans.MemberInfo;
import com.selvabex.beans.MomentsInfo;
import com.selvabex.beans.MotherDataEntity;
import com.selvabex.beans.RankEntity;
import com.selvabex.beans.SizeDataEntity;
import com.selvabex.beans.Sjhm;
import com.selvabex.beans.TimeLineEntity;
import com.selvabex.debug.Dlog;
import com.selvabex.tools.MyPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KsoapParse {
    /**
     * Tag for Dlog messages.
     */
    private static final String TAG = KsoapParse.class.getSimpleName();

    /**
     * 解析动态列表
     *
     * @param content
     * @param context
     * @return
     */
    public static List<MomentsInfo> parseDynamicList(String content,
                                                     Context context) {
        List<MomentsInfo> arrayList;
        if (content == null) {
            Dlog.d(TAG, "content is null");
            return null;
        }
        try {
            JSONObject jDetail = new JSONObject(content);
            String classid = jDetail.getString("classid");
            // The classid is saved before the list is parsed, so it stays stored even when a later
            // field fails and null is returned.
            MyPreference.getInstance(context).setMomentClassid(classid);

            arrayList = new ArrayList<MomentsInfo>();
            JSONArray root = jDetail.getJSONArray("list_infox");

            for (int i = 0; i < root.length(); i++) {
                JSONObject obj = root.getJSONObject(i);
                MomentsInfo entity = new MomentsInfo();
                // Every moment carries the top-level classid, not a per-item one.
                entity.classid = classid;
                entity.name = obj.getString("name");
                entity.dynamic_id = obj.getString("dynamic_id");
                entity.time = obj.getString("time");
                entity.content = obj.getString("dynamic_content_text");
                entity.headPic = obj.getString("headPic");
                entity.student_id = obj.getString("student_id");
                entity.tearcherid = obj.getString("tearcherid");
                // getString throws for any missing key, which fails the whole list.
                entity.shareUrl = obj.getString("url");

                // If "photos" is an object, getJSONObject succeeds and no pictures are set. If it
                // is an array, getJSONObject throws and the catch parses it.
                if (obj.has("photos")) {
                    try {
                        // photos为对象时不解析图片，为数组时才解析
                        obj.getJSONObject("photos");
                    } catch (Exception e) {
                        try {
                            // If "photos" is neither object nor array, or an element lacks a
                            // field, the inner catch leaves both picture lists unset rather than
                            // failing the moment.
                            JSONArray pics = obj.getJSONArray("photos");
                            List<String> pList1 = new ArrayList<String>();
                            List<String> pList2 = new ArrayList<String>();
                            for (int j = 0; j < pics.length(); j++) {
                                JSONObject o = pics.getJSONObject(j);
                                pList1.add(o.getString("detailPhoto"));
                                pList2.add(o.getString("simplePhoto"));
                            }
                            // The lists are assigned only after the loop, so they stay parallel:
                            // index j in both comes from the same photo entry.
                            entity.picListBig = pList1;
                            entity.picListSmall = pList2;
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }

                    }
                }

                // A JSON null praise value reads as "null" and is turned into a Java null.
                entity.praiseList = obj.getString("praise");
                if (entity.praiseList.equals("null")) {
                    entity.praiseList = null;
                }

                // 先取得回复数组
                JSONArray replyArray = obj.getJSONArray("replya");

                // 遍历回复数组
                List<CommentsInfo> aList = new ArrayList<CommentsInfo>();

                // Flattens the two reply levels into one list, each first-level reply followed by
                // its own "replyb" replies. For example, replya [A with replyb [B1, B2], C] gives
                // [A, B1, B2, C].
                for (int j = 0; j < replyArray.length(); j++) {
                    JSONObject jObject = replyArray.getJSONObject(j);

                    CommentsInfo replyContent = new CommentsInfo();
                    replyContent.headPic = jObject.getString("headPic");
                    replyContent.name = jObject.getString("name");
                    replyContent.replyid = jObject.getString("replyid");
                    replyContent.auth = jObject.getString("auth");
                    replyContent.authid = jObject.getString("authid");
                    replyContent.content = jObject.getString("reply_content");
                    replyContent.student_id = jObject.getString("student_id");
                    replyContent.tearcherid = jObject.getString("tearcherid");
                    // First-level replies get no time; only nested replies read "time".
                    aList.add(replyContent);

                    // 再取得b数组
                    JSONArray bArray = jObject.getJSONArray("replyb");

                    // 遍历b数组
                    for (int k = 0; k < bArray.length(); k++) {
                        JSONObject jTemp = bArray.getJSONObject(k);
                        CommentsInfo replyTemp = new CommentsInfo();
                        replyTemp.headPic = jTemp.getString("headPic");
                        replyTemp.name = jTemp.getString("name");
                        replyTemp.replyid = jTemp.getString("replyid");
                        replyTemp.auth = jTemp.getString("auth");
                        replyTemp.authid = jTemp.getString("authid");
                        replyTemp.content = jTemp.getString("reply_content");
                        replyTemp.student_id = jTemp.getString("student_id");
                        replyTemp.tearcherid = jTemp.getString("tearcherid");
                        replyTemp.time = jTemp.getString("time");
                        aList.add(replyTemp);
                    }
                }
                entity.commentList = aList;
                arrayList.add(entity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Dlog.d(TAG, e.toString());
            return null;
        }
        return arrayList;
    }

    /**
     * 解析动态的班级id
     *
     * @param content
     * @param context
     * @return
     */
    public static MomentsInfo parseDynamicByid(String content, Context context) {
        // The returned entity is left empty. The call is useful only for storing classid, and any
        // exception, including from null content, returns null.
        MomentsInfo entity = new MomentsInfo();
        try {
            JSONObject jDetail = new JSONObject(content);
            String classid = jDetail.getString("classid");
            MyPreference.getInstance(context).setMomentClassid(classid);

        } catch (Exception e) {
            Dlog.d(TAG, e.toString());
            return null;
        }
        return entity;
    }

    /**
     * 解析赏赐排行
     *
     * @param content
     * @return
     */
    public static List<RankEntity> parseRewardRank(String content) {
        ArrayList<RankEntity> arrayList;
        if (content == null) {
            Dlog.d(TAG, "content is null");
            return null;
        }
        try {
            // Expects an object whose "rank" array holds entries with "name", "star" and "stuid".
            JSONArray root = new JSONObject(content).getJSONArray("rank");
            arrayList = new ArrayList<RankEntity>();
            for (int i = 0; i < root.length(); i++) {
                RankEntity entity = new RankEntity();
                JSONObject obj = root.getJSONObject(i);
                entity.name = obj.getString("name");
                // The star count is kept as a string in score.
                entity.score = obj.getString("star");
                entity.studentid = obj.getString("stuid");
                arrayList.add(entity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Dlog.d(TAG, e.toString());
            return null;
        }
        return arrayList;
    }

    /**
     * 解析赞
     *
     * @param content
     *            赞
     * @return
     */
    public static boolean parsePraise(String content) {
        boolean result = false;
        if (content == null) {
            Dlog.d(TAG, "content is null");
        } else {
            // Only the exact text "true" counts; "True" or " true" give false.
            if (content.equals("true")) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 解析动态操作结果
     *
     * @param content
     * @return
     */
    public static boolean parseDynamic(String content) {
        boolean result = false;
        if (content == null) {
            Dlog.d(TAG, "content is null");
        } else {
            try {
                JSONObject root = new JSONObject(content);
                // Expects an object with a "result" boolean; malformed JSON or a missing key is
                // logged and leaves false.
                result = root.getBoolean("result");
            } catch (Exception e) {
                Dlog.d(TAG, e.toString());
            }
        }
        return result;
    }

    /**
     * 解析时间轴
     *
     * @param content
     * @return
     */
    public static List<TimeLineEntity> parseTimeline(String content) {
        ArrayList<TimeLineEntity> arrayList;
        if (content == null) {
            Dlog.d(TAG, "content is null");
            return null;
        }
        try {
            // Reads the "star" array; each entry's "reason" becomes the description.
            JSONArray root = new JSONObject(content).getJSONArray("star");
            arrayList = new ArrayList<TimeLineEntity>();
            for (int i = 0; i < root.length(); i++) {
                TimeLineEntity entity = new TimeLineEntity();
                JSONObject obj = root.getJSONObject(i);
                entity.time = obj.getString("time");
                entity.description = obj.getString("reason");
                // getInt throws if the value cannot be read as an int, which fails the whole
                // timeline.
                entity.star = obj.getInt("star");
                arrayList.add(entity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Dlog.d(TAG, e.toString());
            return null;
        }
        return arrayList;
    }

    /**
     * 解析成员信息
     *
     * @param content
     * @return
     */
    public static List<MemberInfo> parseMemberInfo(String content) {
        ArrayList<MemberInfo> arrayList;
        if (content == null) {
            Dlog.d(TAG, "content is null");
            return null;
        }
        try {
            // Reads the "data" array of entries with "name" and "id".
            JSONArray root = new JSONObject(content).getJSONArray("data");
            arrayList = new ArrayList<MemberInfo>();
            for (int i = 0; i < root.length(); i++) {
                MemberInfo entity = new MemberInfo();
                JSONObject obj = root.getJSONObject(i);
                entity.name = obj.getString("name");
                entity.id = obj.getString("id");
                arrayList.add(entity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Dlog.d(TAG, e.toString());
            return null;
        }
        return arrayList;
    }

    /**
     * 解析学生信息
     *
     * @param content
     * @return
     */
    public static Map<String, Object> parseStuInfo(String content) {
        // The map holds the keys "base", "szbj", "sjhm", "father", "mother", "intrest" and "size".
        // Because the whole map is discarded on any JSONException, callers get either every key or
        // null.
        Map<String, Object> map;
        if (content == null) {
            Dlog.d(TAG, "content is null");
            return null;
        }
        map = new HashMap<String, Object>();
        try {
            JSONObject root = new JSONObject(content);
            BaseDataEntity base = new BaseDataEntity();
            base.stuId = root.getString("stuid");
            base.name = root.getString("stuname");
            base.sex = root.getString("sex");
            base.birth = root.getString("birthday");
            base.graduation = root.getString("byyey");
            base.hukou = root.getString("fkszd");
            base.address = root.getString("szdz");
            base.grade = root.getString("szbj");
            base.idNumber = root.getString("sfz");
            map.put("base", base);

            // The class value is stored both in base.grade and under its own key.
            map.put("szbj", root.getString("szbj"));

            JSONArray tempArray = root.getJSONArray("sjhm");

            Sjhm sjhm = new Sjhm();
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < tempArray.length(); i++) {
                // getString also converts non-string array elements to text.
                list.add(tempArray.getString(i));
            }

            sjhm.list = list;

            map.put("sjhm", sjhm);

            FatherDataEntity fEntity = new FatherDataEntity();
            fEntity.name = root.getString("fqxm");
            fEntity.workplace = root.getString("fqdw");
            fEntity.workjob = root.getString("fqzw");
            fEntity.mobile = root.getString("fqsj");
            fEntity.work_telephone = root.getString("fqdh");
            fEntity.home_telephone = root.getString("fqzd");
            // A JSON null mobile, read as "null", becomes ""; the other parent fields keep the
            // text "null".
            if (fEntity.mobile == null || fEntity.mobile.equals("null")) {
                fEntity.mobile = "";
            }
            map.put("father", fEntity);

            MotherDataEntity mEntity = new MotherDataEntity();
            mEntity.name = root.getString("mqxm");
            mEntity.workplace = root.getString("mqdw");
            mEntity.workjob = root.getString("mqzw");
            mEntity.mobile = root.getString("mqsj");
            mEntity.work_telephone = root.getString("mqdh");
            mEntity.home_telephone = root.getString("mqzd");
            // Same conversion as for the father's mobile.
            if (mEntity.mobile == null || mEntity.mobile.equals("null")) {
                mEntity.mobile = "";
            }
            map.put("mother", mEntity);

            IntrestDataEntity iEntity = new IntrestDataEntity();
            iEntity.language = root.getString("yybd");
            iEntity.art = root.getString("yscn");
            iEntity.sport = root.getString("ydjn");
            iEntity.logic = root.getString("ljsw");
            iEntity.operation = root.getString("dscz");
            iEntity.other = root.getString("qt");
            map.put("intrest", iEntity);

            SizeDataEntity eEntity = new SizeDataEntity();
            eEntity.height = root.getString("sg");
            eEntity.weight = root.getString("tz");
            map.put("size", eEntity);

        } catch (JSONException e) {
            e.printStackTrace();
            Dlog.d(TAG, e.toString());
            return null;
        }
        return map;
    }

    /**
     * 解析老师通讯录
     *
     * @param content
     * @return
     */
    public static List<Contact> parseTeaContacts(String content) {
        ArrayList<Contact> arrayList;
        if (content == null) {
            Dlog.d(TAG, "content is null");
            return null;
        }
        try {
            // Produces one Contact per teacher of each department entry, carrying its depid and
            // depname. A department with an empty "userinfob" gives none.
            JSONArray root = new JSONObject(content).getJSONArray("userinfotx");
            arrayList = new ArrayList<Contact>();
            for (int i = 0; i < root.length(); i++) {
                JSONObject aObj = root.getJSONObject(i);
                JSONArray tArray = aObj.getJSONArray("userinfob");
                for (int k = 0; k < tArray.length(); k++) {
                    Contact entity = new Contact();
                    // The department id and name are copied into every teacher's Contact.
                    entity.depid = aObj.getString("depid");
                    entity.depname = aObj.getString("depname");
                    JSONObject bObj = tArray.getJSONObject(k);
                    entity.HeadPic = bObj.getString("HeadPic");
                    entity.Phone1 = bObj.getString("Phone1");
                    entity.Phone2 = bObj.getString("Phone2");
                    entity.userid = bObj.getString("userid");
                    entity.username = bObj.getString("username");
                    // The pinyin of the name is computed here, so every Contact carries it ready
                    // for sorting or indexing by the caller.
                    entity.pinyin = Util.getPingYin(entity.username);
                    arrayList.add(entity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Dlog.d(TAG, e.toString());
            return null;
        }
        return arrayList;
    }

}
