/*
 * Wraps a page of detailed star-baby records with a status and string paging totals.
 */
package com.sytalor.sytalor.entity.starBaby;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

public class StarBabyDetailsEntity {

	public List<StarBabyDetailsInfo> starBabyList;
	public Statu status;
	public String curPage;//当前页;
	public String count;//总条数;
	public String allPage;
}
