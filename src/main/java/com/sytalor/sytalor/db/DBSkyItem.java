/*
 * Stores lists of ItemEntity records in the SQLite table t_item_usky, with every field kept as
 * text. addSkyToDB writes a whole list and stamps each row with the isTeacher and current_position
 * values the caller passes. The readers filter on those stored values: getSkyByRol by
 * current_position, and getSkyBySchoolId by schoolId in SQL and then isTeacher in Java. Each
 * instance method holds this object's one-permit semaphore around its database work and prints
 * rather than throws any exception, so a reader can return an empty or partial list. deleteSkyAll
 * clears the table; the static createSkyItemTable defines it.
 */
package com.sytalor.sytalor.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sytalor.sytalor.entity.Login.ItemEntity;
import com.sytalor.sytalor.utils.DatabaseUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

public class DBSkyItem {
    private static final String TABLE_NAME = "t_item_usky";

    /**
     * Declared primary key, but no method here sets or reads it; the entity's own id goes in the
     * ordinary text column "id".
     */
    private static final String COLUMN_NAME_ID = "_id";
    private static final String COLUMN_NAME_CLICKICON = "clickIcon";
    private static final String COLUMN_NAME_USER_COUNT = "count";
    private static final String COLUMN_NAME_USER_ID = "id";
    private static final String COLUMN_NAME_USER_CREATETIME = "createTime";
    private static final String COLUMN_NAME_USER_MENUURL = "menuUrl";
    private static final String COLUMN_NAME_USER_NOCLICKICON = "noclickIcon";
    private static final String COLUMN_NAME_USER_PAGE = "page";
    private static final String COLUMN_NAME_USER_MENUTYPE = "menuType";
    private static final String COLUMN_NAME_USER_PARENTID = "parentId";
    private static final String COLUMN_NAME_USER_ROLEID = "roleId";
    private static final String COLUMN_NAME_USER_SCHOOLID = "schoolId";
    private static final String COLUMN_NAME_USER_SEQUENCE = "sequence";
    private static final String COLUMN_NAME_USER_UPDATETIME = "updateTime";
    private static final String COLUMN_NAME_USER_MSGCOUNT = "msgCount";
    private static final String COLUMN_NAME_USER_NAMECN = "nameCn";
    /**
     * These two columns do not come from ItemEntity fields on insert: addSkyToDB fills them from
     * its arguments, the same for every row of one call.
     */
    private static final String COLUMN_NAME_USER_ISTEACHER = "isTeacher";
    private static final String COLUMN_NAME_CURRENT_POSITION = "current_position";

    /**
     * One permit per instance; only this object's methods are serialized by it.
     */
    private Semaphore mDBLock = new Semaphore(1);
    private SQLiteDatabase mDatabase;

    public DBSkyItem(SQLiteDatabase database){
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
     * Each entry pairs a column name with the word "text" for DatabaseUtil.createTable, and _id
     * gets its own string primary key clause. msgCount is listed as text too, and the readers
     * fetch it with getString and parse it with Integer.valueOf.
     */
    public static void createSkyItemTable(SQLiteDatabase db){
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_CLICKICON, "text");
        values.put(COLUMN_NAME_USER_COUNT,"text");
        values.put(COLUMN_NAME_USER_ID,"text");
        values.put(COLUMN_NAME_USER_CREATETIME,"text");
        values.put(COLUMN_NAME_USER_MENUURL,"text");
        values.put(COLUMN_NAME_USER_NOCLICKICON,"text");
        values.put(COLUMN_NAME_USER_PAGE,"text");
        values.put(COLUMN_NAME_USER_MENUTYPE,"text");
        values.put(COLUMN_NAME_USER_PARENTID,"text");
        values.put(COLUMN_NAME_USER_ROLEID,"text");
        values.put(COLUMN_NAME_USER_SCHOOLID,"text");
        values.put(COLUMN_NAME_USER_SEQUENCE,"text");
        values.put(COLUMN_NAME_USER_UPDATETIME,"text");
        values.put(COLUMN_NAME_USER_MSGCOUNT,"text");
        values.put(COLUMN_NAME_USER_NAMECN,"text");
        values.put(COLUMN_NAME_USER_ISTEACHER,"text");
        values.put(COLUMN_NAME_CURRENT_POSITION,"text");

        DatabaseUtil.createTable(db, TABLE_NAME, values,
                COLUMN_NAME_ID + " string primary key");
    }

    /**
     * Inserts one row per item in list order, holding the permit once for the whole list. Nothing
     * is replaced, so writing the same list twice doubles the rows. There is no transaction: if an
     * exception is thrown part way, the rows already inserted stay and the remaining items are
     * skipped. An empty list writes nothing, and a null list throws on size(), which is only
     * printed.
     */
    public void addSkyToDB(List<ItemEntity> skylist,String isTeacher,String currentPosition){
        try {
            getDatabaseLock();
            for(int i = 0;i<skylist.size();i++) {
                ContentValues values = new ContentValues();
                ItemEntity skyentity = skylist.get(i);
                values.put(COLUMN_NAME_CLICKICON, skyentity.clickIcon);
                values.put(COLUMN_NAME_USER_NAMECN, skyentity.nameCn);
                values.put(COLUMN_NAME_USER_COUNT, skyentity.count);

                values.put(COLUMN_NAME_USER_ID, skyentity.id);
                values.put(COLUMN_NAME_USER_CREATETIME, skyentity.createTime);
                values.put(COLUMN_NAME_USER_MENUURL, skyentity.menuUrl);
                values.put(COLUMN_NAME_USER_NOCLICKICON, skyentity.noclickIcon);
                values.put(COLUMN_NAME_USER_PAGE, skyentity.page);
                values.put(COLUMN_NAME_USER_MENUTYPE, skyentity.menuType);
                values.put(COLUMN_NAME_USER_PARENTID, skyentity.parentId);
                values.put(COLUMN_NAME_USER_ROLEID, skyentity.roleId);
                values.put(COLUMN_NAME_USER_SCHOOLID, skyentity.schoolId);
                values.put(COLUMN_NAME_USER_SEQUENCE, skyentity.sequence);
                values.put(COLUMN_NAME_USER_UPDATETIME, skyentity.updateTime);
                values.put(COLUMN_NAME_USER_MSGCOUNT, skyentity.msgCount);
                // Example: a list of 5 items passed with currentPosition "2" gives 5 rows, all of
                // which getSkyByRol("2") returns.
                values.put(COLUMN_NAME_USER_ISTEACHER, isTeacher);
                values.put(COLUMN_NAME_CURRENT_POSITION, currentPosition);

                this.mDatabase.insert(TABLE_NAME, null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseDatabaseLock();
        }
    }

    /**
     * Returns every row whose current_position equals rol, in cursor order, as new ItemEntity
     * objects, or an empty list, not null, when nothing matches. rol+"" turns a null argument into
     * the text "null", which matches only rows that stored that exact text and not rows holding
     * SQL NULL.
     */
    public List<ItemEntity> getSkyByRol(String rol){
        Cursor cursor = null;
        List<ItemEntity> skylist = new ArrayList<ItemEntity>();
        try {
            getDatabaseLock();
            cursor = this.mDatabase.rawQuery("SELECT * FROM " + TABLE_NAME+" WHERE "+
                    COLUMN_NAME_CURRENT_POSITION+" = ?",new String[]{rol+""});
            while (cursor.moveToNext()) {
                ItemEntity skyEntity = new ItemEntity();
                skyEntity.clickIcon = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CLICKICON));
                skyEntity.nameCn = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_NAMECN));
                skyEntity.count = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_COUNT));
                skyEntity.id = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_ID));
                skyEntity.createTime = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_CREATETIME));
                skyEntity.menuUrl = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_MENUURL));
                skyEntity.noclickIcon = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_NOCLICKICON));
                skyEntity.page = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_PAGE));
                skyEntity.menuType = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_MENUTYPE));
                skyEntity.parentId = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_PARENTID));
                skyEntity.roleId = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_ROLEID));
                skyEntity.schoolId = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_SCHOOLID));
                skyEntity.sequence = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_SEQUENCE));
                skyEntity.updateTime = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_UPDATETIME));
                // msgCount comes back as text and is parsed, so a stored 3 reads as "3" and
                // becomes 3. A NULL or non-numeric value makes Integer.valueOf throw, and the
                // catch below ends the loop, so the list holds only the rows read before that one.
                skyEntity.msgCount = Integer.valueOf(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_MSGCOUNT)));
                skyEntity.isTeacher = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_ISTEACHER));
                skyEntity.currentPosition = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CURRENT_POSITION));

                skylist.add(skyEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseDatabaseLock();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return skylist;
    }

    /**
     * Selects rows by schoolId in SQL, then keeps only those whose stored isTeacher exactly equals
     * the isTeacher argument. Example: two rows for school "7", stored with isTeacher "1" and "0",
     * called with ("7", "1"), return just the first. Nothing matching gives an empty list.
     */
    public List<ItemEntity> getSkyBySchoolId(String schoolid,String isTeacher){
        Cursor cursor = null;
        List<ItemEntity> skylist = new ArrayList<ItemEntity>();

        try {
            getDatabaseLock();
            cursor = this.mDatabase.rawQuery("SELECT * FROM " + TABLE_NAME+" WHERE "+COLUMN_NAME_USER_SCHOOLID+" = ?",new String[]{schoolid+""});
            while (cursor.moveToNext()) {
                ItemEntity skyEntity = new ItemEntity();
                skyEntity.clickIcon = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CLICKICON));
                skyEntity.nameCn = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_NAMECN));
                skyEntity.count = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_COUNT));
                skyEntity.id = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_ID));
                skyEntity.createTime = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_CREATETIME));
                skyEntity.menuUrl = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_MENUURL));
                skyEntity.noclickIcon = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_NOCLICKICON));
                skyEntity.page = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_PAGE));
                skyEntity.menuType = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_MENUTYPE));
                skyEntity.parentId = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_PARENTID));
                skyEntity.roleId = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_ROLEID));
                skyEntity.schoolId = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_SCHOOLID));
                skyEntity.sequence = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_SEQUENCE));
                skyEntity.updateTime = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_UPDATETIME));
                skyEntity.msgCount = Integer.valueOf(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_MSGCOUNT)));
                skyEntity.isTeacher = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_ISTEACHER));
                skyEntity.currentPosition = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CURRENT_POSITION));
                // equals is called on the stored value, so a row whose isTeacher is NULL throws
                // here and, as with msgCount, the catch stops the loop with the rows already
                // gathered. A null argument matches no row.
                if(skyEntity.isTeacher.equals(isTeacher)) {
                    skylist.add(skyEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseDatabaseLock();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return skylist;
    }

    /**
     * Empties t_item_usky with one DELETE but keeps the table, so both readers return empty lists
     * until addSkyToDB writes again.
     */
    public void deleteSkyAll(){
        try {
            getDatabaseLock();
            this.mDatabase.execSQL("DELETE FROM " + TABLE_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseDatabaseLock();
        }
    }
}
