/*
 * Builds and runs a CREATE TABLE IF NOT EXISTS statement from a key definition and a map of column
 * names to types.
 */
package com.sytalor.sytalor.utils;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

/**
 * 数据库工具类
 */
public class DatabaseUtil {

	/**
	 * Creates the table if it is not there: the extra definition (the key) first, then one column
	 * per entry of columns, whose value is the column's type.
	 */
	public static void createTable(SQLiteDatabase db, String table, ContentValues columns, String idColumnSpec) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (").append(idColumnSpec);
		// Example: table "t", idColumnSpec "_id INTEGER PRIMARY KEY" and columns {name: TEXT} give
		// "CREATE TABLE IF NOT EXISTS t (_id INTEGER PRIMARY KEY, name TEXT)". Names and types go
		// into the SQL as given, in valueSet's iteration order.
		for (Map.Entry<String, Object> column : columns.valueSet()) {
			sql.append(", ").append(column.getKey()).append(' ').append(column.getValue());
		}
		db.execSQL(sql.append(")").toString());
	}
}
