/*
 * Couples a pupil with a count kept as text, so attendanceNum must be parsed before it is summed
 * or compared.
 */
package com.sytalor.sytalor.entity.rollcall;

import com.sytalor.sytalor.entity.Student;

/**
 * A pupil and the number of days signed in.
 */
public class RollcallRecordInfo {
	private String attendanceNum;
	private Student student;

	public String getAttendanceNum() {
		return attendanceNum;
	}

	public Student getStudent() {
		return student;
	}
}
