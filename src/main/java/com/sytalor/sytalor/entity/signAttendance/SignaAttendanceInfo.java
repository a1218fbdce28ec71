/*
 * One attendance event for a student, recording who operated it, the parent relationship, a sign
 * photo, the sign-in item and its type, and the count of that check.
 */
package com.sytalor.sytalor.entity.signAttendance;

public class SignaAttendanceInfo {
	public String id;
	public String operUserName;
	public String className;
	public String schoolId;
	public String classId;
	public String studentId;
	public String studentName;
	public String studentIcon;
	public String relationship; //家长关系
	public String signPhoto;
	public String atdItemId; //签到项id
	public String atdType; //签到操作类型
	public String atdItemType;//签到项类型(进出,离校,到校,到站,下课,上课)
	public String createTime;
	public String operDate;//操作时间;
	public String timeName;//时间点名称；
	public String attendanceNum; //第多少次考勤;
	
	/**
	 * Paging fields sit on each record as well, as on the other entries.
	 */
	public String count;
	public String page;
	public String start;
}
