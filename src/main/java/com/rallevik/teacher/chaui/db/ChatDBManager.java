/*
 * Reads and writes the messagehis table of chat sessions through ChatDBHelper. Each row is keyed
 * by the current user (from_id), the other party or group (to_id) and, for conversations about a
 * student, stu_id. Inserts skip rows that already exist. Most updates and deletes match on from_id
 * and to_id only, so they reach every student row of that pair. Every query returns rows with the
 * largest sessiontime first, and SQL NULLs come back as empty strings.
 */
package com.rallevik.teacher.chaui.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rallevik.teacher.chaui.domain.ChatHistoryEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 聊天会话记录（messagehis表）的增删改查，fromId为当前用户，toId为对方或群组
 */
public class ChatDBManager {
    private static final String TABLE = "messagehis";
    private static final String BY_USER = "from_id=? AND to_id=?";
    private static final String BY_USER_STU = "from_id=? AND to_id=? AND stu_id=?";

    private final ChatDBHelper helper;

    public ChatDBManager(Context context) {
        helper = new ChatDBHelper(context);
    }

    /** 添加会话，已存在时不重复添加 */
    public void add(String chatId, String fromId, String toId, String fromName, String toName, String fromIcon,
                    String toIcon, boolean isGroup, Date createDate, String content, String noread, String isBlock,
                    String isBlock1, String isCircle, String sessionTime, String isManager, boolean isFriend,
                    String phone, String tel) {
        // Passes a null stuId, so the duplicate check looks at from_id and to_id alone, and an
        // empty stu_id is stored.
        add(chatId, fromId, toId, fromName, toName, fromIcon, toIcon, isGroup, createDate, content, noread, isBlock,
                isBlock1, isCircle, sessionTime, isManager, isFriend, phone, tel, null, "", "");
    }

    /** 添加和某个学生家长的会话 */
    public void add(String chatId, String fromId, String toId, String fromName, String toName, String fromIcon,
                    String toIcon, boolean isGroup, Date createDate, String content, String noread, String isBlock,
                    String isBlock1, String isCircle, String sessionTime, String isManager, boolean isFriend,
                    String phone, String tel, String stuId, String stuName, String stuIcon) {
        // With a stuId, one pair may hold several rows, one per student. Without one, any existing
        // row for the pair blocks the insert, whatever its stu_id.
        if ((stuId == null ? queryHistoryById(fromId, toId) : queryHistoryById(fromId, toId, stuId)) != null) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("chat_id", chatId);
        v.put("from_id", fromId);
        v.put("to_id", toId);
        v.put("from_name", fromName);
        v.put("to_name", toName);
        v.put("from_icon", fromIcon);
        v.put("to_icon", toIcon);
        v.put("content", content);
        v.put("is_group", isGroup);
        // A null date is stored as "". Reading it back makes parse fail, and CreateDate is then
        // left unset.
        v.put("created_datetime", createDate == null ? "" : format().format(createDate));
        v.put("noread", noread);
        v.put("is_block", isBlock);
        v.put("is_block1", isBlock1);
        v.put("is_circle", isCircle);
        v.put("sessiontime", sessionTime);
        v.put("is_manager", isManager);
        v.put("is_friend", isFriend);
        v.put("phone", phone);
        v.put("tel", tel);
        v.put("stu_id", stuId == null ? "" : stuId);
        v.put("stu_name", stuName);
        v.put("stu_icon", stuIcon);
        helper.getWritableDatabase().insert(TABLE, null, v);
    }

    public ChatHistoryEntity queryHistoryById(String fromId, String toId) {
        List<ChatHistoryEntity> list = query(BY_USER, fromId, toId);
        // Returns the pair's row with the largest sessiontime, or null when there is none.
        return list.isEmpty() ? null : list.get(0);
    }

    public ChatHistoryEntity queryHistoryById(String fromId, String toId, String stuId) {
        List<ChatHistoryEntity> list = query(BY_USER_STU, fromId, toId, stuId);
        return list.isEmpty() ? null : list.get(0);
    }

    /** 当前用户的所有会话，最近的在前 */
    public List<ChatHistoryEntity> queryByFromUsrId(String fromId) {
        return query("from_id=?", fromId);
    }

    public void updateIsblockById(String fromId, String toId, String isBlock) {
        update(values("is_block", isBlock), BY_USER, fromId, toId);
    }

    public void updateContentById(String fromId, String toId, String content) {
        update(values("content", content), BY_USER, fromId, toId);
    }

    public void updateNoreadMessageByUserID(String fromId, String toId, String noread) {
        update(values("noread", noread), BY_USER, fromId, toId);
    }

    public void updateSessionTimeById(String fromId, String toId, String sessionTime) {
        update(values("sessiontime", sessionTime), BY_USER, fromId, toId);
    }

    /** 更新对方的名字、头像和电话 */
    public void updateTonameAndIconById(String toId, String toName, String toIcon, String phone, String tel) {
        // Touches every row with this to_id for any from_id. phone changes only when the new value
        // is non-empty, while tel is always overwritten, null included.
        ContentValues v = values("to_name", toName);
        v.put("to_icon", toIcon);
        v.put("tel", tel);
        if (!TextUtils.isEmpty(phone)) {
            v.put("phone", phone);
        }
        update(v, "to_id=?", toId);
    }

    /** 更新自己的名字和头像 */
    public void updateFromnameAndIconById(String fromId, String fromName, String fromIcon) {
        ContentValues v = values("from_name", fromName);
        v.put("from_icon", fromIcon);
        update(v, "from_id=?", fromId);
    }

    public void deleteMessageByUserID(String fromId, String toId) {
        // Deletes every row of the pair, including all student-specific rows.
        helper.getWritableDatabase().delete(TABLE, BY_USER, new String[]{fromId, toId});
    }

    /** 清空所有会话（切换用户时） */
    public void clear() {
        // Deletes the rows of every user, not just the current one.
        helper.getWritableDatabase().delete(TABLE, null, null);
    }

    private static ContentValues values(String column, String value) {
        ContentValues v = new ContentValues();
        v.put(column, value);
        return v;
    }

    private void update(ContentValues v, String where, String... args) {
        helper.getWritableDatabase().update(TABLE, v, where, args);
    }

    private static SimpleDateFormat format() {
        // A fresh formatter on each call means no SimpleDateFormat instance is shared between
        // callers.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    private List<ChatHistoryEntity> query(String where, String... args) {
        List<ChatHistoryEntity> list = new ArrayList<ChatHistoryEntity>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // A null column list selects all columns. Ordering by sessiontime DESC puts the latest
        // session first.
        Cursor c = db.query(TABLE, null, where, args, null, null, "sessiontime DESC");
        try {
            while (c.moveToNext()) {
                ChatHistoryEntity e = new ChatHistoryEntity();
                e.ChatId = stringOrEmpty(c, "chat_id");
                e.FromeId = stringOrEmpty(c, "from_id");
                e.ToId = stringOrEmpty(c, "to_id");
                e.FromName = stringOrEmpty(c, "from_name");
                e.ToName = stringOrEmpty(c, "to_name");
                e.FromIcon = stringOrEmpty(c, "from_icon");
                e.ToIcon = stringOrEmpty(c, "to_icon");
                e.LastText = stringOrEmpty(c, "content");
                // Booleans written through ContentValues are stored as 1 or 0, so only 1 reads
                // back as true.
                e.IsGroup = c.getInt(c.getColumnIndex("is_group")) == 1;
                try {
                    e.CreateDate = format().parse(stringOrEmpty(c, "created_datetime"));
                } catch (ParseException ignored) {
                }
                e.noread = stringOrEmpty(c, "noread");
                e.isBlock = stringOrEmpty(c, "is_block");
                e.isBlock1 = stringOrEmpty(c, "is_block1");
                e.isCircle = stringOrEmpty(c, "is_circle");
                e.sessionTime = stringOrEmpty(c, "sessiontime");
                e.isManager = stringOrEmpty(c, "is_manager");
                e.isFriend = c.getInt(c.getColumnIndex("is_friend")) == 1;
                e.phone = stringOrEmpty(c, "phone");
                e.tel = stringOrEmpty(c, "tel");
                e.stuId = stringOrEmpty(c, "stu_id");
                e.stuName = stringOrEmpty(c, "stu_name");
                e.stuIcon = stringOrEmpty(c, "stu_icon");
                // add never writes these four columns. Rows it inserts hold whatever the table
                // supplies for them, and NULL is read back as "".
                e.replyId = stringOrEmpty(c, "reply_id");
                e.stuParentId = stringOrEmpty(c, "stu_parent_id");
                e.stuParentName = stringOrEmpty(c, "stu_parent_name");
                e.draft = stringOrEmpty(c, "draft");
                list.add(e);
            }
        } finally {
            // The cursor is closed even when building an entity throws.
            c.close();
        }
        return list;
    }

    private static String stringOrEmpty(Cursor c, String column) {
        String value = c.getString(c.getColumnIndex(column));
        return value == null ? "" : value;
    }
}
