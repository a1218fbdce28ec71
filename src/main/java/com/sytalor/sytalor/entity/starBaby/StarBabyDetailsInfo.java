/*
 * One star-baby award for a student, with school, class, awarding teacher, star type, icon and
 * content text.
 */
package com.sytalor.sytalor.entity.starBaby;

import java.util.List;

public class StarBabyDetailsInfo {
	public String id;
	public String schoolId;
	public String schoolName;
	public String classId;
	public String className;
	public String teacherId;
	public String teacherName;
	public String studentId;
	public String studentName;
	public String starTypeId;
	public String starTypeName;
	public String icon;
	public String ctime;
	public String content;
	public String start;
	public String count;
	public String page;
	
	/**
	 * Attached images use StarBabyDetailsItems, not the news image type.
	 */
	public List<StarBabyDetailsItems> listItem;
}
