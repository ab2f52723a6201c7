/*
 * Keeps the signed-in user's account in a single-row user table of the local SQLite database
 * shixiao.db, version 1. A lazily created singleton opens one writable and one readable handle,
 * and every method shares them through static fields. Saving always deletes the existing row
 * before inserting, so at most one user is stored. Reading rebuilds a UserInfo from the first row
 * and gives null when none exists.
 */
package com.selvabex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvabex.affiche.infos.ClassInfo;
import com.selvabex.affiche.infos.UserInfo;
import com.selvabex.debug.Dlog;

import java.util.ArrayList;

public class DatabaseManager {

    private static final String TAG = DatabaseManager.class.getSimpleName();
    private volatile static DatabaseManager instance;
    private static DatabaseHelper helper;
    private static SQLiteDatabase mWriter;
    private static SQLiteDatabase mReader;

    public static DatabaseManager getInstance(Context context) {
        // 双重判断
        if (instance == null) {
            // Double-checked locking: the volatile instance is written last, after the helper and
            // both handles, so a thread that sees it non-null also sees the opened databases.
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    // Only the Context from the first call is used; later contexts are ignored.
                    helper = new DatabaseHelper(context, "shixiao.db", null, 1);
                    mWriter = helper.getWritableDatabase();
                    mReader = helper.getReadableDatabase();
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    // 查询用户信息
    public UserInfo getUserInfo() {
        // Stays null when the table is empty or the query throws, so callers must handle a null
        // result.
        UserInfo user = null;
        Cursor cursor = null;
        try {
            cursor = mReader.rawQuery("select * from  user", null);
            if (cursor.moveToFirst()) {
                String session_key = cursor.getString(cursor
                        .getColumnIndex("user_session_key"));
                String user_id = cursor.getString(cursor
                        .getColumnIndex("user_id"));
                String user_username = cursor.getString(cursor
                        .getColumnIndex("user_username"));
                String ishqadmin = cursor.getString(cursor
                        .getColumnIndex("ishqadmin"));
                String isnoticeadmin = cursor.getString(cursor
                        .getColumnIndex("isnoticeadmin"));
                String isqjadmin = cursor.getString(cursor
                        .getColumnIndex("isqjadmin"));
                String isxcadmin = cursor.getString(cursor
                        .getColumnIndex("isxcadmin"));
                String user_headPic = cursor.getString(cursor
                        .getColumnIndex("user_headPic"));
                String user_name = cursor.getString(cursor
                        .getColumnIndex("user_name"));
                // The class list is always a new empty list, because this table stores no classes.
                user = new UserInfo(session_key, user_id, user_username,
                        ishqadmin, isnoticeadmin, isqjadmin, isxcadmin, new ArrayList<ClassInfo>(), user_headPic, user_name);
            }
        } catch (Exception e) {
            Dlog.e(TAG, e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return user;
    }

    // 保存用户信息
    public void setUserInfo(UserInfo user) {
        // Clearing first keeps the table at one row. clearUserInfo sits outside the try, so a
        // delete failure reaches the caller, while an insert failure is only printed and leaves
        // the table empty.
        clearUserInfo();
        try {
            ContentValues values = new ContentValues();
            values.put("user_session_key", user.getSession_key());
            values.put("user_id", user.getId());
            values.put("user_username", user.getUsername());
            values.put("ishqadmin", user.getIshqadmin());
            values.put("isnoticeadmin", user.getIsnoticeadmin());
            values.put("isqjadmin", user.getIsqjadmin());
            values.put("isxcadmin", user.getIsxcadmin());
            values.put("user_headPic", user.getHeadPic());
            values.put("user_name", user.getName());
            mWriter.insert("user", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 删除用户信息
    public void clearUserInfo() {
        mWriter.delete("user", null, null);
    }

}
