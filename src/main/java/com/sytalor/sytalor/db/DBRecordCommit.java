/*
 * Keeps a commit flag per person in the SQLite table t_commmit_person, with both values stored as
 * text. The static createCommitInfoTable defines the table. The instance methods add a record,
 * read one back by person id, delete by person id or clear the table. Each holds this object's
 * one-permit semaphore around its database call and prints any error rather than throwing it.
 */
package com.sytalor.sytalor.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.sytalor.sytalor.entity.askforleave.CommitRecordEntity;
import com.sytalor.sytalor.utils.DatabaseUtil;

import java.util.concurrent.Semaphore;

public class DBRecordCommit {
    private static final String TABLE_NAME = "t_commmit_person";
    private static final String COLUMN_NAME_ID = "_id";
    private static final String COLUMN_NAME_ISTCOMMIT = "commit_is";
    private static final String COLUMN_PERSON_ID = "person_id";
    /**
     * One permit per instance, so only this object's own methods wait on each other.
     */
    private Semaphore mDBLock = new Semaphore(1);
    private SQLiteDatabase mDatabase;

    public DBRecordCommit(SQLiteDatabase database){
        this.mDatabase = database;
    }
    private boolean getDatabaseLock() {
        try {
            mDBLock.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    private void releaseDatabaseLock() {
        mDBLock.release();
    }

    /**
     * Logs before and after DatabaseUtil.createTable. The map pairs each column with the word
     * "text", and _id is declared string primary key in a separate clause.
     */
    public static void createCommitInfoTable(SQLiteDatabase db){
        Log.i("xsj", "createCommitInfoTable1-----------------");
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_ISTCOMMIT, "text");
        values.put(COLUMN_PERSON_ID,"text");

        DatabaseUtil.createTable(db, TABLE_NAME, values,
                COLUMN_NAME_ID + " string primary key");
        Log.i("xsj", "createCommitInfoTable2-----------------");
    }

    /**
     * Always inserts a new row. Adding the same person id again gives two rows, and getCommitInfo
     * then returns whichever of them the cursor yields last.
     */
    public void addCommitInfo(CommitRecordEntity entity){
        try {
            getDatabaseLock();

            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_ISTCOMMIT, entity.getIsCommit());
            values.put(COLUMN_PERSON_ID,entity.getPersnId());

            this.mDatabase.insert(TABLE_NAME, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseDatabaseLock();
        }
    }

    /**
     * Returns the record for personId, or null if none matches; with several matches the last row
     * read wins. On an exception the trace is printed and whatever was built so far is returned.
     */
    public CommitRecordEntity getCommitInfo(String personId){
        Cursor cursor = null;
        CommitRecordEntity commitRecordEntity = null;
        try {
            getDatabaseLock();
            cursor = this.mDatabase.rawQuery("SELECT * FROM " + TABLE_NAME+" WHERE "+COLUMN_PERSON_ID+" = ?",new String[]{personId});
            while (cursor.moveToNext()) {
                commitRecordEntity = new CommitRecordEntity();
                commitRecordEntity.setIsCommit(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ISTCOMMIT)));
                commitRecordEntity.setPersnId(cursor.getString(cursor.getColumnIndex(COLUMN_PERSON_ID)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseDatabaseLock();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return commitRecordEntity;
    }

    /**
     * 根据人员id删除记录
     * @param personId
     */
    public void deleteItem(String personId)
    {
        try {
            getDatabaseLock();
            this.mDatabase.delete(TABLE_NAME, COLUMN_PERSON_ID+" = ?", new String[]{personId});
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            releaseDatabaseLock();
        }

    }

    /**
     * 删除表中所有记录
     */
    public void deleteFailedAll(){
        try {
            getDatabaseLock();
            // One DELETE without a WHERE clause, so the table stays but holds no rows afterwards.
            this.mDatabase.execSQL("DELETE FROM " + TABLE_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseDatabaseLock();
        }
    }
}
