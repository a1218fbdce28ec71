/*
 * Wraps a page of sign-in records with a status and paging totals held as strings.
 */
package com.sytalor.sytalor.entity.signDetails;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

public class SignInEntity {
	public String allPage;
	public String count;
	public String curPage;
	public List<SignInInfo> data;
	public Statu status;
}
