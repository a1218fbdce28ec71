/*
 * Caches contact-list students in the t_contacts_student table of an SQLite database that the
 * caller supplies. A static method creates the table. Instances append students in batches, look
 * one up by contacts account, read every row back as a list, and delete every row. The read and
 * write methods use the same column-to-field mapping, so a field added on one side must be added
 * on the other to round-trip. Each instance method holds the single-permit semaphore for its
 * database work and releases it in finally. Exceptions are printed and swallowed, so a failure
 * shows up as null, an empty or partial list, or no change.
 */
package com.sytalor.sytalor.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sytalor.sytalor.entity.contactsList.ContactsStudent;
import com.sytalor.sytalor.utils.DatabaseUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

public class DBContactsStudent {

	private static final String TABLE_NAME = "t_contacts_student";
	private static final String COLUMN_NAME_ID = "_id";
	private static final String COLUMN_NAME_STUDENT_ID = "student_id";
	private static final String COLUMN_NAME_STUDENT_NAME = "student_name";
	private static final String COLUMN_NAME_CONTACTS_COUNT = "contacts_count";
	private static final String COLUMN_NAME_STUDENT_USERNAME = "student_username";
	private static final String COLUMN_NAME_STUDENT_ICON = "student_icon";
	private static final String COLUMN_NAME_STUDENT_SICON = "student_sicon";
	private static final String COLUMN_NAME_CONTACTS_ACCOUNT = "contacts_account";
	private SQLiteDatabase mDatabase;
	/**
	 * There is a single permit per instance. Two instances over the same database do not exclude
	 * each other.
	 */
	private Semaphore mDBLock = new Semaphore(1);

	public DBContactsStudent(SQLiteDatabase database) {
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
	 * This builds the student table: seven text columns plus the _id key clause, handed to
	 * DatabaseUtil.createTable. No insert below sets _id.
	 */
	public static void createTeacherInfoTable(SQLiteDatabase database) {
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_NAME_STUDENT_ID, "text");
		cv.put(COLUMN_NAME_STUDENT_NAME, "text");
		cv.put(COLUMN_NAME_CONTACTS_COUNT, "text");
		cv.put(COLUMN_NAME_STUDENT_USERNAME, "text");
		cv.put(COLUMN_NAME_STUDENT_ICON, "text");
		cv.put(COLUMN_NAME_STUDENT_SICON, "text");
		cv.put(COLUMN_NAME_CONTACTS_ACCOUNT, "text");
		DatabaseUtil.createTable(database, TABLE_NAME, cv, COLUMN_NAME_ID
				+ " string primary key");
	}

	/**
	 * 根据用户账号 找到学生
	 */
	public ContactsStudent getTeacherInfoByUserid(String user_account) {
		// Null when no row matches the account or the query fails. If several rows share the
		// account, each pass replaces the object, so the last row visited wins.
		ContactsStudent contactsStudent = null;
		Cursor cursor = null;
		try {
			getDatabaseLock();
			cursor = mDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE "
					+ COLUMN_NAME_CONTACTS_ACCOUNT + " = ?", new String[] { user_account });

			while (cursor.moveToNext()) {
				contactsStudent = new ContactsStudent();
				contactsStudent.account = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_CONTACTS_ACCOUNT));
				contactsStudent.count = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_CONTACTS_COUNT));
				contactsStudent.studentId = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_STUDENT_ID));
				contactsStudent.studentName = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_STUDENT_NAME));
				contactsStudent.userName = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_STUDENT_USERNAME));
				contactsStudent.icon = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_STUDENT_ICON));
				contactsStudent.sIcon = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_STUDENT_SICON));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			releaseDatabaseLock();
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return contactsStudent;
	}

	/**
	 * 批量添加学生信息
	 */
	public void addStudentsToDB(List<ContactsStudent> datas) {
		try {
			getDatabaseLock();
			// Each element becomes a new row. Nothing removes old rows first, so reloading without
			// calling delAll doubles the data. There is no transaction, so rows already inserted
			// stay if a later element throws.
			for (int i = 0; i < datas.size(); i++) {
				ContentValues cv = new ContentValues();
				ContactsStudent contactsStudent = datas.get(i);
				cv.put(COLUMN_NAME_STUDENT_ID, contactsStudent.studentId);
				cv.put(COLUMN_NAME_STUDENT_NAME, contactsStudent.studentName);
				cv.put(COLUMN_NAME_CONTACTS_COUNT, contactsStudent.count);
				cv.put(COLUMN_NAME_CONTACTS_ACCOUNT, contactsStudent.account);
				cv.put(COLUMN_NAME_STUDENT_USERNAME, contactsStudent.userName);
				cv.put(COLUMN_NAME_STUDENT_ICON, contactsStudent.icon);
				cv.put(COLUMN_NAME_STUDENT_SICON, contactsStudent.sIcon);
				mDatabase.insert(TABLE_NAME, null, cv);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			releaseDatabaseLock();
		}
	}

	/**
	 * 获取数据
	 */
	public ArrayList<ContactsStudent> getContactsStudent() {
		// Created before the query, so the caller gets an empty list rather than null when the
		// table is empty or the read fails. A failure partway through returns the students read so
		// far.
		ArrayList<ContactsStudent> contactsStudents = new ArrayList<ContactsStudent>();
		Cursor cursor = null;
		try {
			getDatabaseLock();
			cursor = mDatabase.query(TABLE_NAME, null, null, null, null, null, null);

			while (cursor.moveToNext()) {
				ContactsStudent contactsStudent = new ContactsStudent();
				contactsStudent.account = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_CONTACTS_ACCOUNT));
				contactsStudent.count = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_CONTACTS_COUNT));
				contactsStudent.studentId = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_STUDENT_ID));
				contactsStudent.studentName = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_STUDENT_NAME));
				contactsStudent.userName = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_STUDENT_USERNAME));
				contactsStudent.icon = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_STUDENT_ICON));
				contactsStudent.sIcon = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_STUDENT_SICON));
				contactsStudents.add(contactsStudent);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			releaseDatabaseLock();
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return contactsStudents;
	}

	/**
	 * 删除全部数据
	 */

	public void delAll() {
		// Removes every row but keeps the table itself, so later inserts need no new call to
		// createTeacherInfoTable.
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
