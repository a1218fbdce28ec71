/*
 * Keeps role entries, each a person id and a mark, in one SQLite table. The static method creates
 * the table. The instance methods insert a list of roles, read all of them back, or wipe the
 * table. Each instance method runs between acquiring and releasing the same one-permit semaphore,
 * so calls on one instance never overlap.
 */
package com.sytalor.sytalor.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sytalor.sytalor.entity.Login.Role;
import com.sytalor.sytalor.utils.DatabaseUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

public class DBTeacherRole {

    /**
     * A per-instance lock with one permit. It is not shared with the other table classes that use
     * the same database.
     */
    private Semaphore mDBLock = new Semaphore(1);
    private SQLiteDatabase mDatabase;

    private static final String TABLE_NAME = "t_role_tb";
    //ID
    private static final String COLUMN_NAME_ID = "_id";
    // 人员id
    private static final String COLUMN_NAME_TEACHERID = "_teacherId";
    // 人员标记
    private static final String COLUMN_NAME_USER_MARK = "user_mark";

    public DBTeacherRole(SQLiteDatabase database) {
        mDatabase = database;
    }

    /**
     * Returns true once the permit is held, or false if the thread was interrupted while waiting.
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
     * Declares two text columns and passes the _id key clause separately. It is called both from
     * the helper's onCreate and from its version 5 upgrade step.
     */
    public static void createRoleTable(SQLiteDatabase database) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_NAME_USER_MARK, "text");
        cv.put(COLUMN_NAME_TEACHERID, "text");
        DatabaseUtil.createTable(database, TABLE_NAME, cv, COLUMN_NAME_ID + " string primary key");
    }
    /**
     * Each Role becomes one insert, in list order, with no transaction. If an insert fails midway,
     * the earlier rows remain and the lock is still released.
     */
    public void addRoleToDB(List<Role> lstTeacherPop) {
        try {
            getDatabaseLock();
            for (int i = 0; i < lstTeacherPop.size(); i++) {
                ContentValues cv = new ContentValues();
                Role tp = lstTeacherPop.get(i);
                cv.put(COLUMN_NAME_TEACHERID, tp.teacherId);
                cv.put(COLUMN_NAME_USER_MARK, tp.mark);
                mDatabase.insert(TABLE_NAME, null, cv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseDatabaseLock();
        }
    }

    /**
     * Reads every row into a new list. After an exception, the list holds the rows read so far and
     * is returned, never null.
     */
    public List<Role> getRoles() {
        Cursor cursor = null;
        List<Role> clazzInfo = new ArrayList<Role>();
        try {
            getDatabaseLock();
            cursor = mDatabase.rawQuery("select * from " +TABLE_NAME, null);
            while (cursor.moveToNext()) {
                Role cp = new Role();
                cp.mark = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_MARK));
                cp.teacherId = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TEACHERID));
                clazzInfo.add(cp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseDatabaseLock();
            // The cursor is closed after the lock has already been released.
            if(cursor != null && (!cursor.isClosed())) {
                cursor.close();
            }
        }
        return clazzInfo;
    }
    /**
     * Deletes all rows and leaves the table in place.
     */
    public void delRoleInfo() {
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
