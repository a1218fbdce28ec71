/*
 * An element of a teacher's course list, filled by name through Gson; both id and name stay
 * strings.
 */
package com.sytalor.sytalor.entity.teachInfos;

/**
 * A course that a teacher teaches ({@code courseList} of TeachInfoEntity).
 */
public class TeachCourseInfo {
	private String courseId;
	private String courseName;

	public String getCourseId() {
		return courseId;
	}

	public String getCourseName() {
		return courseName;
	}
}
