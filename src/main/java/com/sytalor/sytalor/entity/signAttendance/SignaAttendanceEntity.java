/*
 * Wraps a page of attendance records with a status, the paging totals kept as strings.
 */
package com.sytalor.sytalor.entity.signAttendance;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

public class SignaAttendanceEntity {
	public String curPage;//当前页;
	public String count;//总条数;
	public String allPage;
	public List<SignaAttendanceInfo> attendanceList;
	public Statu status;
}
