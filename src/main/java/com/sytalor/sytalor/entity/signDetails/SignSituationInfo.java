/*
 * Pairs a student's sign-in count with the nested student details.
 */
package com.sytalor.sytalor.entity.signDetails;

public class SignSituationInfo {
	
	public String attendanceNum; //签到次数
	public String count;
	public String page;
	public String start;
	public String studentId;
	
	public SignSituationStudent student;
}
