/*
 * Holds a statistics page: a Statu status, counts of parents, teachers and students in statModel,
 * and per-class sign-in counts in listAttendanceStat.
 */
package com.sytalor.sytalor.entity.consumptionStat;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

public class ConsumptionStatisticsEntity {

	//{"status":{"succeed":1,"errorCode":"RES10000","error_desc":"查找成功！"},"count":"3","allPage":"1","curPage":"1",
	//"statModel":{"start":"0","count":"10","page":"0","parentCount":"0","teacherCount":"2","studentCount":"1"},
	//"listAttendanceStat":[{"start":"0","count":"10","page":"0","classId":"1","className":"班级","signCount":"0","noSignCount":"0","tchSignCount":"0","totalCount":"0"},
	//{"start":"0","count":"10","page":"0","classId":"2","className":"班级2","signCount":"-1","noSignCount":"-1","tchSignCount":"-1","totalCount":"-1"}]}

	public Statu status;
	/**
	 * Row count, kept as a String such as "3".
	 */
	public String count;
	public String allPage;
	public String curPage;
	public StatModel statModel;
	/**
	 * Entries are per class; the sample shows counts of "-1" beside "0".
	 */
	public List<ListAttendanceStat> listAttendanceStat;
}
