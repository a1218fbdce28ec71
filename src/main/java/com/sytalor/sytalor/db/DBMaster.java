/*
 * Keeps user records in the SQLite table t_user_info, with every field stored as text. The static
 * createMasterInfoTable works on the database it is given. The instance methods use the
 * SQLiteDatabase passed to the constructor and wrap each database call in this object's one-permit
 * semaphore. A user is written with addMasterInfo, read back by user_id with
 * getMasterInfoByUserUserId, has its icon changed by account with updateUserIcon, and is removed
 * when delMasterInfo empties the table. Errors inside these methods are printed and swallowed, so
 * callers get null or an unchanged table rather than an exception.
 */
package com.sytalor.sytalor.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sytalor.sytalor.entity.User;
import com.sytalor.sytalor.utils.DatabaseUtil;

import java.util.concurrent.Semaphore;

public class DBMaster {
    private static final String TABLE_NAME = "t_user_info";
    /**
     * Declared as the primary key in createMasterInfoTable, but no instance method here reads or
     * writes it.
     */
    private static final String COLUMN_NAME_ID = "_id";
    private static final String COLUMN_NAME_USER_NAME = "user_name";
    private static final String COLUMN_NAME_USER_ACCOUNT = "user_account";
    private static final String COLUMN_NAME_USER_ID = "user_id";
    private static final String COLUMN_NAME_USER_ICON = "user_icon";
    private static final String COLUMN_NAME_USER_ACTIVE = "user_active";
    private static final String COLUMN_NAME_USER_COUNT = "user_count";
    private static final String COLUMN_NAME_USER_CTIME = "user_ctime";
    private static final String COLUMN_NAME_USER_EMAIL = "user_email";
    private static final String COLUMN_NAME_USER_PAGE = "user_page";
    private static final String COLUMN_NAME_USER_REMARK = "user_remark";
    private static final String COLUMN_NAME_USER_START = "user_start";
    private static final String COLUMN_NAME_USER_STATUS = "user_status";
    private static final String COLUMN_NAME_USER_TYPE = "user_type";
    private static final String COLUMN_NAME_USER_USERPHONE = "user_phone";
    private static final String COLUMN_NAME_USER_PASSWORD = "user_password";

    /**
     * One permit, so only one method of this instance does its database work at a time; each
     * DBMaster has its own semaphore, so two instances on the same database do not wait for each
     * other.
     */
    private Semaphore mDBLock = new Semaphore(1);
    private SQLiteDatabase mDatabase;

    public DBMaster(SQLiteDatabase database){
        this.mDatabase = database;
    }
    /**
     * Blocks until the permit is free. Returns true once it is taken, or prints the trace and
     * returns false if the thread is interrupted while waiting.
     */
    private boolean getDatabaseLock() {
        try {
            mDBLock.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Each public method calls this in a finally block, so the permit comes back even when the
     * database call throws.
     */
    private void releaseDatabaseLock() {
        mDBLock.release();
    }


    /**
     * Static and uses the db argument, so it can run before any DBMaster exists. Each entry pairs
     * a column name with the word "text", and DatabaseUtil.createTable gets this map plus a
     * separate clause declaring _id as string primary key.
     */
    public static void createMasterInfoTable(SQLiteDatabase db){
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_USER_NAME, "text");

        values.put(COLUMN_NAME_USER_ACCOUNT, "text");
        values.put(COLUMN_NAME_USER_ID, "text");
        values.put(COLUMN_NAME_USER_ICON, "text");
        values.put(COLUMN_NAME_USER_ACTIVE,"text");
        values.put(COLUMN_NAME_USER_COUNT,"text");
        values.put(COLUMN_NAME_USER_CTIME,"text");
        values.put(COLUMN_NAME_USER_EMAIL,"text");
        values.put(COLUMN_NAME_USER_PAGE,"text");
        values.put(COLUMN_NAME_USER_REMARK,"text");
        values.put(COLUMN_NAME_USER_START,"text");
        values.put(COLUMN_NAME_USER_STATUS,"text");
        values.put(COLUMN_NAME_USER_TYPE,"text");
        values.put(COLUMN_NAME_USER_USERPHONE,"text");
        values.put(COLUMN_NAME_USER_PASSWORD,"text");

        DatabaseUtil.createTable(db, TABLE_NAME, values,
                COLUMN_NAME_ID + " string primary key");
    }

    /**
     * Returns the user whose user_id equals userId, or null if no row matches; userId is bound as
     * a ? argument rather than pasted into the SQL. If several rows match, a new User is built for
     * each and the last row the cursor yields is returned. On an exception the trace is printed
     * and whatever was built before it, possibly null, is returned.
     */
    public User getMasterInfoByUserUserId(String userId){
        Cursor cursor = null;
        User user = null;
        try {
            getDatabaseLock();
            cursor = this.mDatabase.rawQuery("SELECT * FROM " + TABLE_NAME+" WHERE "+COLUMN_NAME_USER_ID+" = ?",new String[]{userId});
            while (cursor.moveToNext()) {
                user = new User();
                user.setUserId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_ID)));

                user.setIcon(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_ICON)));
                user.setAccount(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_ACCOUNT)));
                user.setActive(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_ACTIVE)));
                user.setCount(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_COUNT)));
                user.setCtime(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_CTIME)));
                user.setEmail(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_EMAIL)));
                user.setPage(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_PAGE)));
                user.setRemark(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_REMARK)));
                user.setStart(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_START)));
                user.setStatus(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_STATUS)));
                user.setType(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_TYPE)));
                user.setUserPhone(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_USERPHONE)));
                user.setUserName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_NAME)));
                user.setPassword(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_PASSWORD)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The null check covers a rawQuery that threw before the cursor was assigned; the
            // cursor is closed on success and on failure.
            releaseDatabaseLock();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return user;
    }

    /**
     * Inserts a new row and never replaces one. _id is not set here, and a second call with the
     * same user_id adds another row. The password is not kept: its column stays empty.
     */
    public void addMasterInfo(User user) {
        try {
            getDatabaseLock();

            ContentValues values = new ContentValues();
            // A null from any getter is stored as SQL NULL in that column.
            values.put(COLUMN_NAME_USER_NAME, user.getUserName());
            values.put(COLUMN_NAME_USER_ID,user.getUserId());
            values.put(COLUMN_NAME_USER_ICON,user.getIcon());

            values.put(COLUMN_NAME_USER_ACCOUNT,user.getAccount());
            values.put(COLUMN_NAME_USER_ACTIVE,user.getActive());
            values.put(COLUMN_NAME_USER_COUNT,user.getCount());
            values.put(COLUMN_NAME_USER_CTIME,user.getCtime());
            values.put(COLUMN_NAME_USER_EMAIL,user.getEmail());
            values.put(COLUMN_NAME_USER_PAGE,user.getPage());
            values.put(COLUMN_NAME_USER_REMARK,user.getRemark());
            values.put(COLUMN_NAME_USER_START,user.getStart());
            values.put(COLUMN_NAME_USER_STATUS,user.getStatus());
            values.put(COLUMN_NAME_USER_TYPE,user.getType());
            values.put(COLUMN_NAME_USER_USERPHONE,user.getUserPhone());

            this.mDatabase.insert(TABLE_NAME, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseDatabaseLock();
        }
    }

    /**
     * Removes every row but keeps the table, so addMasterInfo can write again without recreating
     * it.
     */
    public void delMasterInfo(){
        try {
            getDatabaseLock();
            this.mDatabase.execSQL("DELETE FROM " + TABLE_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseDatabaseLock();
        }
    }

    /**
     * Sets user_icon on every row whose user_account equals useaccount. It matches by account, not
     * by user_id as the reader does. With no matching row the table is left unchanged and no error
     * is raised. The permit is taken before the try block here and is released in finally.
     */
    public void updateUserIcon(String useaccount , String icon){
        getDatabaseLock();
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_USER_ICON,icon);
            this.mDatabase.update(TABLE_NAME,values,COLUMN_NAME_USER_ACCOUNT+"=?",new String[]{useaccount});
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            releaseDatabaseLock();
        }

    }
}
