/*
 * Describes one group member as plain String fields: identity, contact details, remark, role
 * markers and status, plus paging values start, count and page.
 */
package com.sytalor.sytalor.entity.clazzDiscussArea;

public class ClazzDiscussMember {

	public String start;
	public String count;
	public String page;
	public String icon;
	public String userName;
	public String remark;
	/** 1:家长*/
	public String type;
	public String userPhone;
	public String email;
	public String studentId;
	/**	1:老师*/
	public String teacherId;
	public String relationship;
	public String userId;
	public String active;
	/**	班级状态*/
	public String status;
	public String ctime;
	public String account;
}
