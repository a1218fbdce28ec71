/*
 * Wraps a page of per-student sign-in summaries with a status and string paging totals.
 */
package com.sytalor.sytalor.entity.signDetails;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

public class SignSituationEntity {
	public String allPage; 
	public String count; 
	public String curPage;
	public List<SignSituationInfo> data;
	public Statu status;
}
