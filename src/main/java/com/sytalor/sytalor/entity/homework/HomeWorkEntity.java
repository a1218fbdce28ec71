/*
 * Pairs String paging totals and a Statu status with the HomeWorkInfo entries in homeworkList.
 */
package com.sytalor.sytalor.entity.homework;

import com.sytalor.sytalor.entity.Statu;

import java.util.List;

public class HomeWorkEntity {

	/** 共多少行 */
	public String count;
	/** 当前页 */
	public String curPage;
	/** 共多少页 */
	public String allPage;

	public Statu status;

	/** 作业列表 */
	public List<HomeWorkInfo> homeworkList;
}
