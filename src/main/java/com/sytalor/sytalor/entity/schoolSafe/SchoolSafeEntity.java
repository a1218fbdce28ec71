/*
 * Wraps a page of school-safety entries with a status object and paging totals held as strings.
 */
package com.sytalor.sytalor.entity.schoolSafe;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

public class SchoolSafeEntity {
	public List<SchoolSafeInfo> schoolSecurityList;
	public Statu status;
	public String curPage;//当前页;
	public String count;//总条数;
	public String allPage;
}
