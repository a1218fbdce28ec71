/*
 * Pairs String paging totals and a Statu status with the HomeNoticeInfo notices of one page.
 */
package com.sytalor.sytalor.entity.homeNotice;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

public class HomeNoticeEntity {
	/** 共多少行 */
	public String count;
	/** 当前页 */
	public String curPage;
	/** 共多少页 */
	public String allPage;

	public Statu status;

	public List<HomeNoticeInfo> homeNoticeList;
}
