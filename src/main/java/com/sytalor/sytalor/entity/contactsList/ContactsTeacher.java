/*
 * Describes one contact in a teacher group: identity and login fields, contact details, school,
 * linked student, icons, and typeGroup and status codes, all Strings with paging values.
 */
package com.sytalor.sytalor.entity.contactsList;

public class ContactsTeacher {
	public String start;
	public String count;
	public String page;
	public String userId;
	public String remark;
	/**1:老师 2:班主任 3:家长*/
	public String typeGroup;
	public String userName;
	public String account;
	public String icon;
	/**用户状态(1:正常 2:锁定 3:根据名称 邮箱 手机，姓名等进行模糊查询)*/
	public String status;
	public String schoolId;
	public String teacherId;
	public String userPhone;
	public String card;
	public String email;
	public String password;
	public String studentId;
	public String studentName;
	public String sIcon;
	public String schoolName;
}
