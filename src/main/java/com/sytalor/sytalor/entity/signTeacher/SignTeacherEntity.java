/*
 * Wraps a page of teacher sign-in summaries with a status and string paging totals.
 */
package com.sytalor.sytalor.entity.signTeacher;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

public class SignTeacherEntity {
	public String allPage;
	public String count;
	public String curPage;
	public List<SignTeacherInfo> data;
	public Statu status;
}
