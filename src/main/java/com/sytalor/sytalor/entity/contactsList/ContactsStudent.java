/*
 * Describes one student contact: ids, account, user and student names, two icon fields, and paging
 * values, all Strings.
 */
package com.sytalor.sytalor.entity.contactsList;

public class ContactsStudent {
	/**设置学生的总数微客户端不设置总数*/
	public String count;
	public String start;
	public String page;
	public String id;
	public String icon;
	public String account;
	public String userName;
	public String studentName;
	/**账户ID*/
	public String studentId;
	/**s加s：表示用户主动申请更改的头像，没有的s：表示商城默认的头像*/
	public String sIcon;
}
