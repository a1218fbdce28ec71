/*
 * Holds a Statu status plus the list of ClassNoticeInfo class notices.
 */
package com.sytalor.sytalor.entity.classnotice;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

public class ClassNoticeEntity {

	public Statu status;
	/**班级通知list*/
	public List<ClassNoticeInfo> classNotifyList;
}
