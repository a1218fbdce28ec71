/*
 * Holds courseId and courseName plus paging start, count, page Strings.
 */
package com.sytalor.sytalor.entity.personalDetails;

/**
 * 课程对象转换
 * 
 * 
 */
public class PersonalCourse {
	public String count;
	public String page;
	public String start;
	public String courseId;
	public String courseName;
}
