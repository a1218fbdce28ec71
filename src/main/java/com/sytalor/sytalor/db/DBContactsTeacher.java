/*
 * Caches contact-list teachers in the t_contacts_teacher table of an SQLite database that the
 * caller supplies. A static method creates the table. Instances append teachers in batches, look
 * one up by contacts account, and clear every row. Each instance method holds the instance's
 * single-permit semaphore around its database work and prints exceptions instead of throwing them.
 */
package com.sytalor.sytalor.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sytalor.sytalor.entity.contactsList.ContactsTeacher;
import com.sytalor.sytalor.utils.DatabaseUtil;

import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * 教师的相关信息
 *
 */
public class DBContactsTeacher {

	private static final String TABLE_NAME = "t_contacts_teacher";
	private static final String COLUMN_NAME_ID = "_id";
	private static final String COLUMN_NAME_TEACHER_ID = "teacher_id";
	private static final String COLUMN_NAME_CONTACTS_COUNT = "contacts_count";
	private static final String COLUMN_NAME_TEACHER_USERNAME = "teacher_username";
	private static final String COLUMN_NAME_TEACHER_USERPHONE = "teacher_userphone";
	private static final String COLUMN_NAME_TEACHER_ICON = "teacher_icon";
	private static final String COLUMN_NAME_CONTACTS_ACCOUNT = "contacts_account";
	private SQLiteDatabase mDatabase;
	private Semaphore mDBLock = new Semaphore(1);

	public DBContactsTeacher(SQLiteDatabase database) {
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
	 * Creates six text columns plus the _id key clause. The batch insert never fills _id.
	 */
	public static void createTeacherInfoTable(SQLiteDatabase database) {
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_NAME_TEACHER_ID, "text");
		cv.put(COLUMN_NAME_CONTACTS_COUNT, "text");
		cv.put(COLUMN_NAME_TEACHER_USERNAME, "text");
		cv.put(COLUMN_NAME_TEACHER_USERPHONE, "text");
		cv.put(COLUMN_NAME_TEACHER_ICON, "text");
		cv.put(COLUMN_NAME_CONTACTS_ACCOUNT, "text");
		DatabaseUtil.createTable(database, TABLE_NAME, cv, COLUMN_NAME_ID
				+ " string primary key");
	}

	/**
	 * 根据用户账号 找到教师
	 */
	public ContactsTeacher getTeacherInfoByUserid(String user_account) {
		// Stays null when nothing matches or the query fails. If several rows match, the object
		// built from the last row visited is returned.
		ContactsTeacher contactsTeacher = null;
		Cursor cursor = null;
		try {
			getDatabaseLock();
			cursor = mDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE "
					+ COLUMN_NAME_CONTACTS_ACCOUNT + " = ?", new String[] { user_account });

			while (cursor.moveToNext()) {
				contactsTeacher = new ContactsTeacher();
				contactsTeacher.account = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_CONTACTS_ACCOUNT));
				contactsTeacher.count = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_CONTACTS_COUNT));
				contactsTeacher.userName = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_TEACHER_USERNAME));
				contactsTeacher.userPhone = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_TEACHER_USERPHONE));
				contactsTeacher.icon = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_TEACHER_ICON));
				// This table has no separate small-icon column, so sIcon gets the same
				// teacher_icon value as icon.
				contactsTeacher.sIcon = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_TEACHER_ICON));
				// The teacher_id column is written from teacherId in addSmsTeacherToDB but read
				// back here into userId. A teacher returned by this method therefore has teacherId
				// left unset.
				contactsTeacher.userId = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_TEACHER_ID));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			releaseDatabaseLock();
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return contactsTeacher;
	}

	public void addSmsTeacherToDB(List<ContactsTeacher> datas) {
		try {
			getDatabaseLock();
			// Appends one row per teacher with no duplicate check and no transaction. An element
			// that throws ends the loop, and earlier rows are kept. An empty list inserts nothing.
			for (int i = 0; i < datas.size(); i++) {
				ContentValues cv = new ContentValues();
				ContactsTeacher contactsTeacher = datas.get(i);
				cv.put(COLUMN_NAME_TEACHER_ID, contactsTeacher.teacherId);
				cv.put(COLUMN_NAME_TEACHER_USERNAME, contactsTeacher.userName);
				cv.put(COLUMN_NAME_TEACHER_USERPHONE, contactsTeacher.userPhone);
				cv.put(COLUMN_NAME_CONTACTS_COUNT, contactsTeacher.count);
				cv.put(COLUMN_NAME_CONTACTS_ACCOUNT, contactsTeacher.account);
				cv.put(COLUMN_NAME_TEACHER_ICON, contactsTeacher.icon);
				mDatabase.insert(TABLE_NAME, null, cv);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			releaseDatabaseLock();
		}
	}

	/**
	 * 删除全部数据
	 */

	public void delAll() {
		// Clears every teacher row but leaves the table in place, so addSmsTeacherToDB can refill
		// it directly.
		try {
			getDatabaseLock();
			mDatabase.execSQL("DELETE FROM " + TABLE_NAME);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			releaseDatabaseLock();
		}
	}
}
