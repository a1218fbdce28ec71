/*
 * Stores and reads student records in the t_user_student SQLite table of a database that the
 * caller supplies. A static method defines the table's columns, all typed as text. The instance
 * methods insert a list of students, read them all, look one up by name, student id or group id,
 * change one icon, or empty the table. Each instance method holds the object's one-permit
 * semaphore while it touches the database, so calls on the same instance run one at a time.
 * Failures are caught and printed, never thrown, so callers see an empty, partial or null result
 * instead.
 */
package com.sytalor.sytalor.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.sytalor.sytalor.entity.Student;
import com.sytalor.sytalor.utils.DatabaseUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * Wraps an SQLiteDatabase that the caller opens and keeps; nothing in this class opens or closes
 * it, so it stays usable only while the caller leaves it open.
 */
public class DBStudent {
	public DBStudent(SQLiteDatabase database) {
		this.mDatabase = database;
	}

	/**
	 * These names are shared by createStudentInfoTable, the insert and every read, so renaming one
	 * here changes the schema and all queries together.
	 */
	private static final String TABLE_NAME = "t_user_student";
	private static final String COLUMN_NAME_ID = "_id";
	private static final String COLUMN_NAME_CLASSID = "student_classId";
	private static final String COLUMN_NAME_ICON = "student_icon";
	private static final String COLUMN_NAME_USERNAME = "student_userName";
	private static final String COLUMN_NAME_CLASSALIAS = "student_classAlias";
	private static final String COLUMN_NAME_CLASSNAME = "student_className";
	private static final String COLUMN_NAME_COUNT = "student_count";
	private static final String COLUMN_NAME_CTIME = "student_ctime";
	private static final String COLUMN_NAME_PAGE = "student_page";
	private static final String COLUMN_NAME_PARENTID = "student_parentid";
	private static final String COLUMN_NAME_RELATIONSHI = "student_relationShi";
	private static final String COLUMN_NAME_SCHOOLID = "student_schoolId";
	private static final String COLUMN_NAME_SCHOOLNAME = "student_schoolName";
	private static final String COLUMN_NAME_SEX = "student_sex";
	private static final String COLUMN_NAME_SIGNFLAG = "student_signFlag";
	private static final String COLUMN_NAME_START = "student_start";
	private static final String COLUMN_NAME_STATUS = "student_status";
	private static final String COLUMN_NAME_STUDENTID = "student_studentId";
	private static final String COLUMN_NAME_GROUPID = "student_groupid";
	private static final String COLUMN_NAME_GROUPNAME = "student_groupname";
	/**
	 * A single permit, so only one thread at a time can sit between getDatabaseLock and
	 * releaseDatabaseLock on this object; two DBStudent objects over the same database each have
	 * their own semaphore and do not block each other.
	 */
	private Semaphore mDBLock = new Semaphore(1);
	private SQLiteDatabase mDatabase;

	/**
	 * Blocks until the permit is free and returns true; if the waiting thread is interrupted it
	 * prints the trace and returns false without holding the permit.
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

	/**
	 * Gives back the permit; each public method calls it from a finally block, so an exception in
	 * the database work cannot leave the permit taken.
	 */
	private void releaseDatabaseLock() {
		mDBLock.release();
	}

	/**
	 * Static, so it needs only the database and no DBStudent instance. The ContentValues here pair
	 * each column name with its SQL type rather than with data, and DatabaseUtil.createTable
	 * receives them together with the extra _id primary-key definition.
	 */
	public static void createStudentInfoTable(SQLiteDatabase database) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_CLASSID, "text");
		values.put(COLUMN_NAME_ICON, "text");
		values.put(COLUMN_NAME_USERNAME, "text");
		values.put(COLUMN_NAME_CLASSALIAS, "text");
		values.put(COLUMN_NAME_CLASSNAME, "text");
		values.put(COLUMN_NAME_COUNT, "text");
		values.put(COLUMN_NAME_CTIME, "text");
		values.put(COLUMN_NAME_PAGE, "text");
		values.put(COLUMN_NAME_PARENTID, "text");
		values.put(COLUMN_NAME_RELATIONSHI, "text");
		values.put(COLUMN_NAME_SCHOOLID, "text");
		values.put(COLUMN_NAME_SCHOOLNAME, "text");
		values.put(COLUMN_NAME_SEX, "text");
		values.put(COLUMN_NAME_SIGNFLAG, "text");
		values.put(COLUMN_NAME_START, "text");
		values.put(COLUMN_NAME_STATUS, "text");
		values.put(COLUMN_NAME_STUDENTID, "text");
		values.put(COLUMN_NAME_GROUPID, "text");
		values.put(COLUMN_NAME_GROUPNAME, "text");

		DatabaseUtil.createTable(database, TABLE_NAME, values,
				COLUMN_NAME_ID + " string primary key");
	}

	/**
	 * 添加学生信息
	 * 
	 * @param studentInfos
	 */
	public void addStudentsToDB(List<Student> studentInfos) {
		// Inserts one row per student in list order, with no transaction around the loop. If
		// reading a student throws partway, the rows inserted before it stay and the rest are
		// skipped. An empty list inserts nothing; a null list throws inside the try and is only
		// printed.
		try {
			getDatabaseLock();
			for (int i = 0; i < studentInfos.size(); i++) {
				// A fresh ContentValues for each student, so no column value carries over from the
				// previous student.
				ContentValues values = new ContentValues();
				Student student = studentInfos.get(i);
				values.put(COLUMN_NAME_CLASSID, student.getClassId());
				values.put(COLUMN_NAME_ICON, student.getIcon());
				values.put(COLUMN_NAME_USERNAME, student.getName());
				values.put(COLUMN_NAME_CLASSALIAS, student.getClassAlias());
				values.put(COLUMN_NAME_CLASSNAME, student.getClassName());
				values.put(COLUMN_NAME_COUNT, student.getCount());
				values.put(COLUMN_NAME_CTIME, student.getCtime());
				values.put(COLUMN_NAME_PAGE, student.getPage());
				values.put(COLUMN_NAME_PARENTID, student.getParentid());
				values.put(COLUMN_NAME_RELATIONSHI, student.getRelationShip());
				values.put(COLUMN_NAME_SCHOOLID, student.getSchoolId());
				values.put(COLUMN_NAME_SCHOOLNAME, student.getSchoolName());
				values.put(COLUMN_NAME_SEX, student.getSex());
				values.put(COLUMN_NAME_SIGNFLAG, student.getSignFlag());
				values.put(COLUMN_NAME_START, student.getStart());
				values.put(COLUMN_NAME_STATUS, student.getStatus());
				values.put(COLUMN_NAME_STUDENTID, student.getStudentId());
				values.put(COLUMN_NAME_GROUPID, student.getGroupId());
				values.put(COLUMN_NAME_GROUPNAME, student.getGroupName());
				// 保存学生组物理id和组名
				mDatabase.insert(TABLE_NAME, null, values);
			}
		} catch (Exception e) {
			// Any exception ends the whole loop here and is printed, not rethrown; the method
			// returns normally either way and reports no count of stored rows.
			e.printStackTrace();
		} finally {
			releaseDatabaseLock();
		}
	}

	/**
	 * 获取所有学生信息
	 * 
	 * @return List<Student> studentInfos
	 */
	@SuppressWarnings("resource")
	public ArrayList<Student> getStudentInfos() {
		// The list is returned even if the query or a row fails, so the caller gets an empty or
		// partly filled list, never null.
		ArrayList<Student> studentInfos = new ArrayList<Student>();
		Cursor cursor = null;
		try {
			getDatabaseLock();
			// All-null arguments select every column of every row, with no ordering, so the list
			// follows whatever order SQLite returns.
			cursor = mDatabase.query(TABLE_NAME, null, null, null, null, null,
					null);
			// Each row becomes a new Student. Columns are located by name through getColumnIndex,
			// so the physical column order of the table does not matter.
			while (cursor.moveToNext()) {
				Student student = new Student();
				student.setClassId(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_CLASSID)));
				student.setIcon(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_ICON)));
				student.setName(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_USERNAME)));
				student.setClassAlias(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_CLASSALIAS)));
				student.setClassName(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_CLASSNAME)));
				student.setCount(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_COUNT)));
				student.setCtime(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_CTIME)));
				student.setPage(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_PAGE)));
				student.setParentid(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_PARENTID)));
				student.setRelationShip(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_RELATIONSHI)));
				student.setSchoolId(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_SCHOOLID)));
				student.setSchoolName(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_SCHOOLNAME)));
				student.setSex(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_SEX)));
				student.setSignFlag(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_SIGNFLAG)));
				student.setStart(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_START)));
				student.setStudentId(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_STUDENTID)));
				student.setStatus(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_STATUS)));
				student.setGroupId(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_GROUPID)));
				student.setGroupName(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_GROUPNAME)));

				studentInfos.add(student);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The permit is returned first, then the cursor is closed; both steps run even when
			// the query threw.
			releaseDatabaseLock();
			// The cursor is still null when the query itself failed, which is why it is checked
			// before closing.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return studentInfos;
	}

	/**
	 * 通过学生name获取学生详情
	 * 
	 * @param studentName
	 */
	public Student getStudentByName(String studentName) {
		// Stays null when no row has this name or when the query fails.
		Student student = null;
		Cursor cursor = null;
		try {
			getDatabaseLock();
			// The name is passed as a bound argument, so quotes or other SQL characters in it are
			// matched literally instead of changing the statement.
			cursor = mDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " 
			+ COLUMN_NAME_USERNAME + " = ?",
					new String[] { studentName });
			// Each matching row replaces student with a new object, so when two students share a
			// name, the row read last is the one returned.
			while (cursor.moveToNext()) {
				student = new Student();
				student.setClassId(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_CLASSID)));
				student.setIcon(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_ICON)));
				student.setName(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_USERNAME)));
				student.setClassAlias(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_CLASSALIAS)));
				student.setClassName(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_CLASSNAME)));
				student.setCount(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_COUNT)));
				student.setCtime(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_CTIME)));
				student.setPage(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_PAGE)));
				student.setParentid(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_PARENTID)));
				student.setRelationShip(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_RELATIONSHI)));
				student.setSchoolId(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_SCHOOLID)));
				student.setSchoolName(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_SCHOOLNAME)));
				student.setSex(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_SEX)));
				student.setSignFlag(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_SIGNFLAG)));
				student.setStart(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_START)));
				student.setStudentId(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_STUDENTID)));
				student.setStatus(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_STATUS)));
				student.setGroupId(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_GROUPID)));
				student.setGroupName(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_GROUPNAME)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			releaseDatabaseLock();
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return student;
	}

	/**
	 * 通过学生studentId获取学生详情
	 * 
	 * @param studentId
	 */
	public Student getStudentByStudentId(String studentId) {
		// Works like getStudentByName but matches student_studentId; it returns null on no match
		// or error, and the last row read if the same id was stored more than once.
		Student student = null;
		Cursor cursor = null;
		try {
			getDatabaseLock();
			cursor = mDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " 
		    + COLUMN_NAME_STUDENTID + " = ? ",
					new String[] { studentId });
			// An id inserted twice by repeated addStudentsToDB calls yields several rows here; the
			// loop keeps only the final one.
			while (cursor.moveToNext()) {
				student = new Student();
				student.setClassId(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_CLASSID)));
				student.setIcon(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_ICON)));
				student.setName(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_USERNAME)));
				student.setClassAlias(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_CLASSALIAS)));
				student.setClassName(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_CLASSNAME)));
				student.setCount(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_COUNT)));
				student.setCtime(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_CTIME)));
				student.setPage(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_PAGE)));
				student.setParentid(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_PARENTID)));
				student.setRelationShip(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_RELATIONSHI)));
				student.setSchoolId(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_SCHOOLID)));
				student.setSchoolName(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_SCHOOLNAME)));
				student.setSex(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_SEX)));
				student.setSignFlag(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_SIGNFLAG)));
				student.setStart(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_START)));
				student.setStudentId(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_STUDENTID)));
				student.setStatus(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_STATUS)));
				student.setGroupId(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_GROUPID)));
				student.setGroupName(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_GROUPNAME)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			releaseDatabaseLock();
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return student;
	}

	/**
	 * 通过学生groupId获取学生详情
	 * 
	 * @param groupId
	 */
	public Student getStudentByGroupId(String groupId) {
		// Several students can share a group id, yet only one Student comes back: every matching
		// row replaces the previous one, leaving the last row read, or null if none match.
		Student student = null;
		Cursor cursor = null;
		try {
			getDatabaseLock();
			cursor = mDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " 
		    + COLUMN_NAME_GROUPID + " = ? ",
					new String[] { groupId });
			while (cursor.moveToNext()) {
				student = new Student();
				student.setClassId(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_CLASSID)));
				student.setIcon(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_ICON)));
				student.setName(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_USERNAME)));
				student.setClassAlias(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_CLASSALIAS)));
				student.setClassName(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_CLASSNAME)));
				student.setCount(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_COUNT)));
				student.setCtime(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_CTIME)));
				student.setPage(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_PAGE)));
				student.setParentid(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_PARENTID)));
				student.setRelationShip(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_RELATIONSHI)));
				student.setSchoolId(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_SCHOOLID)));
				student.setSchoolName(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_SCHOOLNAME)));
				student.setSex(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_SEX)));
				student.setSignFlag(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_SIGNFLAG)));
				student.setStart(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_START)));
				student.setStudentId(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_STUDENTID)));
				student.setStatus(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_STATUS)));
				student.setGroupId(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_GROUPID)));
				student.setGroupName(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_GROUPNAME)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			releaseDatabaseLock();
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return student;
	}
	/**
	 * 删除t_user_student学生表中的所有学生
	 */
	public void deleteStudentAll() {
		try {
			getDatabaseLock();
			// DELETE without a WHERE clause removes every row but keeps the table and its columns,
			// so addStudentsToDB can refill it without calling createStudentInfoTable again.
			String sql_delete = "DELETE FROM " + TABLE_NAME;
			mDatabase.execSQL(sql_delete);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			releaseDatabaseLock();
		}
	}
	/**
	 * 更新学生头像
	 */
	public void updateStudentIcon(String studentId,String headUrl){
		// The permit is taken before the try here, unlike the other methods; getDatabaseLock
		// handles interruption itself, and the finally block below returns the permit.
		getDatabaseLock();
		try {
			ContentValues values = new ContentValues();
			values.put(COLUMN_NAME_ICON, headUrl);
			// Changes only the icon column, on rows whose student id equals studentId. If no row
			// matches, nothing changes and no error is raised; a null headUrl stores a NULL icon.
			mDatabase.update(TABLE_NAME, values, "student_studentId=?", new String[]{studentId});
			Log.i("xsj", "更新税局哭");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			releaseDatabaseLock();
		}
	}
}
