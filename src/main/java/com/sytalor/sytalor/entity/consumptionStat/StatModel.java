/*
 * Holds totals of parents, teachers and students as Strings, with paging values.
 */
package com.sytalor.sytalor.entity.consumptionStat;

public class StatModel {
	public String start;
	public String count;
	public String page;
	/**家长总数**/
	public String parentCount;
	/**教师总数**/
	public String teacherCount;
	/**学生总数**/
	public String studentCount;
}
