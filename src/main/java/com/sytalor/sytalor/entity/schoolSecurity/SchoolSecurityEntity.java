/*
 * Pairs a list of school-security entries with a status, without any paging fields.
 */
package com.sytalor.sytalor.entity.schoolSecurity;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

public class SchoolSecurityEntity {
	public List<SchoolSecurityInfo> schoolSecurityList;
	public Statu status;
}
