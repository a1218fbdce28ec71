/*
 * Teacher account and profile details nested in a teacher sign-in summary, all stored as strings.
 */
package com.sytalor.sytalor.entity.signTeacher;

public class SignTeacher {
	public String teacherId;
	public String userId;
	public String schoolId;
	public String account;
	public String password;
	public String userName;
	public String number;
	public String remark;
	public String status; //考勤状态
	/**
	 * For example "3,7" names two classes, so split on commas before use.
	 */
	public String typeGroup; //班级id以逗号隔开
	public String icon;
	public String schoolName;
	public String userPhone;
	public String card;
	public String email;
	public String count;
	public String page;
	public String start;
}
