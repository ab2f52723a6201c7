/*
 * Creates five text-only tables the first time the database is opened: users, classes, menus,
 * class-circle posts and their comments. The file name and version are supplied by the caller.
 */
package com.selvabex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * smile.db：用户、班级、菜单和班级圈缓存
 */
public class DbHelper extends SQLiteOpenHelper {

	public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column is text and no table declares a key, so list-like values such as
		// user_classlist or class_menulist are held as strings and duplicate rows are allowed.
		db.execSQL("create table user (user_id text, user_name text, user_username text, user_headPic text, "
				+ "user_pwd text, user_errorCode text, user_result text, user_role_id text, "
				+ "user_session_key text, user_classlist text)");
		db.execSQL("create table class_info (class_classid text, class_classname text, class_gradeid text, "
				+ "class_gradename text, class_menulist text)");
		db.execSQL("create table menu_info (menu_menuid text, menu_nmenuname text)");
		db.execSQL("create table dynamic_info (dynamic_id text, dynamic_classid text, dynamic_name text, "
				+ "dynamic_time text, dynamic_content text, dynamic_headpic text, dynamic_bigPic text, "
				+ "dynamic_smallPic text, dynamic_praises text, dynamic_comments text, dynamic_stuid text, "
				+ "dynamic_teaid text, dynamic_shareurl text)");
		db.execSQL("create table comments_info (comments_name text, comments_head text, comments_replyid text, "
				+ "comments_content text, comments_auth text, comments_authid text, comments_stuid text, "
				+ "comments_teaid text, comments_time text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
