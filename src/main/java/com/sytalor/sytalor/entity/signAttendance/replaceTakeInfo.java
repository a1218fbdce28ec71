/*
 * One take record for a student, with the taking user's name, photo and phone, a teacher phone,
 * date, type, id code, status and confirmation time.
 */
package com.sytalor.sytalor.entity.signAttendance;

public class replaceTakeInfo {
	public String id;
	public String studentId;
	public String classId;
	public String takeUserName;
	public String takeUserPhoto;
	public String takeUserTel;
	public String teacherTel;
	public String takeDate;
	public String takeType;
	public String idCode;
	public String status;
	public String confirmTime;
	public String desc;
	public String remark;
	public String createTime;
	public String createUser;
	public String count;
	public String page;
	public String start;
}
