/*
 * Describes one class notice: its class, id, content, teacher and ctime timestamp, with paging
 * values start, count, page.
 */
package com.sytalor.sytalor.entity.classnotice;

public class ClassNoticeInfo {
	public String start;
	public String count;
	public String page;
	/**	班级的编号**/
	public String classId;
	/**通知编号**/
	public String id;
	public String ctime;
	/**描述**/
	public String content;
	/**	教师ID**/
	public String teacherId;
	/**教师名称**/
	public String teacherName;
	/**班级名称**/
	public String className;
}
