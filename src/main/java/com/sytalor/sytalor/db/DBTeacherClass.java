/*
 * Stores class and group rows (class id, group name, group id) in one SQLite table, on a database
 * handed in by the caller. The static method builds the table when the schema is created. The
 * instance methods insert a batch, read all rows, look up rows by group id, or delete every row.
 * Each instance method takes the same one-permit semaphore first and gives it back in its finally
 * block, so calls on one instance run one at a time.
 */
package com.sytalor.sytalor.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sytalor.sytalor.entity.teachInfos.TeachClassInfo;
import com.sytalor.sytalor.utils.DatabaseUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

public class DBTeacherClass {

    private static final String TABLE_NAME = "t_teacherclass_alias";
    private static final String COLUMN_NAME_ID = "_id";
    //班级id
    private static final String COLUMN_NAME_TEACHERCLASS_ID = "teacherclass_classid";
    // 班级名字
    private static final String COLUMN_NAME_TEACHERCLASS_GROUPNAME = "teacherclass_groupName";
    private static final String COLUMN_NAME_TEACHERCLASS_GROUPID = "teacherclass_groupid";

    /**
     * A single permit lets one caller at a time into this instance's methods. The lock belongs to
     * this object only, so other table classes working on the same database do not wait on it.
     */
    private Semaphore mDBLock = new Semaphore(1);
    private SQLiteDatabase mDatabase;

    public DBTeacherClass(SQLiteDatabase database) {
        mDatabase = database;
    }

    /**
     * Blocks until the permit is free and returns true. If the thread is interrupted while
     * waiting, it returns false and no permit is taken.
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
     * Each ContentValues entry maps a column name to its SQL type. The _id key clause is passed to
     * DatabaseUtil.createTable separately.
     */
    public static void createTeacherInfoTable(SQLiteDatabase database) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_NAME_TEACHERCLASS_ID, "text");
        cv.put(COLUMN_NAME_TEACHERCLASS_GROUPNAME, "text");
        cv.put(COLUMN_NAME_TEACHERCLASS_GROUPID, "text");
        DatabaseUtil.createTable(database, TABLE_NAME, cv, COLUMN_NAME_ID + " string primary key");
    }

    /**
     * Compares the argument with the group id column, whatever the parameter is called. When
     * several rows match, each one overwrites tp, so the last row read is returned. With no match
     * the result is null.
     */
    public TeachClassInfo getTeacherInfoByUserid(String student_id) {
        TeachClassInfo tp = null;
        Cursor cursor = null;
        try {
            getDatabaseLock();

            cursor = mDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_NAME_TEACHERCLASS_GROUPID + " = ?", new String[]{student_id});

            while (cursor.moveToNext()) {
                tp = new TeachClassInfo();
                tp.groupId = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TEACHERCLASS_GROUPID));
                tp.groupName = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TEACHERCLASS_GROUPNAME));
                tp.classId = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TEACHERCLASS_ID));
            }
            // The finally block still runs before this value reaches the caller. It releases the
            // lock and then closes the cursor.
            return tp;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseDatabaseLock();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Reached only when the query or a read threw. tp is then null, or the last row built
        // before the failure.
        return tp;
    }

    /**
     * Builds a new list with one entry per row. If an exception is thrown, the rows read before it
     * are kept, so the result is never null.
     */
    public ArrayList<TeachClassInfo> getClassesInfos() {
        ArrayList<TeachClassInfo> classesInfo = new ArrayList<TeachClassInfo>();
        Cursor cursor = null;
        try {
            getDatabaseLock();
            cursor = mDatabase.query(TABLE_NAME, null, null, null, null, null, null);

            while (cursor.moveToNext()) {
                TeachClassInfo tp = new TeachClassInfo();
                tp.groupId = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TEACHERCLASS_GROUPID));
                tp.groupName = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TEACHERCLASS_GROUPNAME));
                tp.classId = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TEACHERCLASS_ID));
                classesInfo.add(tp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseDatabaseLock();
            if (null != cursor && (!cursor.isClosed())) {
                cursor.close();
            }
        }
        return classesInfo;
    }

    /**
     * Inserts one row per list entry, in list order, with no surrounding transaction. Rows
     * inserted before a failure stay in the table, and duplicate entries become duplicate rows.
     */
    public void addSmsTeacherToDB(List<TeachClassInfo> lstTeacherPop) {
        try {
            getDatabaseLock();
            for (int i = 0; i < lstTeacherPop.size(); i++) {
                ContentValues cv = new ContentValues();
                TeachClassInfo tp = lstTeacherPop.get(i);
                cv.put(COLUMN_NAME_TEACHERCLASS_GROUPID, tp.groupId);
                cv.put(COLUMN_NAME_TEACHERCLASS_GROUPNAME, tp.groupName);
                cv.put(COLUMN_NAME_TEACHERCLASS_ID, tp.classId);
                mDatabase.insert(TABLE_NAME, null, cv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseDatabaseLock();
        }
    }

    /**
     * Removes every row but keeps the table and its columns.
     */
    public void delAll() {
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
