/*
 * Holds one class's sign-in figures as Strings, plus its id, name and paging values start, count,
 * page.
 */
package com.sytalor.sytalor.entity.consumptionStat;

public class ListAttendanceStat {

	public String start;
	public String count;
	public String page;
	public String classId;
	public String className;
	/**签到总数**/
	public String signCount;
	/**	未签到总数**/
	public String noSignCount;
	/**教师签到总数**/
	public String tchSignCount;
	/**应签到总数**/
	public String totalCount;
}
