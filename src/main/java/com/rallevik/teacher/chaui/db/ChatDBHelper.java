/*
 * Creates and versions the SQLite database that keeps one row per chat conversation in the
 * messagehis table. Android's SQLiteOpenHelper calls onCreate the first time the file is opened.
 * It calls onUpgrade when the stored version is lower than the one passed to the constructor, and
 * upgrading drops the table, so every saved row is lost.
 */
package com.rallevik.teacher.chaui.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 数据库管理类，用于保存聊天相关信息。
 */
public class ChatDBHelper extends SQLiteOpenHelper {
    // 数据库文件名
    private static final String DATABASE_NAME = "imchatmessage.db";

    // 数据库版本
    private static final int DATABASE_VERSION = 7;

    public ChatDBHelper(Context context) {
        // DATABASE_VERSION is the number the framework compares with the file's stored version to
        // choose between onCreate and onUpgrade.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    /** 数据库初始化操作 **/
    public void onCreate(SQLiteDatabase db) {
        Log.w("ChatDBHelper","onCreate()");
        // chat_id is the only NOT NULL column and no key or index is declared, so rows with the
        // same chat_id are not rejected by the table.
        db.execSQL("CREATE TABLE IF NOT EXISTS messagehis(chat_id VARCHAR NOT NULL , from_id VARCHAR, to_id VARCHAR, from_name VARCHAR, to_name VARCHAR," +
                "from_icon VARCHAR,to_icon VARCHAR, content TEXT, is_group BOOL, created_datetime VARCHAR, noread VARCHAR, " +
                "is_block VARCHAR, is_block1 VARCHAR, is_circle VARCHAR, sessiontime VARCHAR, " +
                "is_manager VARCHAR, is_friend BOOL, phone VARCHAR, tel VARCHAR, " +
                "stu_id VARCHAR, stu_name VARCHAR, reply_id VARCHAR,stu_parent_id VARCHAR, " +
                "stu_parent_name VARCHAR, stu_icon VARCHAR,draft VARCHAR)");
    }

    @Override
    /** 数据库升级操作：删除旧表后重建 **/
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("ChatDBHelper","onUpgrade()");
        Log.w("ChatDBHelper", "oldVersion = " + oldVersion);
        Log.w("ChatDBHelper", "newVersion = " + newVersion);
        // The drop must come first because CREATE TABLE IF NOT EXISTS would otherwise keep the old
        // column layout.
        db.execSQL("DROP TABLE IF EXISTS messagehis");
        onCreate(db);
    }
}
