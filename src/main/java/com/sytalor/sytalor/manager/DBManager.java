/*
 * Keeps one lazily created DBManager whose database helper stays null until initDataBase runs.
 */
package com.sytalor.sytalor.manager;

import android.content.Context;

import com.sytalor.sytalor.db.XueshijiaDBHelper;

/**
 * Class 数据库管理类
 */
public class DBManager
{

	private static DBManager mDbManager= null;
	
	private XueshijiaDBHelper mXueShiJiaDbHelper;
	
	private DBManager(){};
	
	
	/**
	 * 获取类实例
	 *
	 * @return
	 */
	public static DBManager getInstance()
	{
		if(mDbManager==null)
		{
			synchronized (DBManager.class)
			{
				if(mDbManager==null)
				{
					mDbManager = new DBManager();
				}
			}
		}
		return mDbManager;
	}
	
	/**
	 * 初始化数据库
	 *
	 * @param context
	 * @return
	 */
	public boolean initDataBase(Context context)
	{
		// Each call replaces any earlier helper; the boolean returned is openDatabase's result.
		mXueShiJiaDbHelper = new XueshijiaDBHelper(context);
		
		return mXueShiJiaDbHelper.openDatabase();
	}
	
	public XueshijiaDBHelper getXueshijiaDBHelper()
	{
		return mXueShiJiaDbHelper;
	}

}
