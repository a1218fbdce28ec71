/*
 * Stores and looks up class-circle members in the t_sms_user table of an SQLite database that the
 * caller supplies. A static method creates the table. Instances insert members one at a time or in
 * a batch, and find a member by account. Each instance method takes the instance's single-permit
 * semaphore before it touches the database and releases it in finally. Errors are printed and
 * swallowed, so callers get null or no change instead of an exception.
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
 * 班级圈用户
 */
public class DBClazzDiscuss {

	private static final String TABLE_NAME = "t_sms_user";
	private static final String COLUMN_NAME_ID = "_id";
	private static final String COLUMN_NAME_USER_ICON = "user_icon";
	private static final String COLUMN_NAME_USER_ACCOUNT = "user_account";
	private static final String COLUMN_NAME_USER_ID = "user_id";
	private static final String COLUMN_NAME_USER_CLASSID = "user_classId";
	private static final String COLUMN_NAME_USER_USERNAME = "user_userName";
	private SQLiteDatabase mDatabase;
	/**
	 * There is one permit per instance, so calls through one instance run one at a time. Separate
	 * instances do not block each other.
	 */
	private Semaphore mDBLock = new Semaphore(1);

	public DBClazzDiscuss(SQLiteDatabase database) {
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
	 * Every column is declared as text. The user_classId column is created here, but no method of
	 * this class writes or reads it. The _id key clause is passed separately, and no insert sets
	 * it.
	 */
	public static void createSmsInfoTable(SQLiteDatabase database) {
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_NAME_USER_CLASSID, "text");
		cv.put(COLUMN_NAME_USER_ACCOUNT, "text");
		cv.put(COLUMN_NAME_USER_ID, "text");
		cv.put(COLUMN_NAME_USER_ICON, "text");
		cv.put(COLUMN_NAME_USER_USERNAME, "text");
		DatabaseUtil
				.createTable(database, TABLE_NAME, cv, COLUMN_NAME_ID + " string primary key");
	}

	/**
	 * 根据用户账号 找到用户
	 */
	public ClazzDiscussMember getSmsInfoByAccount(String user_account) {
		// Stays null when no row matches or the query throws. If several rows share the account,
		// the loop overwrites the object, so the member from the last row visited is returned.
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
	public void addDiscussMemberToDB(List<ClazzDiscussMember> datas) {
		try {
			getDatabaseLock();
			// No transaction wraps the loop. If an element throws, for example a null entry, the
			// loop stops and rows inserted before it remain. Rows are appended without checking
			// for an existing account, so repeated calls store duplicates.
			for (int i = 0; i < datas.size(); i++) {
				ContentValues cv = new ContentValues();
				ClazzDiscussMember clazzDiscussMember = datas.get(i);
				cv.put(COLUMN_NAME_USER_ICON, clazzDiscussMember.icon);
				cv.put(COLUMN_NAME_USER_USERNAME, clazzDiscussMember.userName);
				cv.put(COLUMN_NAME_USER_ACCOUNT, clazzDiscussMember.account);
				cv.put(COLUMN_NAME_USER_ID, clazzDiscussMember.userId);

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
			ContentValues cv = new ContentValues();
			cv.put(COLUMN_NAME_USER_ICON, clazzDiscussMember.icon);
			cv.put(COLUMN_NAME_USER_ACCOUNT, clazzDiscussMember.account);
			cv.put(COLUMN_NAME_USER_ID, clazzDiscussMember.userId);
			cv.put(COLUMN_NAME_USER_USERNAME, clazzDiscussMember.userName);
			mDatabase.insert(TABLE_NAME, null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			releaseDatabaseLock();
		}
	}
}
