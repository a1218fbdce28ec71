/*
 * Stores class-circle members, with their teacher, student and relationship fields, in the
 * t_xueshijia_sms table of an SQLite database that the caller supplies. A static method creates
 * the table. Instances insert members one at a time or in batches, look one up by account, and
 * delete every row. Both insert methods write the same seven member fields that the lookup reads
 * back, so the two sides must change together. Each instance method holds the instance's
 * single-permit semaphore for its database work, releases it in finally, and prints any exception
 * instead of throwing it.
 */
package com.sytalor.sytalor.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sytalor.sytalor.entity.clazzDiscussArea.ClazzDiscussMember;
import com.sytalor.sytalor.utils.DatabaseUtil;

import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * 班级圈 成员 和老师和家长配置表
 *
 */
public class DBInteraction {

	private static final String TABLE_NAME = "t_xueshijia_sms";
	private static final String COLUMN_NAME_ID = "_id";
	private static final String COLUMN_NAME_USER_ICON = "user_icon";
	private static final String COLUMN_NAME_USER_ACCOUNT = "user_account";
	private static final String COLUMN_NAME_USER_ID = "user_id";
	private static final String COLUMN_NAME_USER_CLASSID = "user_classId";
	private static final String COLUMN_NAME_USER_USERNAME = "user_userName";
	private static final String COLUMN_NAME_USER_TEACHERID = "user_teacherid";
	private static final String COLUMN_NAME_USER_RELATIONSHIP = "user_relationship";
	private static final String COLUMN_NAME_USER_STUDENTID = "user_studentid";
	private SQLiteDatabase mDatabase;
	/**
	 * Serializes calls through this instance only. Another DBInteraction over the same database
	 * has its own permit.
	 */
	private Semaphore mDBLock = new Semaphore(1);

	public DBInteraction(SQLiteDatabase database) {
		mDatabase = database;
	}

	private boolean getDatabaseLock() {
		try {
			mDBLock.acquire();
			return true;
		} catch (InterruptedException e) {
			e.printStackTrace();
			return false;
		}
	}

	private void releaseDatabaseLock() {
		mDBLock.release();
	}

	/**
	 * Creates eight text columns plus the _id key clause. The user_classId column is created, but
	 * no method here writes or reads it, and no insert sets _id.
	 */
	public static void createSmsInfoTable(SQLiteDatabase database) {
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_NAME_USER_CLASSID, "text");
		cv.put(COLUMN_NAME_USER_ACCOUNT, "text");
		cv.put(COLUMN_NAME_USER_ID, "text");
		cv.put(COLUMN_NAME_USER_ICON, "text");
		cv.put(COLUMN_NAME_USER_USERNAME, "text");
		cv.put(COLUMN_NAME_USER_TEACHERID, "text");
		cv.put(COLUMN_NAME_USER_RELATIONSHIP, "text");
		cv.put(COLUMN_NAME_USER_STUDENTID, "text");
		DatabaseUtil
				.createTable(database, TABLE_NAME, cv, COLUMN_NAME_ID + " string primary key");
	}

	/**
	 * 根据用户账号 找到用户信息
	 */
	public ClazzDiscussMember getSmsInfoByAccount(String user_account) {
		// Null when no row has the account or the query fails. If several rows match, each loop
		// pass replaces the object, so the last row visited is returned.
		ClazzDiscussMember clazzDiscussMember = null;
		Cursor cursor = null;
		try {
			getDatabaseLock();
			cursor = mDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE "
					+ COLUMN_NAME_USER_ACCOUNT + " = ?", new String[] { user_account });

			while (cursor.moveToNext()) {
				clazzDiscussMember = new ClazzDiscussMember();
				clazzDiscussMember.icon = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_USER_ICON));
				clazzDiscussMember.account = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_USER_ACCOUNT));
				clazzDiscussMember.userName = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_USER_USERNAME));
				clazzDiscussMember.teacherId = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_USER_TEACHERID));
				clazzDiscussMember.studentId = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_USER_STUDENTID));
				clazzDiscussMember.relationship = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_USER_RELATIONSHIP));
				clazzDiscussMember.userId = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_USER_ID));

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			releaseDatabaseLock();
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return clazzDiscussMember;
	}

	/**
	 * 批量添加用户信息
	 */
	public void addClazzDiscussMemberToDB(List<ClazzDiscussMember> datas) {
		try {
			getDatabaseLock();
			// There is no transaction and no duplicate check. Members are appended even if their
			// account is already stored, and an element that throws stops the loop while earlier
			// rows stay.
			for (int i = 0; i < datas.size(); i++) {
				ContentValues cv = new ContentValues();
				ClazzDiscussMember clazzDiscussMember = datas.get(i);
				cv.put(COLUMN_NAME_USER_ICON, clazzDiscussMember.icon);
				cv.put(COLUMN_NAME_USER_ACCOUNT, clazzDiscussMember.account);
				cv.put(COLUMN_NAME_USER_ID, clazzDiscussMember.userId);
				cv.put(COLUMN_NAME_USER_USERNAME, clazzDiscussMember.userName);
				cv.put(COLUMN_NAME_USER_TEACHERID, clazzDiscussMember.teacherId);
				cv.put(COLUMN_NAME_USER_STUDENTID, clazzDiscussMember.studentId);
				cv.put(COLUMN_NAME_USER_RELATIONSHIP, clazzDiscussMember.relationship);
				mDatabase.insert(TABLE_NAME, null, cv);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			releaseDatabaseLock();
		}
	}

	/**
	 * 增加单个的数据
	 */

	public void addUserInfo(ClazzDiscussMember clazzDiscussMember) {
		try {
			getDatabaseLock();
			// Applies the same column mapping as the batch insert to one member. A null member
			// throws inside the try, and nothing is inserted.
			ContentValues cv = new ContentValues();
			cv.put(COLUMN_NAME_USER_ICON, clazzDiscussMember.icon);
			cv.put(COLUMN_NAME_USER_ACCOUNT, clazzDiscussMember.account);
			cv.put(COLUMN_NAME_USER_ID, clazzDiscussMember.userId);
			cv.put(COLUMN_NAME_USER_USERNAME, clazzDiscussMember.userName);
			cv.put(COLUMN_NAME_USER_TEACHERID, clazzDiscussMember.teacherId);
			cv.put(COLUMN_NAME_USER_STUDENTID, clazzDiscussMember.studentId);
			cv.put(COLUMN_NAME_USER_RELATIONSHIP, clazzDiscussMember.relationship);
			mDatabase.insert(TABLE_NAME, null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			releaseDatabaseLock();
		}
	}

	/**
	 * 删除数据
	 */
	public void delInteractionInfo() {
		try {
			getDatabaseLock();
			// Deletes all rows but keeps the table, so the insert methods work right after it.
			mDatabase.execSQL("DELETE FROM " + TABLE_NAME);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			releaseDatabaseLock();
		}
	}
}
