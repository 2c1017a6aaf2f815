/*
 * Creates and versions the local SQLite file that caches group members. It holds one table of
 * member contact rows and one table that links a member Id to a student. Any version change
 * discards all cached rows and rebuilds both tables empty.
 */
package com.rallevik.teacher.commun.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MemberDBHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "imgroupmember.db";
	/**
	 * Raising this number makes onUpgrade run on the next open, which wipes every cached row.
	 */
	private static final int DATABASE_VERSION = 4;


	public MemberDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.w("MemberDBHelper", "onCreate()");
		db.execSQL("CREATE TABLE IF NOT EXISTS groupParentMember(Id VARCHAR NOT NULL, Name VARCHAR, Picture VARCHAR, Phone VARCHAR, Tel VARCHAR, Stype VARCHAR)");
		db.execSQL("CREATE TABLE IF NOT EXISTS groupStusMember(Id VARCHAR NOT NULL,StuId VARCHAR NOT NULL,StuName VARCHAR)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS groupmember");
		db.execSQL("DROP TABLE IF EXISTS groupParentMember");
		db.execSQL("DROP TABLE IF EXISTS groupStusMember");
		onCreate(db);
	}
}
