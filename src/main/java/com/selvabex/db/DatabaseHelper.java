/*
 * Creates the user table the first time the database is opened; the file name and version come
 * from the caller.
 */
package com.selvabex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * shixiao.db：登录用户及其管理权限
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table user (user_session_key text, user_id text, user_username text, ishqadmin text, "
				+ "isnoticeadmin text, isqjadmin text, isxcadmin text, user_headPic text, user_name text)");
	}

	/**
	 * Empty, so raising the version changes nothing in the schema and the table keeps its original
	 * columns.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
