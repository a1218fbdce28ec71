/*
 * Keeps teacher records in the t_user_teacher SQLite table of a database that the caller supplies.
 * A static method defines the columns, all typed as text. The instance methods insert one teacher,
 * look one up by user id, or delete every row, each while holding the object's one-permit
 * semaphore so that calls on the same instance do not overlap. Exceptions are caught and printed,
 * so a failed lookup returns null and a failed write returns normally.
 */
package com.sytalor.sytalor.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sytalor.sytalor.entity.Teacher;
import com.sytalor.sytalor.utils.DatabaseUtil;

import java.util.concurrent.Semaphore;

/**
 * 学校教师信息
 * 
 */
public class DBTeacher {
	public DBTeacher(SQLiteDatabase database) {
		this.mDatabase = database;
	}

	private static final String TABLE_NAME = "t_user_teacher";
	private static final String COLUMN_NAME_ID = "_id";
	private static final String COLUMN_NAME_TEACHER_USERID = "teacher_userId";
	private static final String COLUMN_NAME_TEACHER_ID = "teacher_id";
	private static final String COLUMN_NAME_TEACHER_CARD = "teacher_card";
	private static final String COLUMN_NAME_TEACHER_COUNT = "teacher_count";
	private static final String COLUMN_NAME_TEACHER_SCHOOLID = "teacher_schoolId";
	private static final String COLUMN_NAME_TEACHER_PAGE = "teacher_page";
	private static final String COLUMN_NAME_TEACHER_SCHOOLNAME = "teacher_schoolName";
	private static final String COLUMN_NAME_TEACHER_START = "teacher_start";
	/**
	 * A single permit per DBTeacher object; it serialises calls only on that object, not across
	 * separate instances sharing the database.
	 */
	private Semaphore mDBLock = new Semaphore(1);
	private SQLiteDatabase mDatabase;

	/**
	 * Waits for the permit and returns true; on interruption it prints the trace and returns false
	 * without the permit.
	 */
	private boolean getDatabaseLock() {
		try {
			mDBLock.acquire();
			return true;
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return false;
	}

	private void releaseDatabaseLock() {
		mDBLock.release();
	}

	/**
	 * Each ContentValues entry pairs a column name with the type text; DatabaseUtil.createTable
	 * gets them along with the _id primary-key clause.
	 */
	public static void createTeacherInfoTable(SQLiteDatabase database) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_TEACHER_ID, "text");
		values.put(COLUMN_NAME_TEACHER_CARD, "text");
		values.put(COLUMN_NAME_TEACHER_COUNT, "text");
		values.put(COLUMN_NAME_TEACHER_PAGE, "text");
		values.put(COLUMN_NAME_TEACHER_SCHOOLID, "text");
		values.put(COLUMN_NAME_TEACHER_SCHOOLNAME, "text");
		values.put(COLUMN_NAME_TEACHER_START, "text");
		values.put(COLUMN_NAME_TEACHER_USERID, "text");

		DatabaseUtil.createTable(database, TABLE_NAME, values, COLUMN_NAME_ID
				+ " string primary key");
	}

	/**
	 * Returns null if no row has this user id or if the query fails; with several matching rows,
	 * each replaces the last, so the row read last is returned.
	 */
	public Teacher getTeacherInfoByUserid(String uId) {
		Teacher teacherInfo = null;
		Cursor cursor = null;
		try {
			getDatabaseLock();
			// uId is bound as a query argument, not spliced into the SQL text, so its characters
			// are compared literally.
			cursor = mDatabase.rawQuery("SELECT * FROM " + TABLE_NAME
					+ " WHERE " + COLUMN_NAME_TEACHER_USERID + " = ?",
					new String[] { uId });
			while (cursor.moveToNext()) {
				teacherInfo = new Teacher();
				teacherInfo.setUserId(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_TEACHER_USERID)));
				teacherInfo.setCard(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_TEACHER_CARD)));
				teacherInfo.setPage(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_TEACHER_PAGE)));
				teacherInfo.setSchoolId(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_TEACHER_SCHOOLID)));
				teacherInfo.setSchoolName(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_TEACHER_SCHOOLNAME)));
				teacherInfo.setStart(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_TEACHER_START)));
				teacherInfo.setTeacherId(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_TEACHER_ID)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The permit is released first, then the cursor is closed if the query got far enough
			// to open one.
			releaseDatabaseLock();
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return teacherInfo;
	}

	/**
	 * Writes one row per call with no lookup for an existing teacher first; a null teacherInfo
	 * throws inside the try and is only printed.
	 */
	public void addTeacherInfo(Teacher teacherInfo) {
		try {
			getDatabaseLock();
			ContentValues values = new ContentValues();
			values.put(COLUMN_NAME_TEACHER_USERID, teacherInfo.getUserId());
			values.put(COLUMN_NAME_TEACHER_ID, teacherInfo.getTeacherId());
			values.put(COLUMN_NAME_TEACHER_CARD, teacherInfo.getCard());
			values.put(COLUMN_NAME_TEACHER_COUNT, teacherInfo.getCount());
			values.put(COLUMN_NAME_TEACHER_SCHOOLID, teacherInfo.getSchoolId());
			values.put(COLUMN_NAME_TEACHER_PAGE, teacherInfo.getPage());
			values.put(COLUMN_NAME_TEACHER_SCHOOLNAME,
					teacherInfo.getSchoolName());
			values.put(COLUMN_NAME_TEACHER_START, teacherInfo.getStart());
			mDatabase.insert(TABLE_NAME, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			releaseDatabaseLock();
		}
	}

	/**
	 * Removes every teacher row but leaves the table in place, so addTeacherInfo can write again
	 * without recreating it.
	 */
	public void delTeacherInfo() {
		try {
			getDatabaseLock();
			String sql_delete = "DELETE FROM " + TABLE_NAME;
			mDatabase.execSQL(sql_delete);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			releaseDatabaseLock();
		}
	}

}
