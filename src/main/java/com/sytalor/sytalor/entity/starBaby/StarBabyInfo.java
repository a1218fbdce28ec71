/*
 * Summary of a student's star-baby entry with class, icon and a number field, but no image list.
 */
package com.sytalor.sytalor.entity.starBaby;

public class StarBabyInfo {
	public String id;
	public String schoolId;
	public String schoolName;
	public String classId;
	public String className;
	public String studentId;
	public String studentName;
	public String icon;
	public String number;
	public String ctime;
	public String start;
	public String count;
	public String page;
}
