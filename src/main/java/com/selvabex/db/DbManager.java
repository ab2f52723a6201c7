/*
 * Caches app data in the local SQLite database smile.db: class moments with their comments, and
 * the signed-in user with the classes and menus linked to them. On save, list fields are flattened
 * into strings of ids or paths, each followed by a comma, and each child is written as a row in
 * its own table. On read, the string is split and each id is queried back. The helper and both
 * database handles are static and opened once, so every instance shares them. Static methods lock
 * on the class and instance methods on the object.
 */
package com.selvabex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvabex.beans.ClassInfo;
import com.selvabex.beans.ClassMenu;
import com.selvabex.beans.CommentsInfo;
import com.selvabex.beans.MomentsInfo;
import com.selvabex.beans.UserInfo;
import com.selvabex.debug.Dlog;

import java.util.ArrayList;
import java.util.List;

public class DbManager {
    private static final String TAG = DbManager.class.getSimpleName();
    /**
     * Null until the first construction; this null check is what stops later constructors from
     * opening the database again.
     */
    private static DbHelper helper;
    private static SQLiteDatabase mWriter;
    private static SQLiteDatabase mReader;
    private static DbManager manager;

    /**
     * Opens the database only when no helper exists yet; later calls keep the first Context and
     * handles, so a new instance opens no connection.
     */
    public DbManager(Context context) {
        if (helper == null) {
            helper = new DbHelper(context, "smile.db", null, 1);
            mWriter = helper.getWritableDatabase();
            mReader = helper.getReadableDatabase();
        }
    }

    /**
     * Returns the cached instance, creating it on the first call.
     */
    public static DbManager getInstance(Context context) {
        if (manager == null) {
            manager = new DbManager(context);
        }
        return manager;
    }

    /****
     * 查询动态信息
     *
     * @param pageSize
     *            分页（每页的item数）
     * @param pageNo
     *            分页（页）
     * @return 动态信息
     */
    public synchronized static List<MomentsInfo> getDynamic(String classid, int pageSize, int pageNo) {
        List<MomentsInfo> list = new ArrayList<MomentsInfo>();
        Cursor cursor = null;
        try {
            // pageNo counts from zero: with pageSize 10 and pageNo 2 the offset is 20, so rows 21
            // to 30 of that class come back, in whatever order SQLite yields, since there is no
            // order by.
            int offset = pageNo * pageSize;
            cursor = mReader.rawQuery("select * from dynamic_info where dynamic_classid = ? limit ? offset ?",
                    new String[]{classid, String.valueOf(pageSize), String.valueOf(offset)});
            while (cursor.moveToNext()) {
                MomentsInfo item = new MomentsInfo();
                item.classid = cursor.getString(cursor.getColumnIndex("dynamic_classid"));
                String comments = cursor.getString(cursor.getColumnIndex("dynamic_comments"));
                List<CommentsInfo> commentList = null;
                // The column holds reply ids in the form saveDynamic writes, "7,9,". split drops
                // the trailing empty piece, which gives two ids. A null or empty column leaves
                // commentList unset instead of setting an empty list.
                if (comments != null && !comments.equals("")) {
                    String[] commentIds = cursor.getString(cursor.getColumnIndex("dynamic_comments")).split(",");
                    commentList = new ArrayList<CommentsInfo>();
                    for (int i = 0; i < commentIds.length; i++) {
                        // getCommentsByid never returns null; an id with no stored row yields an
                        // empty CommentsInfo, which is still added to the list.
                        CommentsInfo comment = getCommentsByid(commentIds[i]);
                        commentList.add(comment);
                    }
                    item.commentList = commentList;
                }
                item.content = cursor.getString(cursor.getColumnIndex("dynamic_content"));
                item.dynamic_id = cursor.getString(cursor.getColumnIndex("dynamic_id"));
                item.headPic = cursor.getString(cursor.getColumnIndex("dynamic_headpic"));
                item.name = cursor.getString(cursor.getColumnIndex("dynamic_name"));
                List<String> bigPics = new ArrayList<String>();
                List<String> smallPics = new ArrayList<String>();
                String bigPicText = cursor.getString(cursor.getColumnIndex("dynamic_bigPic"));
                // Paths use the same encoding, so "a.jpg,b.jpg," gives two paths. A null or empty
                // column leaves picListBig unset even though a list was created for it.
                if (bigPicText != null && !bigPicText.equals("")) {
                    String[] bigPicPaths = bigPicText.split(",");
                    for (int i = 0; i < bigPicPaths.length; i++) {
                        bigPics.add(bigPicPaths[i]);
                    }
                    item.picListBig = bigPics;
                }
                String smallPicText = cursor.getString(cursor.getColumnIndex("dynamic_smallPic"));
                if (smallPicText != null && !smallPicText.equals("")) {
                    String[] smallPicPaths = smallPicText.split(",");
                    for (int i = 0; i < smallPicPaths.length; i++) {
                        smallPics.add(smallPicPaths[i]);
                    }
                    item.picListSmall = smallPics;
                }
                // Praises stay as the raw stored string and are not split.
                item.praiseList = cursor.getString(cursor.getColumnIndex("dynamic_praises"));
                item.student_id = cursor.getString(cursor.getColumnIndex("dynamic_stuid"));
                item.tearcherid = cursor.getString(cursor.getColumnIndex("dynamic_teaid"));
                item.time = cursor.getString(cursor.getColumnIndex("dynamic_time"));
                item.shareUrl = cursor.getString(cursor.getColumnIndex("dynamic_shareurl"));
                // 添加数据到集合
                list.add(item);
            }

        } catch (Exception e) {
            // A failure ends the loop, and the items read before it are still returned, so a
            // caller can get a partial page instead of an exception.
            Dlog.e(TAG, e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /****
     * 根据评论id查询该评论
     */
    public synchronized static CommentsInfo getCommentsByid(String replyid) {
        // A new object is returned even when nothing matches, so the result is never null; its
        // fields then keep their defaults.
        CommentsInfo info = new CommentsInfo();
        Cursor cursor = null;
        try {
            cursor = mReader.rawQuery("select * from comments_info where comments_replyid = ?", new String[]{replyid});

            // 逐行查询输出
            while (cursor.moveToNext()) {
                info.auth = cursor.getString(cursor.getColumnIndex("comments_auth"));
                info.authid = cursor.getString(cursor.getColumnIndex("comments_authid"));
                info.content = cursor.getString(cursor.getColumnIndex("comments_content"));
                info.headPic = cursor.getString(cursor.getColumnIndex("comments_head"));
                info.name = cursor.getString(cursor.getColumnIndex("comments_name"));
                info.replyid = cursor.getString(cursor.getColumnIndex("comments_replyid"));
                info.student_id = cursor.getString(cursor.getColumnIndex("comments_stuid"));
                info.tearcherid = cursor.getString(cursor.getColumnIndex("comments_teaid"));
                info.time = cursor.getString(cursor.getColumnIndex("comments_time"));
            }
        } catch (Exception e) {
            Dlog.e(TAG, e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return info;
    }

    /***
     * 保存所有动态消息
     */
    public synchronized static void setDynamicList(List<MomentsInfo> list) {
        // A null list is ignored. Each item is saved on its own, so a failing item is logged and
        // the rest are still written.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                saveDynamic(list.get(i));
            }
        }
    }

    /****
     * 插入或更新
     */
    public synchronized static void saveDynamic(MomentsInfo info) {
        try {
            ContentValues values = new ContentValues();
            values.put("dynamic_id", info.dynamic_id);
            values.put("dynamic_classid", info.classid);
            values.put("dynamic_name", info.name);
            values.put("dynamic_time", info.time);
            values.put("dynamic_content", info.content);
            values.put("dynamic_headpic", info.headPic);
            // Each path is followed by a comma, so ["a","b"] becomes "a,b,", the form getDynamic
            // splits back. A null list leaves the column out of values, so an update keeps the old
            // paths while an insert stores null.
            if (info.picListBig != null) {
                String bigPicText = "";
                for (int i = 0; i < info.picListBig.size(); i++) {
                    bigPicText += info.picListBig.get(i) + ",";
                }
                values.put("dynamic_bigPic", bigPicText);
            }

            if (info.picListSmall != null) {
                String smallPicText = "";
                for (int i = 0; i < info.picListSmall.size(); i++) {
                    smallPicText += info.picListSmall.get(i) + ",";
                }
                values.put("dynamic_smallPic", smallPicText);
            }

            values.put("dynamic_praises", info.praiseList);
            // commentList must not be null; a null list throws here, the exception is caught
            // below, and the moment row is not written at all.
            List<CommentsInfo> commentList = info.commentList;
            String cids = "";
            for (int i = 0; i < commentList.size(); i++) {
                CommentsInfo comment = commentList.get(i);
                // Each comment is inserted as its own row before its reply id joins the list.
                // saveComments always inserts, so saving the same moment again stores its comments
                // again.
                saveComments(comment);
                cids += comment.replyid + ",";
            }
            values.put("dynamic_comments", cids);
            values.put("dynamic_stuid", info.student_id);
            values.put("dynamic_teaid", info.tearcherid);
            values.put("dynamic_shareurl", info.shareUrl);
            // Insert or update is decided by looking up dynamic_id: no row means a new moment,
            // otherwise the existing row is overwritten with these values.
            Cursor cursor = mReader.rawQuery("select * from dynamic_info where dynamic_id = ?",
                    new String[]{String.valueOf(info.dynamic_id)});
            if (cursor.getCount() <= 0) {
                mWriter.insert("dynamic_info", null, values);
            } else {
                mWriter.update("dynamic_info", values, "dynamic_id = ?", new String[]{info.dynamic_id});
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Dlog.e(TAG, e.toString());
        }
    }

    /****
     * 保存评论
     */
    public synchronized static void saveComments(CommentsInfo info) {
        try {
            ContentValues values = new ContentValues();
            values.put("comments_name", info.name);
            values.put("comments_head", info.headPic);
            values.put("comments_replyid", info.replyid);
            values.put("comments_content", info.content);
            values.put("comments_auth", info.auth);
            values.put("comments_authid", info.authid);
            values.put("comments_stuid", info.student_id);
            values.put("comments_teaid", info.tearcherid);
            values.put("comments_time", info.time);
            // Always inserts a new row without checking for an existing reply id; errors are
            // logged and swallowed.
            mWriter.insert("comments_info", null, values);

        } catch (Exception e) {
            Dlog.e(TAG, e.toString());
        }
    }


    // 查询User基本信息
    public synchronized UserInfo getUser() {
        // Always returns an object; with no stored user, or on any error, its fields keep their
        // defaults, so a null check on the result never fires.
        UserInfo info = new UserInfo();
        Cursor cursor = null;
        try {
            cursor = mReader.rawQuery("select * from  user", null);
            // Only the first row of the user table is read.
            if (cursor.moveToFirst()) {
                info.id = cursor.getString(cursor.getColumnIndex("user_id"));
                info.name = cursor.getString(cursor.getColumnIndex("user_name"));
                info.username = cursor.getString(cursor.getColumnIndex("user_username"));
                info.headPic = cursor.getString(cursor.getColumnIndex("user_headPic"));
                info.pwd = cursor.getString(cursor.getColumnIndex("user_pwd"));
                info.errorCode = cursor.getString(cursor.getColumnIndex("user_errorCode"));
                // user_result is stored as an integer; any nonzero value reads back as true.
                info.result = cursor.getInt(cursor.getColumnIndex("user_result")) != 0;
                info.role_id = cursor.getString(cursor.getColumnIndex("user_role_id"));
                info.session_key = cursor.getString(cursor.getColumnIndex("user_session_key"));
                // setUser writes class ids as "3,5,", which splits into "3" and "5". An empty
                // string splits into one empty id, so a user saved with no classes reads back with
                // one blank ClassInfo. A null column throws here, leaving the fields above set and
                // classList unset.
                String[] temp = cursor.getString(cursor.getColumnIndex("user_classlist")).split(",");

                List<ClassInfo> list = new ArrayList<ClassInfo>();
                for (int i = 0; i < temp.length; i++) {
                    // Each id runs its own class query, which in turn queries every menu of that
                    // class.
                    list.add(getClassInfo(temp[i]));
                }
                info.classList = list;
            }
        } catch (Exception e) {
            Dlog.e(TAG, e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    public synchronized List<ClassInfo> getAllClass() {
        List<ClassInfo> temp = new ArrayList<ClassInfo>();
        Cursor cursor = null;
        try {
            // Ordered by grade name and then by class name, so classes come out grouped by grade.
            String sql = "select * from class_info order by class_gradename , class_classname";

            cursor = mReader.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                ClassInfo info = new ClassInfo();
                info.classid = cursor.getString(cursor.getColumnIndex("class_classid"));
                info.classname = cursor.getString(cursor.getColumnIndex("class_classname"));
                info.gradeid = cursor.getString(cursor.getColumnIndex("class_gradeid"));
                info.gradename = cursor.getString(cursor.getColumnIndex("class_gradename"));

                temp.add(info);
            }

        } catch (Exception e) {
            Dlog.e(TAG, e.toString());
            // Unlike the other readers, a failure here returns null instead of the partial list;
            // the finally block still closes the cursor.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return temp;
    }

    /****
     * 查询指定班级
     */
    public synchronized ClassInfo getClassInfo(String class_id) {
        // No match gives an empty ClassInfo, not null.
        ClassInfo info = new ClassInfo();
        Cursor cursor = null;
        try {
            cursor = mReader.rawQuery("select * from  class_info where class_classid = ?", new String[]{class_id});
            if (cursor.moveToFirst()) {
                info.classid = cursor.getString(cursor.getColumnIndex("class_classid"));
                info.classname = cursor.getString(cursor.getColumnIndex("class_classname"));
                info.gradeid = cursor.getString(cursor.getColumnIndex("class_gradeid"));
                info.gradename = cursor.getString(cursor.getColumnIndex("class_gradename"));
                // Uses the same comma encoding as the user's class list. A null class_menulist
                // throws after the four fields above are set, so the returned class has no
                // menuList.
                String[] temp = cursor.getString(cursor.getColumnIndex("class_menulist")).split(",");

                List<ClassMenu> list = new ArrayList<ClassMenu>();
                for (int i = 0; i < temp.length; i++) {
                    list.add(getClassMenu(temp[i]));
                }

                info.menuList = list;
            }

        } catch (Exception e) {
            Dlog.e(TAG, e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return info;
    }

    /****
     * 查询指定班级菜单
     */
    public synchronized ClassMenu getClassMenu(String menu_id) {
        // Returns an empty ClassMenu when the id is not found or the query fails.
        ClassMenu menu = new ClassMenu();
        Cursor cursor = null;
        try {
            cursor = mReader.rawQuery("select * from  menu_info where menu_menuid = ?", new String[]{menu_id});
            if (cursor.moveToFirst()) {
                menu.menuid = cursor.getString(cursor.getColumnIndex("menu_menuid"));
                menu.nmenuname = cursor.getString(cursor.getColumnIndex("menu_nmenuname"));
            }

        } catch (Exception e) {
            Dlog.e(TAG, e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return menu;
    }

    /****
     * 保存用户信息
     */
    public synchronized void setUser(UserInfo info) {

        ContentValues values = new ContentValues();
        values.put("user_id", info.id);
        values.put("user_name", info.name);
        values.put("user_username", info.username);
        values.put("user_headPic", info.headPic);
        values.put("user_pwd", info.pwd);
        values.put("user_errorCode", info.errorCode);
        values.put("user_result", info.result);
        values.put("user_role_id", info.role_id);
        values.put("user_session_key", info.session_key);

        // classList must be non-null. There is no try block here, so a failure reaches the caller,
        // and class rows saved before it remain.
        List<ClassInfo> list = info.classList;
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < list.size(); i++) {
            builder.append(list.get(i).classid + ",");
            // 保存班级信息
            setClassInfo(list.get(i));
        }
        // 保存班级id列表
        values.put("user_classlist", builder.toString());

        // The logged value is the row id returned by insert, or -1 on failure. The user table is
        // not cleared here; clearUserData does that.
        long result = mWriter.insert("user", null, values);
        Dlog.d(TAG, "插入总数为=" + result);

    }

    /****
     * 保存用户班级
     */
    public synchronized void setClassInfo(ClassInfo info) {

        ContentValues values = new ContentValues();
        values.put("class_classid", info.classid);
        values.put("class_classname", info.classname);
        values.put("class_gradeid", info.gradeid);
        values.put("class_gradename", info.gradename);

        // menuList must be non-null. Menus are inserted one by one, and then the class row is
        // inserted with their ids joined as "1,2,".
        List<ClassMenu> list = info.menuList;
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < list.size(); i++) {
            builder.append(list.get(i).menuid + ",");
            setClassMenu(list.get(i));
        }
        // 保存班级菜单列表
        values.put("class_menulist", builder.toString());

        // Always inserts, so saving the same class twice leaves two rows, and getClassInfo reads
        // only the first match.
        long result = mWriter.insert("class_info", null, values);
        Dlog.d(TAG, "插入总数为=" + result);

    }

    /****
     * 保存用户班级菜单
     */
    public synchronized void setClassMenu(ClassMenu info) {
        try {
            ContentValues values = new ContentValues();
            values.put("menu_menuid", info.menuid);
            values.put("menu_nmenuname", info.nmenuname);

            // Errors are logged and swallowed, so a failed menu never stops the class save around
            // it.
            long result = mWriter.insert("menu_info", null, values);
            Dlog.d(TAG, result + "");

        } catch (Exception e) {
            Dlog.e(TAG, e.toString());
        }

    }

    // 是否已保存用户信息
    public synchronized boolean isSave() {
        Cursor cursor = null;
        boolean result = false;

        try {
            cursor = mReader.rawQuery("select * from  user", null);
            // True when the user table has at least one row; the finally block closes the cursor
            // after this value is computed.
            return cursor.moveToFirst();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached only when the query throws, which gives false.
        return result;
    }

    // 清除数据
    public synchronized void clearUserData() {
        // Empties the user, class and menu tables together; moments and comments in dynamic_info
        // and comments_info are kept.
        mWriter.delete("user", null, null);
        mWriter.delete("class_info", null, null);
        mWriter.delete("menu_info", null, null);

    }
}
