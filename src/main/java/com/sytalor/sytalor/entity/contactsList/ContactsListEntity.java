/*
 * Holds paging totals, a Statu status, ContactsClass entries with their students,
 * ContactsTeacherGroup entries, and a parent count and name.
 */
package com.sytalor.sytalor.entity.contactsList;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

public class ContactsListEntity {

	public String count;
	public String curPage;
	public String allPage;
	public Statu status;
	/***班级对象集合*/
	public List<ContactsClass> listClass;
	/**班主任*/
	public List<ContactsTeacherGroup> listTeacherGroup;
	/**家长数量*/
	public String parentCount;
	/***家长名称*/
	public String parentName;
}
