/*
 * Caches group members in the two tables of MemberDBHelper, keyed by member Id. add inserts a new
 * member or updates a known one, together with its optional student link. getOperatorById rebuilds
 * an Operator by looking the id up first as a member Id and then as a student Id. All methods
 * share the one writable connection opened in the constructor, until closeDB closes it.
 */
package com.rallevik.teacher.commun.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rallevik.teacher.newbeans.Operator;
import com.rallevik.teacher.newbeans.Stus;

public class MemberDBManager {
	private MemberDBHelper _helper;
	private SQLiteDatabase _db;

	public MemberDBManager(Context context) {
		_helper = new MemberDBHelper(context);
		_db = _helper.getWritableDatabase();
	}

	/**
	 * add people 群成员增加，已存在则更新
	 *
	 * @param operator
	 *            进入群组的成员
	 */
	public void add(Operator operator) {

		// A null operator is ignored and nothing is written.
		if (operator != null) {
			_db.beginTransaction(); // 开始事务
			try {
				boolean hasChat = queryByFromUsrId2(operator.getId());// 检查成员表有无存储
				// For a known member, updateIsfriendById rewrites the contact row and any student
				// row. Its transaction nests inside this one, so if it fails the whole write rolls
				// back at endTransaction.
				if (hasChat) {
					// 有数据此成员,更新字段
					updateIsfriendById(operator);
					if(operator.getStus() != null){
						// Adds a student row only when this member has none yet, so repeated calls
						// never duplicate it; an existing row was already updated just above.
						_db.execSQL(
								"INSERT INTO groupStusMember (Id, StuId, StuName) SELECT ?, ?, ? WHERE NOT EXISTS (SELECT 1 FROM groupStusMember WHERE Id=?)",
								new Object[] { operator.getId(),operator.getStus().getStuId()
										, operator.getStus().getStuName(), operator.getId()});
					}
				} else {
					_db.execSQL(
							"INSERT INTO groupParentMember (Id, Name, Picture, Phone, Tel, Stype) VALUES(?, ?, ?, ?, ?, ?)",
							new Object[] { operator.getId(),
									operator.getName(), operator.getPicture(),
									operator.getPhone(), operator.getTel(), operator.getStype()});
					if(operator.getStus() != null){
						_db.execSQL(
								"INSERT INTO groupStusMember (Id, StuId, StuName) VALUES(?, ?, ?)",
								new Object[] { operator.getId(),operator.getStus().getStuId()
										, operator.getStus().getStuName()});
					}

				}
				// Skipped when a statement throws; the exception is only printed, so the caller is
				// not told the write was lost.
				_db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				_db.endTransaction(); // 结束事务
			}
		}
	}

	/**
	 * is exist by Id 查询Id是否存在
	 * @param PersonId
	 * @return
	 */
	public boolean queryByFromUsrId2(String PersonId) {
		Cursor cursor = _db.rawQuery(
				"SELECT * FROM groupParentMember WHERE Id=?",
				new String[] { PersonId });
		if (cursor != null && cursor.getCount() > 0) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}

	/**
	 * 更新 群成员信息
	 * @param operator
	 * @return boolean
	 */
	public boolean updateIsfriendById(Operator operator) {
		boolean isSucess = true;
		_db.beginTransaction(); // 开始事务
		try {
			_db.execSQL(
					"update groupParentMember set Name=?,Picture=?,Phone=?,Tel=?,Stype=? where Id=?",
					new Object[] { operator.getName(), operator.getPicture(),
							operator.getPhone(), operator.getTel(), operator.getStype(),
							operator.getId() });
			// Without student data only the contact row is touched, and this update matches
			// nothing if no student row exists yet.
			if(operator.getStus() != null){
				_db.execSQL(
						"update groupStusMember set StuId=?,StuName=? where Id=?",
						new Object[] { operator.getStus().getStuId(),
								operator.getStus().getStuName(), operator.getId() });}
			_db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} catch (Exception e) {
			isSucess = false;
		} finally {
			_db.endTransaction(); // 结束事务
		}
		return isSucess;
	}

	/**
	 * 进行再次查询群成员信息
	 * @param id
	 *            成员ID或学生ID
	 * @return Operator
	 */
	public Operator getOperatorById(String id) {
		Operator entity = null;
		Cursor cursor = _db.rawQuery("select * from groupParentMember a where a.Id=?",
				new String[] { id });
		// First treats id as a member Id. With (p1, ...) in groupParentMember and (p1, s7, name)
		// in groupStusMember, id p1 returns member p1 with student s7 attached.
		if (cursor.moveToFirst()) {
			//若是老师则学生字段为空，若是家长则查询出学生字段
			entity = setEntity(entity, cursor);
			cursor.close();
			cursor = _db.rawQuery("select * from groupStusMember a where a.Id=?",
					new String[] { id });
			if (cursor.moveToFirst()) {
				Stus stus = new Stus();
				stus.setStuId(cursor.getString(cursor
						.getColumnIndex("StuId")));
				stus.setStuName(cursor.getString(cursor
						.getColumnIndex("StuName")));
				entity.setStus(stus);
			}
		}else {
			cursor.close();
			// Otherwise treats id as a student Id and joins back to its member. With the same
			// rows, id s7 also returns member p1 with s7 attached; only the first matching row is
			// used.
			cursor = _db.rawQuery("select * from groupParentMember a,groupStusMember b where b.StuId=? and b.Id=a.Id",
					new String[] { id });
			if (cursor.moveToFirst()) {
				entity = setEntity(entity, cursor);
				Stus stus = new Stus();
				stus.setStuId(cursor.getString(cursor
						.getColumnIndex("StuId")));
				stus.setStuName(cursor.getString(cursor
						.getColumnIndex("StuName")));
				entity.setStus(stus);
			}
		}
		cursor.close();
		return entity;
	}


	/**
	 * Builds a new Operator from the six contact columns of the cursor's current row, found by
	 * column name, so it serves both the single-table and the joined query.
	 */
	private Operator setEntity(Operator entity, Cursor cursor) {
		Operator op = new Operator();
		op.setId(cursor.getString(cursor
				.getColumnIndex("Id")));
		op.setName(cursor.getString(cursor
				.getColumnIndex("Name")));
		op.setPhone(cursor.getString(cursor
				.getColumnIndex("Phone")));
		op.setPicture(cursor.getString(cursor
				.getColumnIndex("Picture")));
		op.setStype(cursor.getString(cursor
				.getColumnIndex("Stype")));
		op.setTel(cursor.getString(cursor
				.getColumnIndex("Tel")));
		return op;
	}

	/**
	 * 该页面退出释放数据库
	 */
	public void closeDB() {
		_db.close();
	}
}
