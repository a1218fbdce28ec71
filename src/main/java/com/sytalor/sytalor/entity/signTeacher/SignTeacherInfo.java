/*
 * Pairs a teacher's sign-in count with the nested teacher details.
 */
package com.sytalor.sytalor.entity.signTeacher;

public class SignTeacherInfo {
	public SignTeacher teacher;
	public String attendanceNum;
	public String count;
	public String page;
	public String start;
}
