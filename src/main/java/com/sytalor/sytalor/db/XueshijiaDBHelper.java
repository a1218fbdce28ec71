/*
 * Opens the app's SQLite file through SQLiteOpenHelper and builds one access object per table on
 * the writable database. onCreate makes every table for the current schema version, while
 * onUpgrade adds only the tables introduced after the stored version. openDatabase must be called
 * before any getter, because the getters only return the objects it created. Those objects sit in
 * static fields, so all helper instances share them and each successful open replaces them.
 */
package com.sytalor.sytalor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class XueshijiaDBHelper extends SQLiteOpenHelper {

    private static String mDBName = "xueshijia.db";
    /**
     * When this number is raised, SQLiteOpenHelper calls onUpgrade with the version stored in the
     * file. Each new table therefore needs both a call in onCreate and a matching updateForVersion
     * step.
     */
    private static int mDBVersion = 7;
    private SQLiteDatabase mDatabase;
    private static DBMaster mDBMaster;
    private static DBTeacher mDBTeacher;
    private static DBStudent mDBStudent;
    private static DBContactsTeacher mDBSmsTeacher;
    private static DBContactsStudent mDBSmsStudent;
    private static DBTeacherClass mDBTeacherClass;
    private static DBClazzDiscuss mDBClazzDiscuss;
    private static DBInteraction mDBInteraction;
    private static DBTeacherRole mDBTeacherRole;
    private static DBSkyItem mDBSkyItem;
    private static DBRecordCommit mDbRecordCommit;

    public XueshijiaDBHelper(Context context) {
        super(context, mDBName, null, mDBVersion);
    }

    /**
     * Returns false only when getWritableDatabase gave back null. Otherwise it rebuilds all eleven
     * access objects over the same database object.
     */
    public boolean openDatabase() {
        mDatabase = getWritableDatabase();
        if (mDatabase == null) {
            return false;
        }
        mDBMaster = new DBMaster(mDatabase);
        mDBTeacher = new DBTeacher(mDatabase);
        mDBStudent = new DBStudent(mDatabase);
        mDBSmsTeacher = new DBContactsTeacher(mDatabase);
        mDBSmsStudent = new DBContactsStudent(mDatabase);
        mDBTeacherClass = new DBTeacherClass(mDatabase);
        mDBClazzDiscuss = new DBClazzDiscuss(mDatabase);
        mDBInteraction = new DBInteraction(mDatabase);
        mDBSkyItem = new DBSkyItem(mDatabase);
        mDBTeacherRole = new DBTeacherRole(mDatabase);
        mDbRecordCommit = new DBRecordCommit(mDatabase);
        return true;
    }

    public void closeDatabase() {
        if (mDatabase == null) {
            return;
        }
    }

    /**
     * This getter and every one below it return null until openDatabase has succeeded at least
     * once.
     */
    public DBMaster getDbMaster() {
        return mDBMaster;
    }

    public DBTeacher getDbTeacher() {
        return mDBTeacher;
    }

    public DBStudent getDbStudent() {
        return mDBStudent;
    }

    public DBContactsTeacher getDbSmsTeacher() {
        return mDBSmsTeacher;
    }

    public DBSkyItem getDBSkyItem() {
        return mDBSkyItem;
    }

    public DBContactsStudent getDbSmsStudent() {
        return mDBSmsStudent;
    }

    public DBTeacherClass getDbTeacherClass() {
        return mDBTeacherClass;
    }

    public DBClazzDiscuss getDbClazzDiscuss() {
        return mDBClazzDiscuss;
    }

    public DBInteraction getDBInteraction() {
        return mDBInteraction;
    }

    public DBTeacherRole getDBTeacherRole() {
        return mDBTeacherRole;
    }

    public DBRecordCommit getDBRecordCommit() {
        return mDbRecordCommit;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DBMaster.createMasterInfoTable(db);
        DBTeacher.createTeacherInfoTable(db);
        DBStudent.createStudentInfoTable(db);
        DBContactsTeacher.createTeacherInfoTable(db);
        DBContactsStudent.createTeacherInfoTable(db);
        DBTeacherClass.createTeacherInfoTable(db);
        DBClazzDiscuss.createSmsInfoTable(db);
        // 增加互动表
        DBInteraction.createSmsInfoTable(db);
        // 授权角色表
        DBTeacherRole.createRoleTable(db);
        DBSkyItem.createSkyItemTable(db);
        DBRecordCommit.createCommitInfoTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 3) {
            this.updateForVersion3(db);
        }
        if (oldVersion < 4){
            this.updateForVersion4(db);
        }
        if (oldVersion < 5) {
            this.updateForVersion5(db);
        }
        if (oldVersion < 6) {
            this.updateForVersion6(db);
        }
        if (oldVersion < 7) {
            this.updateForVersion7(db);
        }
    }

    /**
     * Each step only creates the table introduced at its version and leaves existing tables and
     * rows untouched.
     */
    private void updateForVersion7(SQLiteDatabase db) {
        DBRecordCommit.createCommitInfoTable(db);
    }

    private void updateForVersion3(SQLiteDatabase db) {
        DBClazzDiscuss.createSmsInfoTable(db);
    }

    private void updateForVersion4(SQLiteDatabase db){
        DBInteraction.createSmsInfoTable(db);
    }

    // 授权角色表
    private void updateForVersion5(SQLiteDatabase db) {
        DBTeacherRole.createRoleTable(db);
    }

    private void updateForVersion6(SQLiteDatabase db) {
        DBSkyItem.createSkyItemTable(db);
    }
}
