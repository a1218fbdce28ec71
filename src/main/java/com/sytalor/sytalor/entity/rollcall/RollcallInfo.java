/*
 * Describes one student in a roll call, with class, grade and school names and ids, card, icon and
 * status, every value held as a string.
 */
package com.sytalor.sytalor.entity.rollcall;

import java.io.Serializable;

public class RollcallInfo implements Serializable{
	
	/**
	 * Fixed serial version; changing it stops earlier serialized instances from being read back.
	 */
	private static final long serialVersionUID = 1L;
	public String classId;
	public String className;
	public String gradeId;
	public String gradeName;
	public String schoolId;
	public String schoolName;
	public String studentId;
	public String name;
	public String alias;
	public String sex;
	public String signFlag; //0 未打卡，1已打卡
	public String icon;
	public String card;
	public String status;
	public String ctime;
	public String count;
	public String page;
	public String start;
	public String videoStatus;
}
